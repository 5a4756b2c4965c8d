/*
 * Starts AddpatientActivity from the owning PatientAdapter's context when its view is clicked,
 * handing over the bound User as the "patient" extra so the opened screen receives that record.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.User;

import com.lannofen.pharmabook.AddpatientActivity;

public class AddPatientClickListener implements View.OnClickListener {

    public final PatientAdapter owner;
    public final User patient;

    public AddPatientClickListener(PatientAdapter owner, User patient) {
        this.owner = owner;
        this.patient = patient;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(owner.context, AddpatientActivity.class);

        intent.putExtra("patient", patient);
        owner.context.startActivity(intent);
    }
}
