/*
 * Keeps the company filter flag on the advanced-search fragment in step with a switch, and shows
 * the company picker only while the switch is on.
 */
package app.advsearch;

import android.view.View;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

public class CompanyToggleListener implements CompoundButton.OnCheckedChangeListener {


    public final AdvsearchFragment fragment;

    public CompanyToggleListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        fragment.companySearchEnabled = isChecked;

        if(isChecked)
        {
            fragment.companiesContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // Setting the id back to -1 makes the search check treat the company as unchosen, so
            // turning the filter on again needs a fresh pick.
            fragment.selectedCompanyId = -1;
            fragment.companiesContainer.setVisibility(View.GONE);
        }
    }
}
