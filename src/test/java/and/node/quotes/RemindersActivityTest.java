/*
 * Seeds reminder strings under day keys and opens the reminders screen the way a user would,
 * through the launch screen's menu. It checks the rows, the day chips and deletion, and the toast
 * shown when nothing is saved. A reminder saved under several days is one row. Deleting that row
 * clears it from every day but leaves other reminders untouched.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemindersActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView openFromLaunchScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MenuBuilder menu = new MenuBuilder(main);
        // The activity's own onCreateOptionsMenu fills the MenuBuilder, and findItem(0) then looks
        // up the item whose id is 0.
        main.onCreateOptionsMenu(menu);
        menu.performItemAction(menu.findItem(0), 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        RemindersActivity reminders = Robolectric.buildActivity(RemindersActivity.class, started).setup().get();
        // RemindersActivity sets a bare RecyclerView as its content view, so it is the content
        // frame's only child.
        return (RecyclerView) ((ViewGroup) reminders.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedRemindersAndDeletesOne() {
        // The same string sits under mon and wed with reminder id 1; fri holds a different
        // reminder, id 2.
        PrefsUtils.put(context, "mon", "8-30-c2-q1-1500000000000-1");
        PrefsUtils.put(context, "wed", "8-30-c2-q1-1500000000000-1");
        PrefsUtils.put(context, "fri", "21-5-c9-q1-1600000000000-2");
        RecyclerView list = openFromLaunchScreen();

        assertEquals(2, list.getChildCount());
        View evening = list.getChildAt(0), morning = list.getChildAt(1);
        // Rows show 12-hour times: 21-5 becomes 09:05 PM and 8-30 becomes 08:30 AM.
        assertEquals("Reminder Time :- 09:05 PM", text(evening, R.id.time));
        assertEquals("Joy grows when it is shared.", text(evening, R.id.quote));
        assertEquals("Reminder Time :- 08:30 AM", text(morning, R.id.time));
        assertEquals("Finish what you start, then start again.", text(morning, R.id.quote));
        LinearLayout days = (LinearLayout) morning.findViewById(R.id.days_list);
        // One chip per saved day, so mon and wed give two, and the second reads W.
        assertEquals(2, days.getChildCount());
        assertEquals("W", ((TextView) days.getChildAt(1)).getText().toString());

        morning.findViewById(R.id.delete_reminder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // Deletion empties both days the reminder was under; getKey then gives an empty string.
        assertEquals("", PrefsUtils.getKey(context, "mon"));
        assertEquals("", PrefsUtils.getKey(context, "wed"));
        assertEquals("21-5-c9-q1-1600000000000-2", PrefsUtils.getKey(context, "fri"));
    }

    @Test
    public void noRemindersSaysSo() {
        // Nothing is put here, and preferences start empty in each Robolectric test, so every day
        // key is empty.
        openFromLaunchScreen();
        assertEquals("You do not have any reminders yet.", ShadowToast.getTextOfLatestToast());
    }
}
