/*
 * Exercises the quote pager against the stub database. It covers the title and card count, and the
 * card elevations that ShadowTransformer sets at rest and halfway through a scroll. It also checks
 * the snackbar for a category with no quotes, the wallpaper preview-then-set flow, and the
 * reminder intent a card sends. Cards are reached through the adapter's getCardViewAt, so only
 * positions the pager has built can be inspected.
 */
package and.node.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuotesActivityTest {

    /**
     * Uses the same extras MainActivity sends, category and cid, and takes the activity through
     * setup to the resumed state.
     */
    private QuotesActivity start(String category, String cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesActivity.class)
                .putExtra("category", category).putExtra("cid", cid);
        return Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
    }

    private CardView card(QuotesActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Gives null for pages the pager has not built; ViewPager's default offscreen limit of one
        // keeps positions 0 and 1 alive at the start.
        return ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(position);
    }

    @Test
    public void showsOneRaisedCardPerQuoteAndUpCloses() {
        QuotesActivity activity = start("Life", "c1");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        CardPagerAdapter adapter = (CardPagerAdapter) pager.getAdapter();

        assertEquals("Life Quotes", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(3, adapter.getCount());
        float base = adapter.getBaseElevation();
        // At rest on page 0, card 0 has amount 1 and is fully raised, while card 1 has amount 0
        // and sits at base.
        assertEquals(base * CardAdapter.MAX_ELEVATION_FACTOR, card(activity, 0).getCardElevation(), 0.01);
        assertEquals(base, card(activity, 1).getCardElevation(), 0.01);

        // The up arrow arrives as android.R.id.home, and the activity must finish on it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void halfwayBetweenCardsBothAreHalfRaised() {
        QuotesActivity activity = start("Life", "c1");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        CardPagerAdapter adapter = (CardPagerAdapter) pager.getAdapter();
        // A second transformer is driven by hand, so the check does not depend on the pager
        // actually scrolling.
        new ShadowTransformer(pager, adapter).onPageScrolled(0, 0.5f, 0);
        // An offset of 0.5 gives both cards amount 0.5, so both reach base + base*(F-1)*0.5 =
        // base*(1+F)/2.
        float half = adapter.getBaseElevation() * (1 + CardAdapter.MAX_ELEVATION_FACTOR) / 2;
        assertEquals(half, card(activity, 0).getCardElevation(), 0.01);
        assertEquals(half, card(activity, 1).getCardElevation(), 0.01);
        // 1 + 0.1 * 0.5 = 1.05.
        assertEquals(1.05f, card(activity, 1).getScaleX(), 0.001);
    }

    @Test
    public void categoryWithoutQuotesShowsRetrySnackbar() {
        // c404 is no key in the stub database, so the path yields a null value; the test expects
        // the same snackbar a failed read shows.
        QuotesActivity activity = start("Nothing", "c404");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestViews.findText(activity.getWindow().getDecorView(), "Please check internet connection."));
    }

    @Test
    public void cardSetsItsQuoteAsWallpaper() {
        QuotesActivity activity = start("Happiness", "c9");
        CardView card = card(activity, 0);
        String quote = ((TextView) card.findViewById(R.id.quote)).getText().toString();

        card.findViewById(R.id.card_wallpaper).performClick();
        // The test reads the activity's wallPaper field directly, so that field must stay
        // reachable from this package.
        assertEquals(quote, activity.wallPaper.getText().toString());
        ImageView preview = (ImageView) activity.findViewById(R.id.img_wallpaper);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The preview is copied from wallPaper's drawing cache, so it has that view's width.
        assertEquals(activity.wallPaper.getWidth(), bitmap.getWidth());

        activity.findViewById(R.id.set_wallpaper).performClick();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // sameAs compares pixels, so the wallpaper must match the previewed bitmap exactly.
        assertTrue(bitmap.sameAs(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void cardStartsReminderForItsQuote() {
        // Looking up the expected id by the shown text keeps the check valid whatever order the
        // cards come in.
        Map<String, String> ids = new HashMap<>();
        ids.put("Joy grows when it is shared.", "c9-q1");
        ids.put("Notice the good things, however small.", "c9-q2");
        QuotesActivity activity = start("Happiness", "c9");
        // Position 1 is already built at the start because of the offscreen limit.
        CardView card = card(activity, 1);
        String quote = ((TextView) card.findViewById(R.id.quote)).getText().toString();

        card.findViewById(R.id.card_reminder).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetReminderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(quote, started.getStringExtra("quote"));
        assertEquals(ids.get(quote), started.getStringExtra("quoteid"));
    }
}
