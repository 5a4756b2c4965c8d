/*
 * When a brand is picked from the alternates list, this reloads it by key from the fragment's
 * repository, publishes it to the view model, and moves the pager back to page 0.
 */
package app.ui;

import app.adapter.BrandListAdapter;
import app.core.model.Product;

public class AlternateBrandSelectListener implements BrandListAdapter.BrandSelectionListener
{
    public final BrandAlternateFragment.LoadBrandsTask owner;
    public AlternateBrandSelectListener(BrandAlternateFragment.LoadBrandsTask o){
        owner = o;
    }

    @Override
    public void onBrandSelected(Product brand) {

        // The picked item supplies only its key; the stored record comes from the repository.
        Product currentBrand = owner.fragment.repository.getBrandById(brand.key);

        owner.fragment.viewModel.products.setValue(currentBrand);
        owner.fragment.viewPager.setCurrentItem(0);
    }

}
