/*
 * Shows the search inputs matching the checked button of the main fragment's search-type toggle
 * group: brand, generic or indication. It reads the group's current checked id rather than
 * checkedId, and the brand and generic branches also require isChecked, so an unchecked event
 * leaves those two states alone.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lannofen.pharmabook.R;

public class SearchTypeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final MainFragment owner;

    public SearchTypeToggleListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (group.getCheckedButtonId() == R.id.toggle_brand && isChecked) {
            owner.brandContainer.setVisibility(View.VISIBLE);
            owner.genericContainer.setVisibility(View.GONE);
            owner.indicationContainer.setVisibility(View.GONE);
            owner.indicationButtonContainer.setVisibility(View.GONE);
        } else if (group.getCheckedButtonId() == R.id.toggle_generic && isChecked) {
            owner.indicationContainer.setVisibility(View.GONE);
            owner.indicationButtonContainer.setVisibility(View.GONE);
            owner.brandContainer.setVisibility(View.GONE);
            owner.genericContainer.setVisibility(View.VISIBLE);
        }

        // The indication branch skips the isChecked test, so it also runs on another button's
        // unchecked event once indication is checked; every branch sets all four containers, so
        // running it twice gives the same state.
        if (group.getCheckedButtonId() == R.id.toggle_indication) {
            owner.indicationContainer.setVisibility(View.VISIBLE);
            owner.indicationButtonContainer.setVisibility(View.VISIBLE);
            owner.brandContainer.setVisibility(View.GONE);
            owner.genericContainer.setVisibility(View.GONE);
        }
    }
}
