/*
 * Forwards a tap on a brand row to the owning BrandListAdapter's selection listener, with the
 * Product that row was bound to.
 */
package app.adapter;

import android.view.View;

import app.core.model.Product;

public class BrandClickListener implements View.OnClickListener {
    public final BrandListAdapter adapter;
    public final Product brand;

    public BrandClickListener(BrandListAdapter host, Product self) {
        this.adapter = host;
        this.brand = self;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener is read at tap time, so a listener replaced after binding still
        // receives the tap.
        adapter.listener.onBrandSelected(brand);
    }
}
