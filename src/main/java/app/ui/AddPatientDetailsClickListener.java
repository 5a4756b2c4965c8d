/*
 * Opens PcdetailsaddActivity from the prescription editor and passes the editor's patient key
 * under the "patientid" extra.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PcdetailsaddActivity;
import com.lannofen.pharmabook.PrescriptioneditActivity;

public class AddPatientDetailsClickListener implements View.OnClickListener {
    public final PrescriptioneditActivity activity;

    public AddPatientDetailsClickListener(PrescriptioneditActivity a){
        activity = a;
    }
    @Override
    public void onClick(View v) {
        // The key is read when the click happens, not when the listener is built, so
        // activity.patient must be set before the first tap.
        Intent intent = new Intent(activity.context, PcdetailsaddActivity.class);
        intent.putExtra("patientid", activity.patient.key);
        activity.startActivity(intent);
    }
}
