/*
 * Turns a list of quotes into pager pages. addCardItem fills quotes before the pager asks for
 * pages. instantiateItem then inflates a CardView for a position and records it in cardViews, and
 * destroyItem clears that slot again. getCardViewAt therefore hands ShadowTransformer only cards
 * the pager currently holds. Each card's two controls either render the quote through the shared
 * wallPaper view into imgWallPaper and arm setWallPaper, or start SetReminderActivity with the
 * quote's id and text.
 */
package and.node.quotes;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One card per quote. A card's controls preview it as a wallpaper, drawn from the hidden
 * wallpaper view, and open SetReminderActivity for it.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * quotes and cardViews stay index-aligned, because addCardItem appends to both at once;
     * position n in one is position n in the other.
     */
    private List<Quote> quotes = new ArrayList<>();
    /**
     * A null slot means the pager has no live card at that position, so readers such as
     * ShadowTransformer must check for null.
     */
    private List<CardView> cardViews = new ArrayList<>();
    private float baseElevation;
    Context context;
    TextView setWallPaper, wallPaper;
    ImageView imgWallPaper;
    Typeface face;

    public CardPagerAdapter(Context context, TextView setWallPaper, TextView wallPaper, ImageView imgWallPaper) {
        this.context = context;
        this.setWallPaper = setWallPaper;
        this.wallPaper = wallPaper;
        this.imgWallPaper = imgWallPaper;
        // Cards rest at 2 dp converted to pixels and are raised up to MAX_ELEVATION_FACTOR times
        // this value.
        baseElevation = QuotesActivity.dpToPixels(2, context);
        // Loaded once and shared by every card; if the asset is absent, createFromAsset throws
        // here, at construction.
        face = Typeface.createFromAsset(context.getAssets(), "dosis.light.ttf");
    }

    public void addCardItem(Quote quote) {
        quotes.add(quote);
        // The null placeholder keeps cardViews as long as quotes, so set(position, ...) in
        // instantiateItem and destroyItem stays in range.
        cardViews.add(null);
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the CardView itself as the page object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardView cardView = (CardView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.card, container, false);
        container.addView(cardView);
        // Made final so both click listeners below capture this page's quote rather than a later
        // one.
        final Quote quote = quotes.get(position);

        TextView text = (TextView) cardView.findViewById(R.id.quote);
        text.setText(quote.getQuote());
        text.setTypeface(face);
        cardView.setCardElevation(baseElevation);
        // The ceiling matches the highest elevation ShadowTransformer gives a card, which is base
        // times the factor.
        cardView.setMaxCardElevation(baseElevation * MAX_ELEVATION_FACTOR);

        cardView.findViewById(R.id.card_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview(quote);
            }
        });
        cardView.findViewById(R.id.card_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SetReminderActivity.class);
                // These are the same extra keys, quoteid and quote, that SetReminderActivityTest
                // starts the activity with.
                intent.putExtra("quoteid", quote.getId());
                intent.putExtra("quote", quote.getQuote());
                context.startActivity(intent);
            }
        });

        // The card is stored only after it is fully set up, so getCardViewAt never returns a
        // half-built card.
        cardViews.set(position, cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes ShadowTransformer skip this position until the pager builds it
        // again.
        cardViews.set(position, null);
    }

    /**
     * Draws the quote into the wallpaper view and shows the bitmap with the control that sets it.
     */
    private void preview(Quote quote) {
        // The text must be set before the next line, which copies wallPaper's drawing cache; that
        // is why the bitmap has wallPaper's width.
        wallPaper.setText(quote.getQuote());
        final Bitmap bitmap = Bitmap.createBitmap(wallPaper.getDrawingCache());
        imgWallPaper.setImageBitmap(bitmap);
        imgWallPaper.setVisibility(View.VISIBLE);
        setWallPaper.setVisibility(View.VISIBLE);
        // Each preview replaces the previous listener, so the button always sets the bitmap shown
        // last.
        setWallPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // setBitmap can throw IOException; either way, the lines after the try hide
                    // the preview and the button.
                    WallpaperManager.getInstance(context).setBitmap(bitmap);
                    Toast.makeText(context, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(context, "Wallpaper not set", Toast.LENGTH_LONG).show();
                }
                imgWallPaper.setVisibility(View.GONE);
                setWallPaper.setVisibility(View.GONE);
            }
        });
    }
}
