/*
 * Home screen that lists the quote categories. onCreate shows a loader and attaches a live
 * listener to the categories path. On each result the listener hides the loader, hands the list to
 * QuotesCategoryAdapter and refreshes the list. Read failures and parse errors go to show, whose
 * Retry detaches and reattaches the same listener; onDestroy detaches it. The options menu adds a
 * Reminders entry.
 */
package and.node.quotes;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    public static final String TAG = "MainActivity";
    LinearLayout loading;
    TextView loadingText;
    DatabaseReference myRef;
    ValueEventListener categoriesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.list);

        // Starts empty, so the list shows no rows until the first result replaces it through
        // setCategories.
        final List<Category> list = new ArrayList<>();
        final Typeface face = Typeface.createFromAsset(getAssets(), "dosis.light.ttf");

        loading = (LinearLayout)findViewById(R.id.loading);
        loadingText = (TextView)findViewById(R.id.loading_text);
        loadingText.setTypeface(face);

        final QuotesCategoryAdapter adapter = new QuotesCategoryAdapter(list, this);

        try {
            // The Firebase library throws if persistence is enabled after the database is first
            // used, as when this activity is created again; the empty catch lets that pass.
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        } catch (Exception e) {
        }

        myRef = FirebaseDatabase.getInstance().getReference("categories");
        // The listener stays attached until onDestroy and runs again on every change under
        // categories.
        categoriesListener = myRef.orderByKey().addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {

                    loading.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    GenericTypeIndicator<List<Category>> t = new GenericTypeIndicator<List<Category>>() {
                    };
                    // The categories are read back as a list in key order. The new list replaces
                    // the adapter's, and the whole view is redrawn.
                    List<Category> categories = dataSnapshot.getValue(t);
                    adapter.setCategories(categories);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // Any error in parsing or binding hides the loader and offers a retry.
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

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orderByKey builds a new query on the same path, and the listener is removed through that
        // query.
        myRef.orderByKey().removeEventListener(categoriesListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item starts RemindersActivity through its own intent, so no selection handler is
        // needed for it.
        menu.add("Reminders").setIntent(new Intent(this, RemindersActivity.class))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the loader and shows an indefinite snackbar. Retry shows the loader again and attaches
     * the listener anew, which hides it when data arrives.
     */
    public void show(Exception e) {

        loading.setVisibility(View.GONE);

        // Anchored to the loader view; the snackbar stays until it is dismissed or Retry is
        // pressed.
        final Snackbar snackbar = Snackbar.make(loading, "Please check internet connection.", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Retry", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loading.setVisibility(View.VISIBLE);
                myRef.orderByKey().removeEventListener(categoriesListener);
                // Attaching again makes Firebase deliver the current data, which runs onDataChange
                // and hides the loader.
                myRef.orderByKey().addValueEventListener(categoriesListener);
            }

        });

        snackbar.show();

    }

}
