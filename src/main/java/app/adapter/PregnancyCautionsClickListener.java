/*
 * Opens PpregnancycautionsActivity for a cart row, passing item.quantity under brandid and the
 * product's name under brandname. A null product throws here before the activity starts.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PpregnancycautionsActivity;

import app.core.model.Cart;

public class PregnancyCautionsClickListener implements View.OnClickListener {

    public final Cart item;
    public final MedicineAdapter adapter;

    public PregnancyCautionsClickListener(MedicineAdapter adapter, Cart item) {
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(this.adapter.context, PpregnancycautionsActivity.class);
        i.putExtra("brandid", this.item.quantity);
        i.putExtra("brandname", this.item.product.name);

        this.adapter.context.startActivity(i);
    }
}
