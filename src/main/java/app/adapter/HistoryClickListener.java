/*
 * Routes a tapped search-history entry to the matching detail screen, using the item's size field
 * as the kind of entry. The item's name is always sent as "name", but the value sent as "id"
 * depends on the branch taken.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.DrugDetailsActivity;

import app.core.model.SearchHistoryItem;

public class HistoryClickListener implements View.OnClickListener{
    public final SearchHistoryAdapter adapter;
    public final SearchHistoryItem item;

    public HistoryClickListener(SearchHistoryAdapter adapter, SearchHistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A size of 2 opens BrandDetailsActivity with count as the id, and a size of 1 opens
        // DrugDetailsActivity with unit as the id. Any other value makes the tap do nothing.
        if (item.size == 2){
            Intent intent = new Intent(this.adapter.context, BrandDetailsActivity.class);
            intent.putExtra("id", item.count);
            intent.putExtra("name", item.name);
            this.adapter.context.startActivity(intent);
        }
        else if (item.size == 1){
            Intent intent = new Intent(this.adapter.context, DrugDetailsActivity.class);
            intent.putExtra("id", item.unit);
            intent.putExtra("name", item.name);
            this.adapter.context.startActivity(intent);
        }

    }
}
