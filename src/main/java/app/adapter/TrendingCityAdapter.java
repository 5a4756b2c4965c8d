/*
 * Lists trending cities as read-only rows, each showing a TrendingModel's city name and its trend
 * count as text. The list is used by reference at every count and bind, and rows have no click
 * handling.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.Models.TrendingModel;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

public class TrendingCityAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<TrendingModel> trendings;

    public TrendingCityAdapter(Context context, ArrayList<TrendingModel> trendings) {
        this.context = context;
        this.trendings = trendings;
    }

    @Override
    public int getItemCount() {
        return this.trendings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TrendingViewHolder viewHolder = (TrendingViewHolder) holder;

        TrendingModel trending = this.trendings.get(position);
        viewHolder.cityText.setText(trending.city_name);
        // Converted to text first; a bare number passed to setText would pick the resource-id
        // overload instead.
        viewHolder.countText.setText(String.valueOf(trending.trend_count));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_trending, parent, false);
        return new TrendingViewHolder(v);
    }

    //CLASSES
    public class TrendingViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView countText, cityText;

        public TrendingViewHolder(View itemView) {
            super(itemView);

            // Looked up once per inflated row and reused on every later bind.
            cityText = itemView.findViewById(R.id.txt_trendcity);
            countText = itemView.findViewById(R.id.txt_trendcount);
            RelativeLayout container = itemView.findViewById(R.id.container);

        }
    }
}
