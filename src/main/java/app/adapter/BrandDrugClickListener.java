/*
 * Opens a details screen for a tapped bookmark. Its minQty value picks the screen, and the
 * listener passes an id and the bookmark label as the "name" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.DrugDetailsActivity;

import app.core.model.Bookmark;

public class BrandDrugClickListener implements View.OnClickListener {

    public final BookmarkAdapter adapter;
    public final Bookmark item;

    public BrandDrugClickListener(BookmarkAdapter adapter, Bookmark priceTag) {
        this.adapter = adapter;
        this.item = priceTag;
    }
    @Override
    public void onClick(View view) {
        // A minQty of 1 opens the brand screen with maxQty as the id, and a minQty of 2 opens the
        // drug screen with unit as the id. Any other value makes the tap do nothing.
        if(item.minQty == 1)
        {
            // Brand
            Intent intent = new Intent(adapter.context, BrandDetailsActivity.class);
            intent.putExtra("id", item.maxQty);
            intent.putExtra("name", item.label);
            adapter.context.startActivity(intent);
        }
        else if(item.minQty == 2)
        {
            // Drug
            Intent intent = new Intent(adapter.context, DrugDetailsActivity.class);
            intent.putExtra("id", item.unit);
            intent.putExtra("name", item.label);
            adapter.context.startActivity(intent);
        }
    }
}
