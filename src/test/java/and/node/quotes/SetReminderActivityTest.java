/*
 * Drives SetReminderActivity with the fixed quote c2-q1 and reads back what saving leaves. That is
 * a reminder string under each chosen day key, one daily repeating alarm aimed at AlarmReceiver,
 * the "Reminder Saved" toast and a finishing activity. A second case checks that a time already
 * passed today first fires within the next day. A third checks that saving with no day chosen
 * shows a message and stores nothing.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SetReminderActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SetReminderActivity start() {
        Intent intent = new Intent(context, SetReminderActivity.class)
                .putExtra("quoteid", "c2-q1").putExtra("quote", "Finish what you start, then start again.");
        return Robolectric.buildActivity(SetReminderActivity.class, intent).setup().get();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savesReminderUnderChosenDaysWithDailyAlarm() {
        SetReminderActivity activity = start();
        assertEquals("Finish what you start, then start again.", ((TextView) activity.findViewById(R.id.quote)).getText().toString());
        // The indexes follow the day keys sun, mon, tues, wed, thu, fri, sat. After the clicks
        // below, only sun (0) and wed (3) end up saved.
        assertTrue(activity.checks[0] && activity.checks[3] && activity.checks[6]);

        for (int day : new int[]{1, 2, 4, 5, 6})
            activity.tvs[day].performClick();
        activity.timePicker.setCurrentHour(8);
        activity.timePicker.setCurrentMinute(30);
        // Saving goes through the menu item, as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.action_save);

        // The string is hour-minute-quoteid-digits-id; the digit run varies per save, and the
        // reminder id is 1 here.
        assertTrue(PrefsUtils.getKey(context, "sun").matches("8-30-c2-q1-\\d+-1"));
        assertEquals(PrefsUtils.getKey(context, "sun"), PrefsUtils.getKey(context, "wed"));
        for (String day : new String[]{"mon", "tues", "thu", "fri", "sat"})
            assertEquals("", PrefsUtils.getKey(context, day));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // One alarm repeats every day; whether a given day notifies depends on that day's saved
        // strings.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm's PendingIntent must target AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Reminder Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeAlreadyPassedTodayFirstRingsTomorrow() {
        SetReminderActivity activity = start();
        Calendar earlier = Calendar.getInstance();
        // One minute before now; for example, at 12:00 the picker gets 11:59, so today's slot has
        // already passed.
        earlier.add(Calendar.MINUTE, -1);
        activity.timePicker.setCurrentHour(earlier.get(Calendar.HOUR_OF_DAY));
        activity.timePicker.setCurrentMinute(earlier.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        shadowOf(activity).clickMenuItem(R.id.action_save);

        long first = alarms().getNextScheduledAlarm().getTriggerAtMs();
        // The first trigger must lie after now and no more than a day ahead, that is, tomorrow
        // rather than in the past.
        assertTrue(first > now && first <= now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void savingWithNoDayAsksForOne() {
        SetReminderActivity activity = start();
        // Clicking every_day here leaves no day chosen.
        activity.findViewById(R.id.every_day).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(TestViews.findText(activity.getWindow().getDecorView(), "Select at least one day from black circles."));
        for (String day : PrefsUtils.labels)
            assertEquals("", PrefsUtils.getKey(context, day));
        // Nothing is stored and no alarm is scheduled.
        assertNull(alarms().getNextScheduledAlarm());
    }
}
