/*
 * Wraps the app's private preferences file. Every method that takes a context first reloads the
 * shared static handle. put(String, int) takes no context and uses the handle as last loaded, so
 * it must run after getPrefs, as the id counters do. String values either append to a
 * comma-separated list or overwrite it, and getDay gives the weekday key those lists are stored
 * under.
 */
package and.node.quotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

public class PrefsUtils {

    public static final String PREFS = "quotes";
    public static final String NEXT_REMINDER_ID = "reminder_id", NEXT_ALARM_ID = "alarm_id";

    public static SharedPreferences sharedpreferences;

    public static final String[] labels = {"sun", "mon", "tues", "wed", "thu", "fri", "sat"};

    public static void getPrefs(Context context) {

        sharedpreferences = context.getSharedPreferences(PREFS,
                Context.MODE_PRIVATE);

    }

    public static int getNextReminderId(Context context) {

        getPrefs(context);

        // Counters start at 1: the first call returns 1 and stores 2, and the next call returns 2.
        int ret = sharedpreferences.getInt(NEXT_REMINDER_ID, 1);
        put(NEXT_REMINDER_ID, ret + 1);

        return ret;
    }

    public static int getNextAlarmId(Context context) {

        getPrefs(context);

        int ret = sharedpreferences.getInt(NEXT_ALARM_ID, 1);
        put(NEXT_ALARM_ID, ret + 1);

        return ret;
    }

    public static String getKey(Context context, String key) {

        getPrefs(context);

        return sharedpreferences.getString(key, "");

    }

    public static void put(String key, int val) {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, val);
        editor.commit();

    }

    public static void put(Context context, String key, String val) {

        getPrefs(context);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        String current = sharedpreferences.getString(key, "");

        // Appends with a comma, so putting 9-0-c2-3 onto 8-30-c1-4 stores 8-30-c1-4,9-0-c2-3. An
        // empty current value is replaced, not prefixed.
        editor.putString(key, !TextUtils.isEmpty(current) ? current + "," + val : val);
        editor.commit();

    }

    public static void putOverride(Context context, String key, String val) {

        getPrefs(context);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, val);
        editor.commit();

    }

    public static String getDay(Context context) {

        Calendar now = Calendar.getInstance();

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Tuesday, which is 3, gives
        // labels[2], tues.
        return labels[now.get(Calendar.DAY_OF_WEEK) - 1];

    }
}
