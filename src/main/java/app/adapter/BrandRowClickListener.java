/*
 * Forwards a row tap to the adapter's BrandItemListener, passing the model captured at bind time;
 * the listener is read at click time, so it must be set by then.
 */
package app.adapter;

import android.view.View;

import com.lannofen.pharmabook.Models.BrandItemModel;

public class BrandRowClickListener implements View.OnClickListener {

    public final BrandItemModel model;
    public final BrandItemsAdapter adapter;

    public BrandRowClickListener(BrandItemsAdapter adapter, BrandItemModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        this.adapter.listener.onBrandItemSelected(this.model);
    }
}
