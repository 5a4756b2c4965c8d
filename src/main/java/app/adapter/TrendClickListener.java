/*
 * Built per row with its adapter and TrendingModel; a click builds an intent and starts the
 * details screen from the adapter's context.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.Models.TrendingModel;
import com.lannofen.pharmabook.TrendingdetailsActivity;

/**
 * Opens the trend of the tapped brand per city, passing its TrendingModel as "trm".
 */
public class TrendClickListener implements View.OnClickListener {
    public final TrendingAdapter adapter;
    public final TrendingModel trending;

    public TrendClickListener(TrendingAdapter adapter, TrendingModel trending) {
        this.adapter = adapter;
        this.trending = trending;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, TrendingdetailsActivity.class);
        // The key must match the one the started activity reads.
        intent.putExtra("trm", trending);
        // adapter.context must be able to start an activity.
        adapter.context.startActivity(intent);
    }
}
