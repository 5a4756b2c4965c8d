/*
 * Keeps the patient form's isPregnant and isLactating flags in step with a three-way toggle group,
 * and shows the gestation calculator only for pregnancy.
 */
package app.ui;

import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lannofen.pharmabook.AddpatientActivity;
import com.lannofen.pharmabook.R;

public class PregnancyToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final AddpatientActivity activity;

    public PregnancyToggleListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {

        // The flags are set as 1/0 pairs so at most one is 1; when no button is checked,
        // getCheckedButtonId returns View.NO_ID, no branch matches, and the previous flags and
        // visibility are kept.
        if (group.getCheckedButtonId() == R.id.btn_preg) {

            activity.isPregnant = 1;
            activity.isLactating = 0;
            activity.gestCalcContainer.setVisibility(View.VISIBLE);

        } else if (group.getCheckedButtonId() == R.id.btn_lact){

            activity.isLactating = 1;
            activity.isPregnant = 0;
            activity.gestCalcContainer.setVisibility(View.GONE);

        } else if (group.getCheckedButtonId() == R.id.btn_preglactnone){

            activity.isPregnant = 0;
            activity.isLactating = 0;
            activity.gestCalcContainer.setVisibility(View.GONE);
        }
    }
}
