/*
 * Checks the launch screen against the file the database stubs read. The five categories must be
 * laid out two per row. A tap on a tile must start QuotesActivity with that category's name and
 * id. When the file cannot be read, a snackbar must appear whose Retry reads again and fills the
 * list.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetDatabase() {
        // A test may point the stub at another file; clearing the property sends the next test
        // back to the default stubs/database.json.
        System.clearProperty("database.file");
    }

    @Test
    public void listsCategoriesTwoPerRow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // Five categories give three rows: two, two and one.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("Happiness", ((TextView) row.findViewById(R.id.text_left)).getText().toString());
        // Motivation's tile on the right shows the letter M.
        assertEquals("M", ((TextView) row.findViewById(R.id.image_right)).getText().toString());

        row.findViewById(R.id.category_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Motivation", started.getStringExtra("category"));
        assertEquals("c11", started.getStringExtra("cid"));

        View last = list.getChildAt(2);
        assertEquals("Wisdom", ((TextView) last.findViewById(R.id.text_left)).getText().toString());
        // With an odd count, the last row's right tile is INVISIBLE, so it still takes its space
        // and the left tile keeps its width.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.category_right).getVisibility());
        last.findViewById(R.id.category_left).performClick();
        assertEquals("c12", shadowOf(activity).getNextStartedActivity().getStringExtra("cid"));
    }

    @Test
    public void unreadableDatabaseShowsRetrySnackbarThatReadsAgain() {
        // A missing file makes the stub's read fail, which reaches the activity through
        // onCancelled.
        System.setProperty("database.file", "missing.json");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs posted work so that the snackbar is in the view tree before the search.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestViews.findText(activity.getWindow().getDecorView(), "Please check internet connection."));
        // The property is cleared before Retry is pressed, so the second read finds the default
        // file.
        System.clearProperty("database.file");
        TestViews.findText(activity.getWindow().getDecorView(), "Retry").performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }
}
