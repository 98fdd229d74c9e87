/*
 * Registers itself with the pager in the constructor and does all its work in onPageScrolled. The
 * two cards in view get amounts that always sum to 1. raise turns each amount into an elevation
 * and a scale, reading cards and the base value through the CardAdapter it was given.
 */
package and.node.quotes;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Raises and enlarges the card that comes into view as the pager moves, and lowers the one that
 * leaves, between the base elevation and MAX_ELEVATION_FACTOR times it.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(View page, float position) {
        // The cards are raised in onPageScrolled, which knows both cards in view by position.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left one of the two cards in view. It leaves as the offset grows to 1.
        raise(position, 1 - positionOffset);
        // On the last page there is no right-hand neighbour, so only the left card is raised.
        if (position + 1 < mAdapter.getCount())
            raise(position + 1, positionOffset);
    }

    private void raise(int position, float amount) {
        CardView cardView = mAdapter.getCardViewAt(position);
        // Positions the adapter has not built, or has destroyed, have no view and are skipped.
        if (cardView == null)
            return;
        float base = mAdapter.getBaseElevation();
        // With factor F, amount 0 gives base, 1 gives base*F, and 0.5 gives base + base*(F-1)*0.5
        // = base*(1+F)/2.
        cardView.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * amount);
        // Scale runs from 1 at amount 0 to 1.1 at amount 1; halfway it is 1.05.
        cardView.setScaleX(1 + 0.1f * amount);
        cardView.setScaleY(1 + 0.1f * amount);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
