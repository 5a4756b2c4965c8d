/*
 * Lists TrendingModel items as rows from item_trend, each with a brand name and a chip showing its
 * trend count. Tapping anywhere on a row runs a TrendClickListener built for that item. Items are
 * read by position from trendingItems, which the caller owns.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.Models.TrendingModel;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

public class TrendingAdapter extends RecyclerView.Adapter {
    public ArrayList<TrendingModel> trendingItems;
    public Context context;

    public TrendingAdapter(Context context, ArrayList<TrendingModel> trendingItems) {
        this.context = context;
        this.trendingItems = trendingItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trend, parent, false);
        return new TrendingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TrendingHolder.
        TrendingHolder trendingHolder = (TrendingHolder) holder;
        TrendingModel trending = trendingItems.get(position);
        trendingHolder.brandName.setText(trending.brandname);
        // The count is converted to text first, because an int passed straight to setText would be
        // read as a string resource id.
        trendingHolder.trendCount.setText(String.valueOf(trending.trend_count));
        // The click is set on the whole row view rather than on a single child, and a new listener
        // is made on each bind.
        trendingHolder.itemView.setOnClickListener(new TrendClickListener(this, trending));
    }

    @Override
    public int getItemCount() {
        return trendingItems.size();
    }

    /**
     * Holds the chip and name views found when the row is inflated.
     */
    public class TrendingHolder extends RecyclerView.ViewHolder{
        public Chip trendCount;
        public MaterialTextView brandName;
        public TrendingHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout itemContainer = itemView.findViewById(R.id.container);
            brandName = itemView.findViewById(R.id.txt_brandtrend_name);
            trendCount = itemView.findViewById(R.id.chip_brandtrend_total);
        }
    }
}
