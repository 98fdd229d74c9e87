/*
 * Lets the user pick a time and a set of weekdays for a quote and saves them as a reminder. Seven
 * day circles and an every-day box share the checks array, in which orange marks a selected day
 * and black an unselected one. Saving writes one hyphen-joined entry under each selected day's
 * preference key and then schedules a daily repeating alarm that fires AlarmReceiver.
 */
package and.node.quotes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class SetReminderActivity extends AppCompatActivity {
    TimePicker timePicker;
    TextView quote;
    CheckBox everyDay;
    TextView[] tvs = new TextView[7];
    /**
     * These labels are the preference keys for the days, in the same order as tvs and checks, with
     * index 0 being Sunday.
     */
    String[] labels = {"sun", "mon", "tues", "wed", "thu", "fri", "sat"};
    boolean[] checks = new boolean[7];
    Drawable black, orange;
    AlarmManager alarmManager;
    String quoteId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder);

        quoteId = getIntent().getStringExtra("quoteid");
        String quoteText = getIntent().getStringExtra("quote");
        alarmManager = (AlarmManager) getBaseContext().getSystemService(ALARM_SERVICE);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Set Reminder of Quote");
        tvs[0] = (TextView) findViewById(R.id.sunday);
        tvs[1] = (TextView) findViewById(R.id.monday);
        tvs[2] = (TextView) findViewById(R.id.tuesday);
        tvs[3] = (TextView) findViewById(R.id.wedday);
        tvs[4] = (TextView) findViewById(R.id.thuday);
        tvs[5] = (TextView) findViewById(R.id.friday);
        tvs[6] = (TextView) findViewById(R.id.satday);
        quote = (TextView) findViewById(R.id.quote);
        quote.setText(quoteText);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        everyDay = (CheckBox) findViewById(R.id.every_day);
        black = getResources().getDrawable(R.drawable.circle_black);
        orange = getResources().getDrawable(R.drawable.circle_orange);
        everyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box sets every circle and check to its own new state, so unticking it clears
                // all seven days.
                for (TextView tv : tvs) {
                    tv.setBackground(everyDay.isChecked() ? orange : black);
                    Arrays.fill(checks, everyDay.isChecked());
                }
            }
        });
        for (int j = 0; j < 7; j++) {
            final int k = j;
            tvs[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The background is chosen from the old check before it flips: a selected day
                    // turns black and becomes deselected.
                    tvs[k].setBackground(checks[k] ? black : orange);
                    checks[k] = !checks[k];
                }
            });
        }
        // callOnClick runs the listener with the box ticked, so all seven days start selected.
        everyDay.setChecked(true);
        everyDay.callOnClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // true is returned for every item, including ones not handled here.
        return true;
    }

    private void save() {
        String days = "";
        // Reminder reads the entry as hour, minute, category, quote, created millis and id, so
        // quoteId is expected to hold one hyphen; quote c11-q1 at 8:30 with next id 4 gives
        // 8-30-c11-q1-1500000000000-4.
        String time = timePicker.getCurrentHour() + "-" + timePicker.getCurrentMinute() + "-" + quoteId + "-" + new Date().getTime();
        time += "-"+PrefsUtils.getNextReminderId(getBaseContext());
        for (int j = 0; j < 7; j++) {
            if (checks[j]) {
                // days only records the chosen indices, for example "135" for Monday, Wednesday
                // and Friday, to tell whether any day was chosen.
                days += j;
                PrefsUtils.put(SetReminderActivity.this, labels[j], time);
            }
        }
        // Entries are stored only for checked days, so nothing has been written when this check
        // fails.
        if (TextUtils.isEmpty(days))
            show("Select at least one day from black circles.");
        else {
            saveReminder();
            finish();
        }

    }

    public void show(String msg) {
        // The snackbar stays until dismissed; the empty action listener only serves to give it an
        // OK button.
        Snackbar snackbar = Snackbar.make(quote, msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        snackbar.show();
    }

    private void saveReminder() {
        // Each reminder takes a new alarm id as the request code, so its PendingIntent is not
        // matched with an earlier one and earlier alarms keep running.
        int id = PrefsUtils.getNextAlarmId(SetReminderActivity.this);
        Intent i = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), id, i, 0);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        // This sets one daily alarm regardless of the selected days. A time that has already
        // passed today first rings tomorrow.
        if (cal.before(Calendar.getInstance()))
            cal.add(Calendar.DATE, 1);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
        Toast.makeText(getApplicationContext(), "Reminder Saved", Toast.LENGTH_LONG).show();
    }
}
