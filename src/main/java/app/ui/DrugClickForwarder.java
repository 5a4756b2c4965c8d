package app.ui;

import app.adapter.IncludedDrugAdapter.IncludedDrugCallback;

/**
 * Keeps the load task whose adapter receives this callback.
 */
public class DrugClickForwarder implements IncludedDrugCallback {
    public final BrandDrugsFragment.IngredientsLoadTask task;
    public DrugClickForwarder(BrandDrugsFragment.IngredientsLoadTask task){
        this.task = task;
    }
}
