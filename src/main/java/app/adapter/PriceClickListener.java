/*
 * Opens BrandDetailsActivity for one PriceUpdate, sending its key as the "id" extra and its name
 * as "name". The adapter's context builds the Intent and also starts the activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.BrandDetailsActivity;

import app.core.model.PriceUpdate;

public class PriceClickListener implements View.OnClickListener{
    public final PriceAdapter adapter;
    public final PriceUpdate item;

    public PriceClickListener(PriceAdapter adapter, PriceUpdate item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context , BrandDetailsActivity.class);
        intent.putExtra("id" , this.item.key);
        intent.putExtra("name", this.item.name);
        this.adapter.context.startActivity(intent);
    }
}
