/*
 * Shows one category's quotes as swipeable cards. The launching intent gives the category name,
 * used for the title and loader text, and the category id, used in the Firebase path. A live
 * listener on that path shuffles the quotes on each result, builds a new CardPagerAdapter and
 * ShadowTransformer, and installs them in the pager. Read failures and errors go to show, whose
 * Retry reattaches the listener; onDestroy detaches it.
 */
package and.node.quotes;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.Collections;
import java.util.List;

public class QuotesActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    public TextView setWallPaper;
    public TextView wallPaper;
    public ImageView imgWallPaper;
    public static final String TAG = "QuotesActivity";
    LinearLayout loading;
    TextView loadingText;
    DatabaseReference myRef;
    ValueEventListener quotesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes2);

        imgWallPaper = (ImageView)findViewById(R.id.img_wallpaper);
        wallPaper = (TextView)findViewById(R.id.wallpaper);
        wallPaper.setDrawingCacheEnabled(true);
        setWallPaper = (TextView)findViewById(R.id.set_wallpaper);

        // Both extras come from QuotesCategoryAdapter; a missing cid makes the path quotes/null.
        String categoryName = getIntent().getStringExtra("category");
        String cid = getIntent().getStringExtra("cid");

        Log.i(TAG, categoryName + " " + cid);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(categoryName + " Quotes");

        final Typeface face = Typeface.createFromAsset(getAssets(), "dosis.light.ttf");

        loading = (LinearLayout)findViewById(R.id.loading);
        loadingText = (TextView)findViewById(R.id.loading_text);

        loadingText.setText("Loading " + categoryName + " quotes...");
        loadingText.setTypeface(face);

        try {

            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            myRef = firebaseDatabase.getReference("quotes/" + cid);
            // The listener stays attached until onDestroy and runs on every change under the path.
            // Each run puts all quotes in a new card adapter and sets a new transformer.
            quotesListener = myRef.orderByKey().addValueEventListener(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    try {

                        loading.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);

                        GenericTypeIndicator<List<Quote>> t = new GenericTypeIndicator<List<Quote>>() {
                        };
                        // A path with no quotes gives null, which throws at shuffle and lands in
                        // show. Because of the shuffle, each result gives a new card order.
                        List<Quote> quotes = dataSnapshot.getValue(t);
                        Collections.shuffle(quotes);

                        // The wallpaper views are handed to every new adapter, and each result
                        // rebuilds all cards from scratch.
                        mCardAdapter = new CardPagerAdapter(QuotesActivity.this, setWallPaper, wallPaper, imgWallPaper);
                        for (Quote quote : quotes) {
                            mCardAdapter.addCardItem(quote);
                        }

                        // The transformer takes both the pager and the filled adapter, so it is
                        // made after the cards are added and is set together with the adapter.
                        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                        mViewPager.setAdapter(mCardAdapter);
                        mViewPager.setPageTransformer(false, mCardShadowTransformer);
                        // Keeps three pages on each side of the current one built, so nearby cards
                        // are not recreated while swiping.
                        mViewPager.setOffscreenPageLimit(3);

                    } catch (Exception e) {
                        show(e);
                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value
                    Log.w(TAG, "Failed to read value.", error.toException());
                    show(new Exception());
                }

            });

        } catch (Exception e){
            // Reached when getting the database or attaching the listener fails; quotesListener
            // then stays null.
            show(e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case falls through to the break in default. Either way true is returned, so no
        // item goes on to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is null where the database could not be reached at all.
        if (quotesListener != null)
            myRef.orderByKey().removeEventListener(quotesListener);
    }

    public static float dpToPixels(int dp, Context context) {
        // Multiplies by the screen density: 8 dp at density 2.0 gives 16.0 px.
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Hides the loader and shows an indefinite snackbar. Retry shows the loader again and attaches
     * the listener anew, which hides it when data arrives.
     */
    public void show(Exception e) {

        loading.setVisibility(View.GONE);

        final Snackbar snackbar = Snackbar.make(loading, "Please check internet connection.", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Retry", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                // Without a listener there is nothing to reattach, and the loader stays shown.
                if (quotesListener != null) {
                    myRef.orderByKey().removeEventListener(quotesListener);
                    myRef.orderByKey().addValueEventListener(quotesListener);
                }
            }

        });

        snackbar.show();

    }

}
