/*
 * Shows an editable form for the doctor's details in two sets of fields, English and Urdu, plus
 * one shared phone number, each set inside an expandable section. On creation it binds every view
 * to a public field and wires the two section headers and the save button to listener objects that
 * are handed this activity. It then loads the single doctor row from the prescription database and
 * copies each of its values into the matching input. Because the fields are public, those
 * listeners can reach the inputs, layouts and sections, and the save listener finds the form in
 * place whether or not a doctor was loaded.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.db.PrescriptionDatabase;
import app.core.model.Doctor;
import app.ui.DoctorActionClickListener;
import app.ui.DoctorBioButtonListener;
import app.ui.SaveDoctorBiodataListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The doctor's biodata in English and Urdu (the prescription's header); filled from the saved
 * doctor row when there is one.
 */
public class PdoctorbiodataActivity extends AppCompatActivity {

    public Context context;
    public Doctor doctor;
    /**
     * Thirteen inputs: six for English, six for Urdu and one phone number that serves both
     * languages.
     */
    public TextInputEditText engNameInput, engJobInput, engSpecialityInput, engEducationInput, engAddressInput, engTimingInput,
            urduNameInput, urduJobInput, urduSpecialityInput, urduEducationInput, urduAddressInput, urduTimingInput, phoneInput;
    /**
     * Only these five English inputs have their TextInputLayout kept in a field; the job, phone
     * and every Urdu input have none here.
     */
    public TextInputLayout engNameLayout, engSpecialityLayout, engEducationLayout, engAddressLayout, engTimingLayout;
    /**
     * The English and Urdu sections are kept as fields so that code given this activity can expand
     * or collapse them.
     */
    public ExpandableLayout engExpandable, urduExpandable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdoctorbiodata);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Doctor's biodata");
        }
        context = this;
        engNameInput = findViewById(R.id.txt_engname);
        engJobInput = findViewById(R.id.txt_engjob);
        engSpecialityInput = findViewById(R.id.txt_engspeciality);
        engEducationInput = findViewById(R.id.txt_engeducation);
        engAddressInput = findViewById(R.id.txt_engaddress);
        engTimingInput = findViewById(R.id.txt_engtiming);
        phoneInput = findViewById(R.id.txt_phone);
        urduNameInput = findViewById(R.id.txt_urduname);
        urduJobInput = findViewById(R.id.txt_urdujob);
        urduSpecialityInput = findViewById(R.id.txt_urduspeciality);
        urduEducationInput = findViewById(R.id.txt_urdueducation);
        urduAddressInput = findViewById(R.id.txt_urduaddress);
        urduTimingInput = findViewById(R.id.txt_urdutiming);
        engNameLayout = findViewById(R.id.il_engname);
        engSpecialityLayout = findViewById(R.id.il_engspeciality);
        engEducationLayout = findViewById(R.id.il_engeducation);
        engAddressLayout = findViewById(R.id.il_engaddress);
        engTimingLayout = findViewById(R.id.il_engtiming);
        engExpandable = findViewById(R.id.expandable_english);
        urduExpandable = findViewById(R.id.expandable_urdu);
        // Each header gets its own listener class, and every listener is attached before the saved
        // data is loaded, so taps work on both an empty and a prefilled form.
        findViewById(R.id.header_english).setOnClickListener(new DoctorBioButtonListener(this));
        findViewById(R.id.header_urdu).setOnClickListener(new DoctorActionClickListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new SaveDoctorBiodataListener(this));

        // getDoctor gives one Doctor or null; null leaves every input blank and the doctor field
        // null for the listeners.
        doctor = PrescriptionDatabase.getInstance(context).getDoctor();
        if (doctor != null) {
            phoneInput.setText(doctor.phone);
            engNameInput.setText(doctor.englishName);
            engJobInput.setText(doctor.englishJob);
            engSpecialityInput.setText(doctor.englishSpeciality);
            engEducationInput.setText(doctor.englishEducation);
            engAddressInput.setText(doctor.englishAddress);
            engTimingInput.setText(doctor.englishTiming);
            urduNameInput.setText(doctor.urduName);
            urduJobInput.setText(doctor.urduJob);
            urduSpecialityInput.setText(doctor.urduSpeciality);
            urduEducationInput.setText(doctor.urduEducation);
            urduAddressInput.setText(doctor.urduAddress);
            urduTimingInput.setText(doctor.urduTiming);
        }
    }
}
