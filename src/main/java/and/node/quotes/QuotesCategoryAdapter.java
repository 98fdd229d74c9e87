/*
 * Binds categories into a two-column list. Each row holds a left and a right cell, so row n shows
 * categories 2n and 2n+1, and the row count is half the list rounded up. A cell shows the category
 * name and its first letter. Tapping a cell opens QuotesActivity with the name and id as extras.
 * setCategories swaps the list, and the caller then calls notifyDataSetChanged.
 */
package and.node.quotes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class QuotesCategoryAdapter extends RecyclerView.Adapter<QuotesCategoryAdapter.CategoryHolder> {

    /**
     * Replaced as a whole by setCategories; the adapter holds the caller's list rather than its
     * own.
     */
    List<Category> categories;
    Context context;
    Typeface face;

    public QuotesCategoryAdapter(List<Category> categories, Context context){
        this.categories = categories;
        this.context = context;
        // Loaded once and applied to both name views of every holder.
        this.face = Typeface.createFromAsset(context.getAssets(), "dosis.light.ttf");
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category, parent, false);

        return new CategoryHolder(view);

    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {

        // each row shows two categories side by side
        final Category category1 = categories.get(position * 2);
        // Row 3 shows categories 6 and 7. An odd last row repeats its left category on the right,
        // hidden.
        final boolean hasRight = position * 2 + 1 < categories.size();
        final Category category2 = categories.get(hasRight ? position * 2 + 1 : position * 2);
        // INVISIBLE rather than GONE keeps the right cell's space in the row.
        holder.right.setVisibility(hasRight ? View.VISIBLE : View.INVISIBLE);

        holder.text_left.setText(category1.getName());
        // Takes the first character, so a category with an empty name throws here.
        holder.image_left.setText(category1.getName().charAt(0) + "");
        holder.text_right.setText(category2.getName());
        holder.image_right.setText(category2.getName().charAt(0) + "");

        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuotesActivity.class);
                intent.putExtra("category", category1.getName());
                intent.putExtra("cid", category1.getId());
                Log.i("adapter", category1.getName() + " " + category1.getId());
                context.startActivity(intent);
            }
        });

        // On a hidden right cell category2 is the left category, but an invisible view receives no
        // taps.
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuotesActivity.class);
                intent.putExtra("category", category2.getName());
                intent.putExtra("cid", category2.getId());
                Log.i("adapter", category2.getName() + " " + category2.getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rounded up: 7 categories give 4 rows, the last with only the seventh.
        return (categories.size() + 1) / 2;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        /**
         * The row's two clickable cells; root_left and root_right look up the same ids and so hold
         * the same views.
         */
        public LinearLayout left, right;

        public TextView text_left;
        public LinearLayout root_left;
        public TextView image_left;

        public TextView text_right;
        public LinearLayout root_right;
        public TextView image_right;

        public CategoryHolder(View view) {

            super(view);

            this.left = (LinearLayout) view.findViewById(R.id.category_left);
            this.right = (LinearLayout) view.findViewById(R.id.category_right);

            this.text_left = (TextView) view.findViewById(R.id.text_left);
            this.root_left = (LinearLayout) view.findViewById(R.id.category_left);
            this.image_left = (TextView) view.findViewById(R.id.image_left);
            this.text_left.setTypeface(face);

            this.text_right = (TextView) view.findViewById(R.id.text_right);
            this.root_right = (LinearLayout) view.findViewById(R.id.category_right);
            this.image_right = (TextView) view.findViewById(R.id.image_right);
            this.text_right.setTypeface(face);

        }

    }

}
