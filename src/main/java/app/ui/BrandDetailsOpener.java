/*
 * Opens the brand details screen when a brand in the list is picked. It passes the brand's key as
 * "id" and its name as "name", and uses the context of the fragment that owns the load task.
 */
package app.ui;

import android.content.Intent;

import com.lannofen.pharmabook.BrandDetailsActivity;

import app.adapter.BrandListAdapter;
import app.core.model.Product;

public class BrandDetailsOpener implements BrandListAdapter.BrandSelectionListener{
    public final BrandsFragment.BrandLoadTask fragmentListener;

    public BrandDetailsOpener(BrandsFragment.BrandLoadTask fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public void onBrandSelected(Product brand) {
        // Calls the static finishActivity on BrandDetailsActivity first, then starts it again with
        // the chosen brand's extras.
        BrandDetailsActivity.finishActivity();
        Intent intent = new Intent(fragmentListener.fragment.context, BrandDetailsActivity.class);
        intent.putExtra("id", brand.key);
        intent.putExtra("name", brand.name);
        fragmentListener.fragment.context.startActivity(intent);
    }
}
