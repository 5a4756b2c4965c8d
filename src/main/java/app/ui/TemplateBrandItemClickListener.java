/*
 * When a product is picked from the template medication screen's list, records it on the
 * activity's medication, loads that product's brand items from the database and shows them for a
 * second choice. Picking a brand item stores it too, shows its details and hides the brand list
 * again.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.PmedicationaddtempActivity;

import app.adapter.BrandItemsAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Product;

import java.util.ArrayList;

public class TemplateBrandItemClickListener implements AdapterView.OnItemClickListener {
    public final PmedicationaddtempActivity activity;

    public TemplateBrandItemClickListener(PmedicationaddtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product product = (Product) parent.getItemAtPosition(position);

        activity.brandItemsRecycler.setVisibility(View.VISIBLE);
        activity.brandSelectionInstructions.setVisibility(View.VISIBLE);

        // quantity receives the product key, and the same key selects the brand items below.
        activity.medication.quantity = product.key;
        activity.medication.product = product;

        ArrayList<BrandItemModel> listData = PharmaDatabase.getInstance(activity.context).getBrandItemsList(product.key);

        // A new adapter replaces the previous one on each product click, so the brand list always
        // belongs to the latest product.
        activity.brandItemAdapter = new BrandItemsAdapter(activity.context, listData, new BrandItemsAdapter.BrandItemListener() {
            @Override
            public void onBrandItemSelected(BrandItemModel brandItem) {

                activity.medication.price = brandItem.id;
                activity.medication.brand = brandItem;

                activity.showBrandDetails();

                activity.brandItemsRecycler.setVisibility(View.GONE);
                activity.brandSelectionInstructions.setVisibility(View.GONE);

            }
        });

        activity.brandItemsRecycler.setAdapter(activity.brandItemAdapter);
    }
}
