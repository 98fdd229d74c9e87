/*
 * Posts quote notifications for the reminders that are due now. onReceive reads today's
 * comma-separated alarm list from PrefsUtils and keeps the entries whose hour and minute fall
 * within the window around the current time. For each kept entry it reads that category's quotes
 * once from Firebase. Every quote whose id matches the entry's category and quote parts is posted
 * as a high-priority notification that opens MainActivity when tapped.
 */
package and.node.quotes;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // getDay returns the weekday label, such as "mon", which is also the preference key that
        // day's alarms are stored under.
        String day = PrefsUtils.getDay(context);

        //get alarms saved for today's weekday
        String alarms = PrefsUtils.getKey(context, day);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

        long now = Calendar.getInstance().getTimeInMillis();

        // An empty list reads as "", which splits to one empty entry that the check below skips.
        for (String alarm : alarms.split(",")) {

            if(TextUtils.isEmpty(alarm.trim()))
                continue;

            //each alarm is stored as hour-minute-category-quote
            final String[] now_alarm = alarm.split("-");

            Calendar now_alarm_calendar = Calendar.getInstance();
            // Only hour and minute are set, so the date, seconds and milliseconds stay those of
            // now. At 08:30:40 an entry 8-31 gives 08:31:40, a difference of 60000 ms, so it
            // fires; an entry 8-28 gives 120000 ms and is skipped. A malformed number makes
            // parseInt throw out of onReceive.
            now_alarm_calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(now_alarm[0]));
            now_alarm_calendar.set(Calendar.MINUTE,Integer.parseInt(now_alarm[1]));
            long alarmTime = now_alarm_calendar.getTimeInMillis();

            //only alarms within 108 seconds of now
            long difference = Math.abs(alarmTime - now);
            if(difference <= 108000) {

                // The third part of the entry is the category id, used as the child of quotes.
                DatabaseReference myRef = firebaseDatabase.getReference("quotes/" + now_alarm[2]);

                // A single read: the listener detaches after the first result, and its callback
                // runs later, after onReceive has returned.
                myRef.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        GenericTypeIndicator<List<Quote>> t = new GenericTypeIndicator<List<Quote>>() {
                        };
                        List<Quote> quotes = dataSnapshot.getValue(t);
                        // A category with no quotes gives null, and nothing is notified.
                        if (quotes == null)
                            return;
                        Collections.shuffle(quotes);

                        for (Quote quote : quotes) {

                            // A quote matches when its id equals category-quote, so entry
                            // 8-30-c1-4 looks for id c1-4. Every match is posted, not only the
                            // first.
                            if(quote.getId().compareTo(now_alarm[2] + "-" +now_alarm[3]) == 0) {
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // A random request code keeps each pending intent distinct, so one
                                // with the same code is not reused.
                                PendingIntent pendingIntent = PendingIntent.getActivity(
                                        context, new Random().nextInt(), intent, 0);

                                NotificationCompat.Builder mBuilder =
                                        new android.support.v7.app.NotificationCompat.Builder(context)
                                                .setSmallIcon(R.drawable.ic_launcher)
                                                .setContentTitle("Positive Quote")
                                                .setStyle(new NotificationCompat.BigTextStyle()
                                                        .bigText(quote.getQuote()))
                                                .setContentText(quote.getQuote())
                                                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                                                .setContentIntent(pendingIntent)
                                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                .setAutoCancel(true);

                                // A random notification id makes each notification separate, so a
                                // new quote does not replace one that is still shown.
                                notificationManager.notify(new Random().nextInt(), mBuilder.build());
                            }
                        }

                    }

                    // A failed read is ignored, so that alarm gives no notification.
                    @Override
                    public void onCancelled(DatabaseError error) {

                    }

                });

            }

        }


    }

    private void showDialog(Context context) {

        Dialog openDialog = new Dialog(context);
        openDialog.setContentView(R.layout.dialogue);
        openDialog.setTitle("Custom Dialog Box");
        openDialog.show();

    }

}
