/*
 * Routes the profile button by checking whether a doctor record exists. If one exists it opens the
 * patient list; if not it opens the doctor biodata form first.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PatientsActivity;
import com.lannofen.pharmabook.PdoctorbiodataActivity;

import app.core.db.PrescriptionDatabase;

public class ProfileNavigationClickListener implements View.OnClickListener {
    public final MainFragment activity;
    public ProfileNavigationClickListener(MainFragment activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A fresh query runs on each tap, so saving a doctor profile changes the destination on
        // the next tap.
        if (PrescriptionDatabase.getInstance(activity.context).getDoctor() != null) {
            Intent intent = new Intent(activity.context, PatientsActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, PdoctorbiodataActivity.class);
            // Launched through the context, not the fragment, so the fragment gets no activity
            // result from it.
            activity.context.startActivity(intent);
        }
    }
}
