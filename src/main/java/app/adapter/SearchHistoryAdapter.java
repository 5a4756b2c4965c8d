/*
 * Shows past searches as rows from item_searchhistory, each with a name and a second line taken
 * from the item's code field. Each row's ripple gets a HistoryClickListener, which picks the brand
 * or drug detail screen from the item's size field. Items are read by position from the shared
 * historyItems list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.SearchHistoryItem;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<SearchHistoryItem> historyItems;

    public SearchHistoryAdapter(Context context, ArrayList<SearchHistoryItem> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_searchhistory, parent, false);
        return new SearchHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SearchHistoryHolder.
        SearchHistoryHolder searchHistoryHolder = (SearchHistoryHolder) holder;
        SearchHistoryItem item = this.historyItems.get(position);
        searchHistoryHolder.name.setText(item.name);
        // The line named dateTime shows the item's code field as it is stored.
        searchHistoryHolder.dateTime.setText(item.code);
        // A new listener on each bind keeps a recycled row pointed at the item now in this
        // position.
        searchHistoryHolder.rippleLayout.setOnClickListener(new HistoryClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return this.historyItems.size();
    }

    /**
     * Finds the name, date-time and ripple views once per inflated row.
     */
    public class SearchHistoryHolder extends RecyclerView.ViewHolder {
        public MaterialTextView name, dateTime;
        public MaterialRippleLayout rippleLayout;
        public SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_name);
            dateTime = itemView.findViewById(R.id.txt_datetime);
            rippleLayout = itemView.findViewById(R.id.container);
        }
    }
}
