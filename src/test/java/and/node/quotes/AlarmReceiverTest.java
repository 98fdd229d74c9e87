/*
 * Checks that the receiver notifies only for a reminder under today's key whose hour and minute
 * are now. First it stores a reminder 12 hours off and expects no notification. Then it stores one
 * due now and expects a single notification. That notification must carry the quote's text, the
 * title "Positive Quote" and a tap target of MainActivity.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void notifiesTodaysQuoteDueNowOnly() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Calendar now = Calendar.getInstance();
        String today = PrefsUtils.getDay(context);
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);

        // The string is hour-minute-category-quote-digits-id. (hour + 12) % 24 keeps the hour
        // valid but never equal to now; for example, 15 becomes 3.
        PrefsUtils.put(context, today, (hour + 12) % 24 + "-" + minute + "-c9-q1-1500000000000-1");
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        // Runs the queued broadcast on the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // c9-q2 is the quote whose text the notification below must carry.
        PrefsUtils.put(context, today, hour + "-" + minute + "-c9-q2-1500000000000-2");
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Positive Quote", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Notice the good things, however small.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
