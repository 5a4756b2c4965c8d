/*
 * Opens the medication-adding screen from the prescription editor and passes the current patient's
 * key as the "patientid" extra, so the new screen receives the patient the medication belongs to.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PmedicationaddActivity;
import com.lannofen.pharmabook.PrescriptioneditActivity;

public class AddMedicationClickListener implements View.OnClickListener {
    public final PrescriptioneditActivity activity;
    public AddMedicationClickListener(PrescriptioneditActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, PmedicationaddActivity.class);
        intent.putExtra("patientid", activity.patient.key);
        activity.startActivity(intent);
    }
}
