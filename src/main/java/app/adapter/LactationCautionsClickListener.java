/*
 * Opens the lactation cautions screen for one cart entry when a view is clicked. It passes the
 * entry's quantity as "brandid" and its product name as "brandname", and starts the activity
 * through the host adapter's context.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PlactationcautionsActivity;

import app.core.model.Cart;

public class LactationCautionsClickListener implements View.OnClickListener {

    public final MedicineAdapter host;
    public final Cart brand;

    public LactationCautionsClickListener(MedicineAdapter host, Cart brand) {
        this.host = host;
        this.brand = brand;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.context, PlactationcautionsActivity.class); //plactation page
        intent.putExtra("brandid", brand.quantity);
        // brand.product must be non-null when the click happens, or this line throws
        // NullPointerException.
        intent.putExtra("brandname", brand.product.name);

        host.context.startActivity(intent);
    }
}
