/*
 * Shows a form for adding or editing a patient and saves it to the prescription database. onCreate
 * binds every input and attaches listener objects from app.ui, each built with this activity. When
 * the launching intent carries a "patient" extra, onCreate also fills the form from that User.
 * isFemale, isPregnant and isLactating are public form state that the pre-fill sets. Saving goes
 * through SavePatientTask, which updates the row when a patient was passed in and inserts one
 * otherwise, then closes the screen on success.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.SavePatientClickListener;
import app.ui.RequiredFieldsToggleListener;
import app.ui.GenderItemClickListener;
import app.ui.GestationalAgeClickListener;
import app.ui.MaritalStatusItemClickListener;
import app.ui.OptionalFieldsToggleListener;
import app.ui.PregnancyToggleListener;
import app.core.db.PrescriptionDatabase;
import app.core.model.User;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AddpatientActivity extends AppCompatActivity {

    /**
     * Holds this activity; the inner task uses it to get the database and to show the error toast.
     */
    public Context context;
    /**
     * Set from the intent's "patient" extra. Null means a new patient, and this choice decides
     * between update and insert when saving.
     */
    public User existingPatient;
    /**
     * Must be assigned before SavePatientTask runs, since doInBackground hands it straight to the
     * database.
     */
    public User newPatient;

    public TextInputEditText nameInput;
    public TextInputLayout nameLayout;

    public AutoCompleteTextView genderInput;
    public TextInputLayout genderLayout;

    public Button addButton;
    public ProgressBar progressBar;

    public TextInputEditText ageInput;
    public TextInputLayout ageLayout;

    public TextInputEditText guardianInput;
    public TextInputLayout guardianLayout;

    public TextInputEditText phoneInput;
    public TextInputLayout phoneLayout;

    public TextInputEditText weightInput;
    public TextInputLayout weightLayout;
    public TextInputEditText notesInput;
    public TextInputLayout notesLayout;

    public TextInputEditText occupationInput;
    public TextInputLayout occupationLayout;
    public TextInputEditText addressInput;

    public TextInputEditText gestationalAgeInput;
    public MaterialButton gestCalcButton;
    public LinearLayout gestCalcContainer;
    public CheckBox ageInMonthsCheckBox;

    /**
     * Options for the gender dropdown. The pre-fill compares the stored value with "female"
     * literally, so these spellings must match what is stored.
     */
    public String[] genderOptions = {"male", "female"};
    public boolean isFemale = false;

    /**
     * Held as 0 or 1. onCreate resets both to 0, and the pre-fill sets at most one of them to 1.
     */
    public int isPregnant;
    public int isLactating;

    public MaterialButtonToggleGroup pregLactToggle;

    public MaterialRippleLayout requiredRipple;
    public ExpandableLayout requiredExpandable;

    public MaterialRippleLayout optionalRipple;
    public ExpandableLayout optionalLayout;

    /**
     * Options for the marital dropdown. "married" is matched literally when deciding whether the
     * pregnancy toggle is shown.
     */
    public String[] maritalOptions = {"married", "unmarried"};
    public AutoCompleteTextView maritalStatusInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpatient);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Patient details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;

        // A missing extra gives null, which leaves the form empty for a new patient.
        existingPatient = (User) getIntent().getSerializableExtra("patient");

        isLactating = 0;
        isPregnant = 0;

        gestCalcContainer = findViewById(R.id.container_gestcalc);
        gestCalcButton = findViewById(R.id.btn_gestcalc);
        gestationalAgeInput = findViewById(R.id.txt_gestationalage);

        requiredRipple = findViewById(R.id.rl_required);
        requiredExpandable = findViewById(R.id.expandable_required);
        requiredRipple.setOnClickListener(new RequiredFieldsToggleListener(this));

        optionalRipple = findViewById(R.id.rl_optional);
        optionalLayout = findViewById(R.id.expandable_optional);
        optionalRipple.setOnClickListener(new OptionalFieldsToggleListener(this));

        progressBar = findViewById(R.id.progressbar);

        nameInput = findViewById(R.id.txt_patientname);
        nameLayout = findViewById(R.id.il_name);

        guardianInput = findViewById(R.id.txt_guardian);
        guardianLayout = findViewById(R.id.il_guardian);

        phoneInput = findViewById(R.id.txt_patientphone);
        phoneLayout = findViewById(R.id.il_phone);

        weightInput = findViewById(R.id.txt_patientweight);
        weightLayout = findViewById(R.id.il_weight);

        genderInput = findViewById(R.id.autoctv_gender);
        genderLayout = findViewById(R.id.il_gender);

        pregLactToggle = findViewById(R.id.toggle_preglact);
        final MaterialButton pregButton = findViewById(R.id.btn_preg);
        final MaterialButton lactButton = findViewById(R.id.btn_lact);
        final MaterialButton preglactNoneButton = findViewById(R.id.btn_preglactnone);

        // Raw adapter over the fixed array, so the dropdown offers exactly these two strings.
        ArrayAdapter genderAdapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, genderOptions);
        genderInput.setAdapter(genderAdapter);
        genderInput.setOnItemClickListener(new GenderItemClickListener(this));

        ageInput = findViewById(R.id.txt_patientage);
        ageLayout = findViewById(R.id.il_age);
        ageInMonthsCheckBox = findViewById(R.id.chk_isageinmonths);

        notesInput = findViewById(R.id.txt_patientnotes);
        notesLayout = findViewById(R.id.il_notes);

        maritalStatusInput = findViewById(R.id.autoctv_maritalstatus);
        final TextInputLayout maritalStatusLayout = findViewById(R.id.il_maritalstatus);
        final ArrayAdapter maritalAdapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, maritalOptions);
        maritalStatusInput.setAdapter(maritalAdapter);
        maritalStatusInput.setOnItemClickListener(new MaritalStatusItemClickListener(this));

        addressInput = findViewById(R.id.txt_patientaddress);
        final TextInputLayout addressLayout = findViewById(R.id.il_address);

        occupationInput = findViewById(R.id.txt_occupation);
        occupationLayout = findViewById(R.id.il_occupation);

        addButton = findViewById(R.id.btn_patientadd);
        addButton.setOnClickListener(new SavePatientClickListener(this));

        // registers the listener in the toggle group's listener set
        pregLactToggle.addOnButtonCheckedListener(new PregnancyToggleListener(this));

        gestCalcButton.setOnClickListener(new GestationalAgeClickListener(this));
        // Copies each stored User field into its matching input, for example email into guardian
        // and lastName into phone. Numeric fields go through String.valueOf, so a stored zero
        // appears as text rather than an empty box.
        if (existingPatient != null) {
            nameInput.setText(existingPatient.name);
            guardianInput.setText(existingPatient.email);
            phoneInput.setText(existingPatient.lastName);
            weightInput.setText(String.valueOf(existingPatient.points));
            // Passing false as the filter flag sets the text without opening the suggestion
            // dropdown.
            genderInput.setText(existingPatient.token, false);
            ageInput.setText(String.valueOf(existingPatient.role));
            ageInMonthsCheckBox.setChecked(existingPatient.verified);
            maritalStatusInput.setText(existingPatient.phone, false);

            // Optional text fields are set only when non-null and are otherwise left empty.
            if (existingPatient.photo != null) {
                occupationInput.setText(existingPatient.photo);
            }
            if (existingPatient.middleName != null) {
                addressInput.setText(existingPatient.middleName);
            }
            if (existingPatient.dateOfBirth != null) {
                notesInput.setText(existingPatient.dateOfBirth);
            }

            // Gender must be non-null for a stored patient, since equals is called on it directly.
            // Marital status is optional and may be null.
            if (existingPatient.token.equals("female")) {
                isFemale = true;
            }

            // pregnancy/lactation choice only applies to married female patients
            if (existingPatient.token.equals("female") && "married".equals(existingPatient.phone)) {
                pregLactToggle.setVisibility(View.VISIBLE);
            }

            // status is tested before gender, so a record with both equal to 1 shows as lactating
            // and isPregnant stays 0. Any other values select the none button.
            if (existingPatient.status == 1) {
                pregLactToggle.check(R.id.btn_lact);
                isLactating = 1;
            } else if (existingPatient.gender == 1) {
                pregLactToggle.check(R.id.btn_preg);
                isPregnant = 1;
            } else {
                pregLactToggle.check(R.id.btn_preglactnone);
            }

            // The gestational age is restored only when present; it is filled even if the toggle
            // stays hidden.
            if (existingPatient.address != null) {
                gestationalAgeInput.setText(existingPatient.address);
            }

        }
    }

    /**
     * Up navigation acts like the back button and closes the form without saving. Returning true
     * marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        onBackPressed();
        return true;
    }

    /**
     * Saves newPatient off the main thread, then either finishes the activity or restores the add
     * button. It reads existingPatient, newPatient and the views directly from the enclosing
     * activity.
     */
    public class SavePatientTask extends AsyncTask<Void, Void, String> {

        /**
         * Receives the value returned by updatePatient or insertPatient. Only a value above zero
         * counts as success.
         */
        public long savedRowId = -1;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The add button is GONE while the save runs, so it cannot be tapped again until the
            // task ends.
            addButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public String doInBackground(Void... voids) {
            // updates the row when editing an existing patient, otherwise inserts a new one
            if (existingPatient != null) {
                PrescriptionDatabase db = PrescriptionDatabase.getInstance(context);
                savedRowId = db.updatePatient(newPatient);
            } else {
                PrescriptionDatabase db = PrescriptionDatabase.getInstance(context);
                savedRowId = db.insertPatient(newPatient);
            }

            // Returns the marker "ok" for a positive result and null otherwise, so a result of 0
            // or -1 ends in the error toast.
            if (savedRowId > 0) {
                return "ok";
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {

            super.onPostExecute(result);
            if (result != null && result.equals("ok")) {
                finish();
            } else {
                // On failure the add button reappears with the form still filled, so the save can
                // be retried.
                addButton.setVisibility(View.VISIBLE);
                Toast.makeText(context, "Error: Unble to add patient", Toast.LENGTH_LONG).show();
            }
            // The progress bar is hidden on both the success and the failure path.
            progressBar.setVisibility(View.GONE);

        }
    }

}
