/*
 * Makes the suggested brand the current one: it reloads the brand by key and publishes it to the
 * fragment's view model, whose observer rebinds the screen and, for a new key, uploads a fresh
 * trend record. It then hides the suggestion card and logs analytics events.
 */
package app.ui;

import android.view.View;

import app.core.db.PharmaDatabase;
import app.core.model.Product;

import app.util.EventHelper;

public class FeaturedBrandClickListener implements View.OnClickListener {
    public final BrandDetailsFragment.FeaturedBrandLoader owner;
    public final Product brand;

    public FeaturedBrandClickListener(BrandDetailsFragment.FeaturedBrandLoader owner, Product brand) {
        this.owner = owner;
        this.brand = brand;
    }

    @Override
    public void onClick(View view) {
        Product brand_ = PharmaDatabase.getInstance(owner.fragment.appContext).getBrandById(brand.key);
        owner.fragment.viewModel.products.setValue(brand_);
        owner.fragment.featuredCard.setVisibility(View.GONE);

        EventHelper.logFacebookEvent(owner.fragment.appContext, "FeatureBrandClicked");
        EventHelper.logFirebaseEvent(owner.fragment.appContext, null, "FeatureBrandClicked");
    }
}
