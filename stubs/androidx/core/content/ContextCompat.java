// Stand-in for AndroidX Core's ContextCompat, which no registry here serves.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Needs API 23 here, unlike ContextCompat, which falls back on older levels.
        return context.getColor(id);
    }
}
