/*
 * Refreshes app widgets on a broadcast: each id in the intent's EXTRA_APPWIDGET_IDS array is
 * passed to AppWidget.updateAppWidget in turn.
 */
package and.node.quotes;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        for (int widgetId : allWidgetIds) {
            AppWidget.updateAppWidget(context, appWidgetManager, widgetId);
        }
    }
}
