/*
 * Shows each saved reminder as a list row with its time, its days as lettered circles and its
 * quote text, which is read from the Firebase database when the row is bound. The constructor
 * sorts the given list in place, so the caller's list is reordered too. Deleting a row removes it
 * from that same list, refreshes the view and then rewrites each day's stored preference string
 * without that reminder's id.
 */
package and.node.quotes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RemindersAdapter extends RecyclerView.Adapter<RemindersAdapter.ReminderHolder> {
    List<Reminder> reminders;
    Context context;
    Drawable black;
    Typeface face;
    FirebaseDatabase database = FirebaseDatabase.getInstance();

    public RemindersAdapter(Context context, List<Reminder> list) {
        this.context = context;
        this.reminders = list;
        black = context.getResources().getDrawable(R.drawable.circle_black);
        face = Typeface.createFromAsset(context.getAssets(), "dosis.light.ttf");
        // Sorting compares other to reminder, so later remind times come first: for 9:00 and 8:30
        // the 9:00 row is shown above.
        Collections.sort(reminders, new Comparator<Reminder>() {
            @Override
            public int compare(Reminder reminder, Reminder other) {
                return other.getRemindTime().compareTo(reminder.getRemindTime());
            }
        });
    }

    @Override
    public RemindersAdapter.ReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder, parent, false);
        return new ReminderHolder(view);
    }

    @Override
    public void onBindViewHolder(final RemindersAdapter.ReminderHolder holder, final int pos) {
        final Reminder reminder = reminders.get(pos);
        final TextView quote = holder.quote;
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is the position captured when this row was bound; notifyDataSetChanged
                // rebinds the rows, so each listener then holds its new position.
                reminders.remove(pos);
                notifyDataSetChanged();
                deleteReminder(reminder.getId());
            }
        });
        Date date = reminder.getRemindTime();
        // hh with a gives a 12-hour clock, so 14:05 shows as 02:05 PM in an English locale.
        String time = new SimpleDateFormat("hh:mm a").format(date);
        holder.time.setText("Reminder Time :- " + time);
        // Reminder stores days with a trailing comma, and split drops trailing empty strings, so
        // "mon," yields just "mon".
        String[] days = reminder.getDays().split(",");
        // Recycled holders still hold their old circles, so they are cleared before the new ones
        // are added.
        holder.days.removeAllViews();
        holder.days.invalidate();
        for (String day : days) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(46, 46);
            params.setMargins(8, 10, 8, 10);
            TextView day_tv = new TextView(context);
            day_tv.setGravity(Gravity.CENTER);
            day_tv.setLayoutParams(params);
            day_tv.setBackground(black);
            day_tv.setTextColor(Color.WHITE);
            // Each circle shows only the first letter, so "thu" and "tues" both show T.
            day_tv.setText("" + (day.toUpperCase().charAt(0)));
            holder.days.addView(day_tv);
        }
        // The quote text is set later, when the single read finishes; until then the row keeps
        // whatever text the recycled view held.
        DatabaseReference myRef = database.getReference("quotes/" + reminder.getCategoryId());
        myRef.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    GenericTypeIndicator<List<Quote>> t = new GenericTypeIndicator<List<Quote>>() {};
                    List<Quote> quotes = dataSnapshot.getValue(t);
                    show(quotes.size() + " " + reminder.getQuoteId());
                    for (Quote q : quotes)
                        if (q.getId().compareTo(reminder.getCategoryId() + "-" + reminder.getQuoteId()) == 0) {
                            quote.setText(q.getQuote());
                        }
                } catch (Exception ex) {
                    show(ex.toString());
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                show(error.getMessage());
            }
        });
    }

    // Messages are discarded.
    public void show(String msg) {
    }

    @Override
    public int getItemCount() {
        // This runs on every size query while the list is empty.
        if (reminders.size() == 0)
            Toast.makeText(context, "You do not have any reminders yet.", Toast.LENGTH_LONG).show();
        return reminders.size();
    }

    class ReminderHolder extends RecyclerView.ViewHolder {
        ImageView quoteShare;
        TextView quote, time;
        LinearLayout days;
        ImageView delete;

        public ReminderHolder(View itemView) {
            super(itemView);
            quote = (TextView) itemView.findViewById(R.id.quote);
            time = (TextView) itemView.findViewById(R.id.time);
            days = (LinearLayout) itemView.findViewById(R.id.days_list);
            delete = (ImageView) itemView.findViewById(R.id.delete_reminder);
            quote.setTypeface(face);
            time.setTypeface(face);
        }
    }

    // Removes the entry with the given id from every day's stored list.
    public void deleteReminder(int id) {
        // Each day's string holds comma-separated entries whose sixth hyphen-separated part is the
        // id; for id 4, "8-30-c11-q1-1500-4,9-0-c11-q2-1600-5" becomes "9-0-c11-q2-1600-5".
        for (String day : PrefsUtils.labels) {
            String[] entries = PrefsUtils.getKey(context, day).split(",");
            String result = "";
            for (String entry : entries) {
                String[] parts = entry.split("-");
                // Entries with four parts or fewer carry no id and are kept.
                if (parts.length > 4) {
                    if (Integer.parseInt(parts[5]) != id)
                        result += entry + ",";
                } else
                    result += entry + ",";
            }
            // The comma added after the last kept entry is cut off; when nothing is kept, the day
            // is written back as an empty string.
            if(result.length()>0)
                result=result.substring(0,result.length()-1);
            PrefsUtils.putOverride(context, day, result);
        }

    }
}
