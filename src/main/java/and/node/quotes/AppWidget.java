/*
 * Fills the home-screen widget's text with a quote. onUpdate hands the widget ids to
 * MyIntentService, which later calls updateData with a quote to push a fresh view to each widget.
 * updateAppWidget is a separate path: it reads category c9 once and writes into the shared static
 * views, and it keeps the context in lastContext.
 */
package and.node.quotes;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.List;

public class AppWidget extends AppWidgetProvider {

    /**
     * Context of the latest onUpdate or updateAppWidget call, kept across calls because the field
     * is static.
     */
    static Context lastContext;

    static void updateData(Context context, AppWidgetManager appWidgetManager,
                            int appWidgetId,String value) {

        // A new RemoteViews each time, so only the text set here is carried to that widget.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        remoteViews.setTextViewText(R.id.appwidget_text, value);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

     /**
      * Shared by all widgets and replaced on every updateAppWidget call; the listener below writes
      * into whichever instance is current when it runs.
      */
     static RemoteViews views;

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        lastContext = context;
        views = new RemoteViews(context.getPackageName(), R.layout.app_widget);
        Log.i("updateAppWidget", "updateAppWidget");

        try {

            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("quotes/c9");
            myRef.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    try {

                        GenericTypeIndicator<List<Quote>> t = new GenericTypeIndicator<List<Quote>>() {
                        };
                        List<Quote> quotes = dataSnapshot.getValue(t);
                        // When the path holds no quotes the list is null and this line throws; an
                        // empty list throws at get(0). Both are caught below.
                        Collections.shuffle(quotes);
                        views.setTextViewText(R.id.appwidget_text, quotes.get(0).getQuote());

                    } catch (Exception e) {
                        show(e);
                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {

                    show(new Exception());
                    views.setTextViewText(R.id.appwidget_text, "onCancelled");

                }
            });

        } catch (Exception e) {

            show(e);
            views.setTextViewText(R.id.appwidget_text, "Catch Error");

        }

        // Runs right after the listener is attached, without waiting for onDataChange.
        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

    public static void show(Exception e) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        lastContext = context;
        // The database read and the view update happen in the service, not in this receiver
        // callback.
        MyIntentService.startActionUpdateWidgets(context,appWidgetIds);

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {

    }
}
