/*
 * Brand selection handler for the combination list. It closes any open brand-details screen
 * through BrandDetailsActivity.finishActivity, then starts a new one with the product's key and
 * name, using the fragment context it reaches through the load task.
 */
package app.ui;

import android.content.Intent;

import app.adapter.BrandListAdapter;
import app.core.model.Product;

import com.lannofen.pharmabook.BrandDetailsActivity;

public class CombinationBrandDetailsOpener implements BrandListAdapter.BrandSelectionListener {
    public final CombinationFragment.CombinationLoadTask task;
    public CombinationBrandDetailsOpener(CombinationFragment.CombinationLoadTask task) {
        this.task=task;
    }

    @Override
    public void onBrandSelected(Product product) {
            BrandDetailsActivity.finishActivity();
            Intent BrandDetails = new Intent(task.fragment.context, BrandDetailsActivity.class);
            BrandDetails.putExtra("id", product.key);
            BrandDetails.putExtra("name", product.name);
            task.fragment.context.startActivity(BrandDetails);
    }
    }
