/*
 * Validates the add-patient form into a User, showing every field error at once, and hands a valid
 * User to the activity's SavePatientTask for saving on the thread pool. Fields are copied into
 * User members whose names differ from the form fields, such as the guardian name into email and
 * the weight into points. Any exception while reading the form is shown as a toast and blocks the
 * save.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.AddpatientActivity;

import app.core.db.DrugUtils;
import app.core.model.User;

import java.util.Calendar;

public class SavePatientClickListener implements View.OnClickListener {
    public final AddpatientActivity activity;

    public SavePatientClickListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        User user = new User();

        // Carries over the key of the patient being edited; for a new patient the key is left at
        // User's default.
        if (activity.existingPatient != null) {
            user.key = activity.existingPatient.key;
        }

        // --- Reset errors first ---
        activity.nameLayout.setError(null);
        activity.guardianLayout.setError(null);
        activity.phoneLayout.setError(null);
        activity.genderLayout.setError(null);
        activity.ageLayout.setError(null);
        activity.notesLayout.setError(null);
        activity.occupationLayout.setError(null);

        // Stays set when reading the form throws
        boolean error = true;

        try {

            // Collects failures without returning early, so every invalid field gets its own error
            // message in one pass.
            boolean invalid = false;

            // --- Patient Name (required) ---
            String noData = activity.nameInput.getText().toString();
            // Bounds are inclusive: a 6-character name passes, while a 5- or 21-character name
            // fails.
            if (noData.length() >= 6 && noData.length() <= 20) {
                user.name = noData;
            } else {
                invalid = true;
                activity.nameLayout.setError("Name length must be 6 to 20");
            }

            // --- Guardian Name (required) ---
            noData = activity.guardianInput.getText().toString();
            if (noData.length() >= 6 && noData.length() <= 20) {
                user.email = noData;
            } else {
                invalid = true;
                activity.guardianLayout.setError("Guardian name length must be 6 to 20");
            }

            // --- Weight (optional) ---
            if (activity.weightInput.getText().toString().length() > 0) {
                // A non-numeric weight such as "70kg" makes parseInt throw, which skips the rest
                // of the form and leaves error true.
                user.points = Integer.parseInt(activity.weightInput.getText().toString());
            }

            // --- Gender (required) ---
            noData = activity.genderInput.getText().toString();
            if (noData.length() > 0) {
                user.token = noData;
            } else {
                invalid = true;
                activity.genderLayout.setError("Kindly select a gender");
            }

            // --- Age (required) ---
            if (activity.ageInput.getText().toString().length() > 0) {
                int age = Integer.parseInt(activity.ageInput.getText().toString());
                // Zero or negative ages fail, and a non-numeric age throws just like the weight.
                if (age >= 1) {
                    user.role = age;
                } else {
                    invalid = true;
                    activity.ageLayout.setError("Valid age is required");
                }
            } else {
                invalid = true;
                activity.ageLayout.setError("Valid age is required");
            }

            // --- Age Type (Year or Month) ---
            if (activity.ageInMonthsCheckBox.isChecked()){
                // verified records whether the age is given in months rather than years.
                user.verified = true;
            }else {
                user.verified = false;
            }

            // --- Marital Status (optional) ---
            noData = activity.maritalStatusInput.getText().toString();
            if (noData.length() > 0) {
                user.phone = noData;
            }

            // --- Gestation age (optional) ---
            user.address = activity.gestationalAgeInput.getText().toString();

            // --- Occupation (optional) ---
            noData = activity.occupationInput.getText().toString();
            if (noData.length() > 0) {
                // Occupation may be empty, but a value over 20 characters is rejected; a value of
                // up to 20 characters is stored in photo.
                if (noData.length() > 20) {
                    invalid = true;
                    activity.occupationLayout.setError("Occupation field must contain 20 chars");
                } else {
                    user.photo = noData;
                }
            }

            // --- Phone (optional) ---
            user.lastName = activity.phoneInput.getText().toString();

            // --- Address (optional) ---
            user.middleName = activity.addressInput.getText().toString();

            // --- Notes (optional) ---
            user.dateOfBirth = activity.notesInput.getText().toString();

            // --- Lactating ---
            user.status = activity.isLactating;

            // --- Pregnant ---
            user.gender = activity.isPregnant;

            // Reached only when no parse threw, so error ends false only if every check passed.
            error = invalid;

        } catch (Exception e) {
            Toast.makeText(activity.context, e.toString(), Toast.LENGTH_LONG).show();
        }

        // --- Save patient if no errors ---
        if (!error) {
            // avatar gets the current time only on a valid save, and newPatient is assigned before
            // the task starts so it is in place when the task runs.
            user.avatar = DrugUtils.formatDateTime(Calendar.getInstance().getTime());
            activity.newPatient = user;
            activity.new SavePatientTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
