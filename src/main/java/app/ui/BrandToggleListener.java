/*
 * Switches the medication form between its generic and non-generic sections whenever the brand
 * toggle group changes, and records the choice in the activity's brandGeneric flag.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lannofen.pharmabook.PmedicationaddActivity;
import com.lannofen.pharmabook.R;

public class BrandToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final PmedicationaddActivity activity;

    public BrandToggleListener(PmedicationaddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Reads the group's current checked button rather than checkedId or isChecked, so only the
        // final state matters; unchecking btn_generic or checking any other button takes the else
        // branch.
        if (group.getCheckedButtonId() == R.id.btn_generic) {

            activity.brandGeneric = true;
            activity.genericContainer.setVisibility(View.VISIBLE);
            activity.nonGenericContainer.setVisibility(View.GONE);
            activity.cautionContainer.setVisibility(View.VISIBLE);

        } else {

            activity.brandGeneric = false;
            activity.nonGenericContainer.setVisibility(View.VISIBLE);
            activity.genericContainer.setVisibility(View.GONE);
            activity.cautionContainer.setVisibility(View.GONE);

        }
    }
}
