// Stand-in for AndroidX Core's ContextCompat (here b.h.e.a_2), which no registry here serves.
package b.h.e;

import android.content.Context;

public class a_2 {

    /** The colour of a colour resource. */
    public static int d(Context context, int id) {
        return context.getColor(id);
    }
}
