/*
 * Contract for a card pager: base elevation, card at a position, count.
 */
package and.node.quotes;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    public float getBaseElevation();

    public CardView getCardViewAt(int position);

    public int getCount();
}
