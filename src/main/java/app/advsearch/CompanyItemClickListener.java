package app.advsearch;

import android.view.View;
import android.widget.AdapterView;

import app.core.model.Supplier;

import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

public class CompanyItemClickListener implements AdapterView.OnItemClickListener {

    public final AdvsearchFragment fragment;

    public CompanyItemClickListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        fragment.selectedCompany = (Supplier)adapterView.getItemAtPosition(i);
        if(fragment.selectedCompany!=null)
        {
            // selectedCompanyId holds the supplier's key, not the list position. A value of -1 means
            // no company is chosen, and the search refuses to run then.
            fragment.selectedCompanyId = fragment.selectedCompany.key;
        }
        else
        {
            fragment.selectedCompanyId = -1;
        }

    }
}
