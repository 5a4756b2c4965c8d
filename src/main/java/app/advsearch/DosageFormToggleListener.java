/*
 * Mirrors a switch into the fragment's dosage-form filter flag, and shows or hides the dosage-form
 * picker to match.
 */
package app.advsearch;

import android.view.View;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

public class DosageFormToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvsearchFragment fragment;

    public DosageFormToggleListener(AdvsearchFragment advsearchFragment) {
        this.fragment = advsearchFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        fragment.dosageFormSearchEnabled = isChecked;

        if(isChecked){
            fragment.dosageFormsContainer.setVisibility(View.VISIBLE);
        }
        else{
            fragment.dosageFormsContainer.setVisibility(View.GONE);
            // SearchClickListener reads null as no dosage form chosen, so turning the filter on
            // again blocks the search until a form is picked.
            fragment.selectedDosageForm = null;
        }

    }
}
