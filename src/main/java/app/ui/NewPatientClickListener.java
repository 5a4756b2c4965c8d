package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.AddpatientActivity;
import com.lannofen.pharmabook.PatientsActivity;

/**
 * Opens AddpatientActivity without a "patient" extra, so it adds a new patient.
 */
public class NewPatientClickListener implements View.OnClickListener {
    public final PatientsActivity activity;

    public NewPatientClickListener(PatientsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.context, AddpatientActivity.class));
    }
}
