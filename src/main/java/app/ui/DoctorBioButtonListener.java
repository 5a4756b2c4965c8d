/*
 * Opens or closes the English expandable section of the doctor biodata screen on each click,
 * through the activity given at construction.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.PdoctorbiodataActivity;

public class DoctorBioButtonListener implements View.OnClickListener {

    public final PdoctorbiodataActivity activity;
    public DoctorBioButtonListener(PdoctorbiodataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.engExpandable.toggle();
    }
}
