/*
 * Opens the brand details screen for a brand picked from the indication search results. It passes
 * the brand's key as "id", its name as "name" and the activity's indication text as "search", and
 * starts from the search activity's context.
 */
package app.ui;

import android.content.Intent;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.IndicationsearchActivity;

import app.adapter.BrandListAdapter;
import app.core.model.Product;

public class SearchBrandDetailsOpener implements BrandListAdapter.BrandSelectionListener{
    public final IndicationsearchActivity.SearchBrandsTask searchFragment;
    public SearchBrandDetailsOpener(IndicationsearchActivity.SearchBrandsTask searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onBrandSelected(Product brand) {
        // As in BrandDetailsOpener, finishActivity is called before the new start.
        BrandDetailsActivity.finishActivity();
        Intent intent = new Intent(searchFragment.activity.context, BrandDetailsActivity.class);
        intent.putExtra("id", brand.key);
        intent.putExtra("name", brand.name);
        intent.putExtra("search", searchFragment.activity.indication);
        searchFragment.activity.context.startActivity(intent);
    }
}
