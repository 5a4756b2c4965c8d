/*
 * Opens the brand details screen for a brand picked in the advanced-search results, passing the
 * product's key and name as the "id" and "name" extras and starting it from the owning activity's
 * context, after the static finishActivity call on BrandDetailsActivity has run.
 */
package app.ui;

import android.content.Intent;

import app.adapter.BrandListAdapter;
import app.core.model.Product;

import com.lannofen.pharmabook.AdvsearchResultActivity;
import com.lannofen.pharmabook.BrandDetailsActivity;

public class BrandClickListener implements BrandListAdapter.BrandSelectionListener {
    public final AdvsearchResultActivity.LoadBrandsTask task;

    public BrandClickListener(AdvsearchResultActivity.LoadBrandsTask task) {
        this.task = task;
    }

    @Override
    public void onBrandSelected(Product item) {
        BrandDetailsActivity.finishActivity();
        Intent intent = new Intent(task.activity.context, BrandDetailsActivity.class);
        intent.putExtra("id", item.key);
        intent.putExtra("name", item.name);
        task.activity.context.startActivity(intent);
    }
}
