/*
 * Opens or closes the Urdu expandable section of the doctor biodata screen on each click, through
 * the activity given at construction.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.PdoctorbiodataActivity;

public class DoctorActionClickListener implements View.OnClickListener {

    public final PdoctorbiodataActivity activity;
    public DoctorActionClickListener(PdoctorbiodataActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.urduExpandable.toggle();
    }
}
