/*
 * Stores the supplier picked from a list into the owning MainFragment, keeping selectedCompany and
 * selectedCompanyId in step.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.core.model.Supplier;

public class CompanySelectListener implements AdapterView.OnItemClickListener {

    public final MainFragment owner;

    public CompanySelectListener(MainFragment mainFragment) {
        this.owner = mainFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        owner.selectedCompany = (Supplier) adapterView.getItemAtPosition(index);
        if(owner.selectedCompany != null) {
            owner.selectedCompanyId = owner.selectedCompany.key;
        }
        else {
            // -1 marks "no supplier" for anything that reads selectedCompanyId when the picked row
            // held no Supplier.
            owner.selectedCompanyId = -1;
        }
    }
}
