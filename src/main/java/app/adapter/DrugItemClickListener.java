/*
 * Hands the tapped drug to the owning IncludedDrugAdapter's callback, read at click time, so the
 * screen that supplied the callback decides what happens.
 */
package app.adapter;

import android.view.View;

import app.core.model.Payload;

public class DrugItemClickListener implements View.OnClickListener {

    public final IncludedDrugAdapter adapter;
    public final Payload drug;

    public DrugItemClickListener(IncludedDrugAdapter adapter, Payload drug) {
        this.adapter = adapter;
        this.drug = drug;
    }
    @Override
    public void onClick(View view) {
        adapter.callback.forwardDrug(drug);
    }
}
