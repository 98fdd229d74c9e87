/*
 * Covers the two ways widgets receive a quote. Creating widgets leads to a MyIntentService start,
 * which the first test runs by hand; it expects one quote from the first category on both widgets.
 * The second test sends WidgetReceiver a broadcast carrying the widget ids. It expects each widget
 * to show one of the two c9 quotes.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

    private String shown(int id) {
        // Reads the text last pushed to that widget's appwidget_text view.
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString();
    }

    @After
    public void resetExecutor() {
        // Restores the default executor, so the direct executor set in the first test cannot leak
        // into later tests.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void updatePutsOneQuoteOfFirstCategoryOnEveryWidget() {
        // The service's AsyncTask runs on this thread, so that its result can be read at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int[] ids = shadowOf(manager).createWidgets(AppWidget.class, R.layout.app_widget, 2);
        // Takes the service start that widget creation caused.
        Intent started = shadowOf(context).getNextStartedService();
        // Robolectric records a started service without running it, so onHandleIntent is called
        // directly with the same intent.
        Robolectric.buildService(MyIntentService.class, started).create().get().onHandleIntent(started);
        // Runs main-thread work, such as the task's result delivery, before the widgets are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> c1 = Arrays.asList("Every morning is a fresh page.", "Small steps still move you forward.",
                "Be kind to the person you are becoming.");
        assertTrue(c1.contains(shown(ids[0])));
        // Both widgets show the same text, so a single pick is applied to every id.
        assertEquals(shown(ids[0]), shown(ids[1]));
    }

    @Test
    public void broadcastPutsQuotesOfNinthCategoryOnGivenWidgets() {
        int[] ids = shadowOf(manager).createWidgets(AppWidget.class, R.layout.app_widget, 2);
        context.sendBroadcast(new Intent(context, WidgetReceiver.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> c9 = Arrays.asList("Joy grows when it is shared.", "Notice the good things, however small.");
        assertTrue(c9.contains(shown(ids[0])));
        // Each widget is checked on its own, so the two may show different c9 quotes.
        assertTrue(c9.contains(shown(ids[1])));
    }
}
