/*
 * Handles a pick from the brand list on the add-medication screen. It records the brand in the
 * activity's draft, loads that brand's items from PharmaDatabase and shows them in a list. Picking
 * one of those items records it in the draft too, calls showMedicationDetails and hides the item
 * list again, so the brand pick must come before the item pick.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.PmedicationaddActivity;

import java.util.ArrayList;

import app.adapter.BrandItemsAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Product;

public class BrandItemClickListener implements AdapterView.OnItemClickListener{
    public final PmedicationaddActivity activity;
    public BrandItemClickListener(PmedicationaddActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View popupview, int position, long rowid) {
        Product brand = (Product) parent.getItemAtPosition(position);
        activity.itemsRecycler.setVisibility(View.VISIBLE);
        activity.brandSelectionInstructions.setVisibility(View.VISIBLE);
        // The brand's key goes into the draft's quantity field, and later the item's id goes into
        // its price field.
        activity.medicationDraft.quantity = brand.key;
        activity.medicationDraft.product = brand;
        ArrayList<BrandItemModel> items = PharmaDatabase.getInstance(activity.context).getBrandItemsList(brand.key);

        activity.itemAdapter = new BrandItemsAdapter(activity.context, items, new BrandItemsAdapter.BrandItemListener() {
            @Override
            public void onBrandItemSelected(BrandItemModel item) {
                activity.medicationDraft.price = item.id;
                activity.medicationDraft.brand = item;
                activity.showMedicationDetails();
                activity.itemsRecycler.setVisibility(View.GONE);
                activity.brandSelectionInstructions.setVisibility(View.GONE);
            }
        });

        activity.itemsRecycler.setAdapter(activity.itemAdapter);

    }
}
