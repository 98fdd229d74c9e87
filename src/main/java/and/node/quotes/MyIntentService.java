/*
 * Refreshes the widgets outside the widget receiver. startActionUpdateWidgets packs the widget ids
 * into an intent. onHandleIntent, on the service's worker thread, reads them back and starts
 * WidgetUpdateTask. The task attaches a single-read listener on category c1 and returns at once.
 * When the data arrives, the listener shuffles the quotes and pushes the first one to every widget
 * through AppWidget.updateData.
 */
package and.node.quotes;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.List;

/**
 * Background service for widget refresh requests. ACTION_UPDATE_WIDGETS carries the widget ids.
 */
public class MyIntentService extends IntentService {

    private static final String ACTION_FOO = "and.node.quotes.action.FOO";
    /**
     * This action carries the widget ids under EXTRA_PARAM1 as an int array.
     */
    private static final String ACTION_UPDATE_WIDGETS = "and.node.quotes.action.UPDATE_WIDGETS";

    private static final String EXTRA_PARAM1 = "and.node.quotes.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "and.node.quotes.extra.PARAM2";

    int[] ids;

    public MyIntentService() {
        super("MyIntentService");
    }

    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionUpdateWidgets(Context context, int[] ids) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_UPDATE_WIDGETS);
        intent.putExtra(EXTRA_PARAM1, ids);
        // Intents queue up and are handled one at a time on the service's worker thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, as is any action other than the two known ones.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionFoo(param1, param2);
            } else if (ACTION_UPDATE_WIDGETS.equals(action)) {
                // This is null if the extra is missing; the loop over ids then throws, and the
                // catch logs it.
                final int[] ids = intent.getIntArrayExtra(EXTRA_PARAM1);
                handleActionUpdateWidgets(ids);
            }
        }
    }


    private void handleActionFoo(String param1, String param2) {
       throw new UnsupportedOperationException("Not yet implemented");
    }


    private void handleActionUpdateWidgets(int[] ids){
      new WidgetUpdateTask(this,ids).execute();
    }

    /**
     * doInBackground only attaches the listener; the read and the widget updates run later in the
     * Firebase callback.
     */
    private class WidgetUpdateTask extends AsyncTask<String,Void,String> {

        Context context;
        int[] ids;

        public WidgetUpdateTask(Context context, int[] ids) {
            this.context = context;
            this.ids = ids;
        }

        @Override
        protected String doInBackground(String... params) {

            Log.i("widget","back sarted");
            try {

                 // Category c1 is fixed, so the widgets always show a quote from it.
                 DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("quotes/c1");
                myRef.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        try {

                            GenericTypeIndicator<List<Quote>> t = new GenericTypeIndicator<List<Quote>>() {
                            };
                            List<Quote> quotes = dataSnapshot.getValue(t);
                            // A null list throws here and an empty one throws at get(0); the catch
                            // only logs it, and the widgets keep their old text.
                            Collections.shuffle(quotes);
                            Log.i("widget","complete "+quotes.get(0).getQuote());
                            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                            // Every widget gets the same quote, the first one after the shuffle.
                            for(int appWidgetId : ids) {
                                AppWidget.updateData(context, appWidgetManager, appWidgetId, quotes.get(0).getQuote());
                            }

                        }catch (Exception e){

                            Log.i("widget","" + e.getMessage());

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Log.i("widget","pncancel");
                    }
                });

            } catch (Exception e) {
                Log.i("widget","" + e.getMessage());
            }

            return "Empty";
        }

    }

}
