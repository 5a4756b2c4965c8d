/*
 * Switches the medication form between generic and brand entry. It reads which button the group
 * now has checked, not the one in the event, sets the activity's isGeneric flag that
 * SaveMedicineClickListener reads, and shows either the generic fields with the caution note or
 * the brand fields alone.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lannofen.pharmabook.PmedicationaddtempActivity;
import com.lannofen.pharmabook.R;

public class MedicineTypeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final PmedicationaddtempActivity activity;

    public MedicineTypeToggleListener(PmedicationaddtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        // Any other state, including none checked (getCheckedButtonId returns -1), is handled as
        // brand entry.
        if(group.getCheckedButtonId() == R.id.btn_generic) {
            activity.isGeneric = true;
            activity.genericContainer.setVisibility(View.VISIBLE);
            activity.nonGenericContainer.setVisibility(View.GONE);
            activity.cautionContainer.setVisibility(View.VISIBLE);
        } else {
            activity.isGeneric = false;
            activity.nonGenericContainer.setVisibility(View.VISIBLE);
            activity.genericContainer.setVisibility(View.GONE);
            activity.cautionContainer.setVisibility(View.GONE);
        }
    }
}
