// Stand-in for AndroidX Core's NotificationCompat (here named i), which no registry here serves:
// its builder (e) on the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class i {

    /** The notification builder. */
    public static class e {

        private final Notification.Builder builder;

        public e(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        /** Small icon. */
        public e u(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Title. */
        public e j(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public e i(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ongoing. */
        public e r(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Channel. */
        public e f(String channelId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId);
            }
            return this;
        }

        /** Colour. */
        public e g(int color) {
            builder.setColor(color);
            return this;
        }

        /** Content intent. */
        public e h(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Priority. */
        public e s(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
