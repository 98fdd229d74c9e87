/*
 * Builds its list in code rather than from a layout. For each label in PrefsUtils.labels, it
 * splits that day's comma-joined value into reminder strings. Strings sharing a reminder id merge
 * into the first Reminder seen, and the day is appended to its days field. For example, the same
 * string saved under mon and wed yields one Reminder covering both days. The LinkedHashMap keeps
 * reminders in the order they were first met.
 */
package and.node.quotes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the saved reminders, one per reminder id, with every day it is saved under.
 */
public class RemindersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        Map<Integer, Reminder> reminders = new LinkedHashMap<>();
        for (String day : PrefsUtils.labels) {
            for (String value : PrefsUtils.getKey(this, day).split(",")) {
                // An empty day value splits into one empty string, and a doubled comma leaves an
                // empty entry; both are skipped here.
                if (TextUtils.isEmpty(value))
                    continue;
                Reminder reminder = new Reminder(value, day);
                Reminder saved = reminders.get(reminder.getId());
                if (saved == null)
                    reminders.put(reminder.getId(), reminder);
                else
                    saved.days += day + ",";
            }
        }
        recyclerView.setAdapter(new RemindersAdapter(this, new ArrayList<>(reminders.values())));
    }
}
