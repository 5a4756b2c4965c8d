/*
 * Links the main fragment's dosage form switch to its dosage form row. Checking enables the option
 * and shows the row; unchecking hides the row and clears selectedDosageForm, so the earlier choice
 * is dropped.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

public class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener{
    public final MainFragment fragment;

    public ToggleVisibilityListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        fragment.dosageFormSearchEnabled = isChecked;
        if (isChecked){
            fragment.dosageFormContainer.setVisibility(View.VISIBLE);

        }else{
            fragment.dosageFormContainer.setVisibility(View.GONE);
            fragment.selectedDosageForm = null;
        }

    }
}
