package xmc.androidexpert35.com.xtrememusicchecker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FirstLaunchPrefsTest extends AppTest {

    @Test
    public void readsTrueUntilSetThenWhatWasSet() {
        assertTrue(new FirstLaunchPrefs(context()).isFirstTimeLaunch());
        new FirstLaunchPrefs(context()).setFirstTimeLaunch(false);
        assertFalse(new FirstLaunchPrefs(context()).isFirstTimeLaunch());
    }
}
