/*
 * Starts PrescriptionviewActivity from the adapter's context for the User bound to a row, passing
 * it as the "patient" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.User;
import com.lannofen.pharmabook.PrescriptionviewActivity;

public class PrescriptionViewClickListener implements View.OnClickListener {

    public final PatientAdapter adapter;
    public final User patient;

    public PrescriptionViewClickListener(PatientAdapter adapter, User patient) {
        this.adapter = adapter;
        this.patient = patient;
    }
    @Override
    public void onClick(View view) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so this relies on adapter.context being an Activity
        // context.
        Intent intent = new Intent(adapter.context, PrescriptionviewActivity.class);
        intent.putExtra("patient", patient);
        adapter.context.startActivity(intent);
    }
}
