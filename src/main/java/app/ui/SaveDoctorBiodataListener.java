/*
 * Validates and saves the doctor's biodata form when its button is clicked. It reads twelve text
 * inputs, six English and six Urdu, plus a phone number, and requires five of the English ones to
 * be non-empty. A valid form either updates the doctor already held by the activity or inserts a
 * new one. After an update the screen stays open. After a successful insert the screen closes and
 * the patients screen opens.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.core.db.PrescriptionDatabase;
import app.core.model.Doctor;

import com.lannofen.pharmabook.PatientsActivity;
import com.lannofen.pharmabook.PdoctorbiodataActivity;

public class SaveDoctorBiodataListener implements View.OnClickListener {
    public final PdoctorbiodataActivity activity;

    public SaveDoctorBiodataListener(PdoctorbiodataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Errors from an earlier click are cleared first, so a field that has since been filled in
        // loses its red message before validation runs again.
        this.activity.engNameLayout.setError(null);
        this.activity.engSpecialityLayout.setError(null);
        this.activity.engEducationLayout.setError(null);
        this.activity.engAddressLayout.setError(null);
        this.activity.engTimingLayout.setError(null);

        // The flag gathers results from all five checks instead of returning at the first failure,
        // so one click marks every empty required field at once.
        boolean error = false;

        // getText() on an edit field is not null in normal use, so each value here is a possibly
        // empty string.
        String engName = activity.engNameInput.getText().toString();
        String engJob = activity.engJobInput.getText().toString();
        String engSpeciality = activity.engSpecialityInput.getText().toString();
        String engEducation = activity.engEducationInput.getText().toString();
        String engAddress = activity.engAddressInput.getText().toString();
        String engTiming = activity.engTimingInput.getText().toString();

        // The Urdu fields, the English job field and the phone number are saved as typed and never
        // validated, so any of them may be stored empty.
        String urduName = activity.urduNameInput.getText().toString();
        String urduJob = activity.urduJobInput.getText().toString();
        String urduSpeciality = activity.urduSpecialityInput.getText().toString();
        String urduEducation = activity.urduEducationInput.getText().toString();
        String urduAddress = activity.urduAddressInput.getText().toString();
        String urduTiming = activity.urduTimingInput.getText().toString();

        String phone = activity.phoneInput.getText().toString();

        // The test length() < 1 only rejects an empty string, so a name of one space, " ", passes
        // and is saved.
        if (engName == null || engName.length() < 1) {
            error = true;
            activity.engNameLayout.setError("Type your name");
        }

        if (engSpeciality == null || engSpeciality.length() < 1) {
            error = true;
            activity.engSpecialityLayout.setError("Type your speciality");
        }

        if (engEducation == null || engEducation.length() < 1) {
            error = true;
            activity.engEducationLayout.setError("Type your education");
        }

        if (engAddress == null || engAddress.length() < 1) {
            error = true;
            activity.engAddressLayout.setError("Type your clinic address");
        }

        if (engTiming == null || engTiming.length() < 1) {
            error = true;
            activity.engTimingLayout.setError("Type your clinic time");
        }

        if (!error) {
            // A non-null doctor on the activity means a record already exists, so its fields are
            // overwritten in place and then written back by update, not insert.
            if (activity.doctor != null) {
                activity.doctor.phone = phone;
                activity.doctor.englishName = engName;
                activity.doctor.englishJob = engJob;
                activity.doctor.englishSpeciality = engSpeciality;
                activity.doctor.englishEducation = engEducation;
                activity.doctor.englishAddress = engAddress;
                activity.doctor.englishTiming = engTiming;

                activity.doctor.urduName = urduName;
                activity.doctor.urduJob = urduJob;
                activity.doctor.urduEducation = urduEducation;
                activity.doctor.urduSpeciality = urduSpeciality;
                activity.doctor.urduAddress = urduAddress;
                activity.doctor.urduTiming = urduTiming;

                // A return value above zero counts as success, so zero or a negative value shows
                // the failure toast and leaves the in-memory fields changed anyway.
                if (PrescriptionDatabase.getInstance(activity.context).updateDoctor(activity.doctor) > 0) {
                    Toast.makeText(activity.context, "Bidodata updated successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.context, "Error: Unable to update biodata", Toast.LENGTH_LONG).show();
                }
            } else {
                // With no doctor yet, a new Doctor is created and stored on the activity before
                // the insert, so the activity keeps this object whether or not the insert
                // succeeds.
                activity.doctor = new Doctor();
                activity.doctor.phone = phone;
                activity.doctor.englishName = engName;
                activity.doctor.englishJob = engJob;
                activity.doctor.englishSpeciality = engSpeciality;
                activity.doctor.englishEducation = engEducation;
                activity.doctor.englishAddress = engAddress;
                activity.doctor.englishTiming = engTiming;

                activity.doctor.urduName = urduName;
                activity.doctor.urduJob = urduJob;
                activity.doctor.urduEducation = urduEducation;
                activity.doctor.urduSpeciality = urduSpeciality;
                activity.doctor.urduAddress = urduAddress;
                activity.doctor.urduTiming = urduTiming;

                // As with the update, the insert counts as successful only when it returns a value
                // above zero.
                if (PrescriptionDatabase.getInstance(activity.context).insertDoctor(activity.doctor) > 0) {
                    Toast.makeText(activity.context, "Biodata saved successfully", Toast.LENGTH_LONG).show();
                    // finish() does not end this method, so the patients screen still launches
                    // next, and because this screen has finished, Back from there does not return
                    // to it.
                    activity.finish();

                    Intent go2patients = new Intent(activity.context, PatientsActivity.class);
                    activity.startActivity(go2patients);
                } else {
                    Toast.makeText(activity.context, "Error: Unable to save biodata", Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}
