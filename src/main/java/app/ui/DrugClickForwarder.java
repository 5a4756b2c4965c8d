/*
 * Opens the details screen for an ingredient tapped in a brand's drug list. It reaches the
 * fragment through the load task that created the adapter.
 */
package app.ui;

import android.content.Intent;

import app.adapter.IncludedDrugAdapter.IncludedDrugCallback;
import app.core.model.Payload;

import com.lannofen.pharmabook.DrugDetailsActivity;

public class DrugClickForwarder implements IncludedDrugCallback {
    public final BrandDrugsFragment.IngredientsLoadTask task;
    public DrugClickForwarder(BrandDrugsFragment.IngredientsLoadTask task){
        this.task = task;
    }

    @Override
    public void forwardDrug(Payload drug) {
        Intent intent = new Intent(task.fragment.context, DrugDetailsActivity.class);
        // The extras are keyed "id" and "name". DrugDetailsActivity reads its drug from these
        // keys.
        intent.putExtra("id", drug.key);
        intent.putExtra("name", drug.name);
        // Started from the fragment, so the new activity is launched in the fragment's host
        // activity.
        task.fragment.startActivity(intent);
    }
}
