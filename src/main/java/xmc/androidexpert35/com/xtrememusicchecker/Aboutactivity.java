package xmc.androidexpert35.com.xtrememusicchecker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Aboutactivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView aboutText = new TextView(this);
        aboutText.setText(R.string.about_text);
        setContentView(aboutText);
    }
}
