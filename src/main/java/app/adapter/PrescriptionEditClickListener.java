/*
 * Opens PrescriptioneditActivity for the patient bound to a row, sending the whole User object as
 * the "patient" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.User;
import com.lannofen.pharmabook.PrescriptioneditActivity;

public class PrescriptionEditClickListener implements View.OnClickListener {

    public final PatientAdapter adapter;
    public final User patient;

    public PrescriptionEditClickListener(PatientAdapter adapter, User patient) {
        this.adapter = adapter;
        this.patient = patient;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PrescriptioneditActivity.class);
        // putExtra takes such an object only if it is Parcelable or Serializable, so User must be
        // one of them.
        intent.putExtra("patient", patient);
        adapter.context.startActivity(intent);
    }
}
