/*
 * Builds the add or edit screen for one clinical detail of a patient. It reads the patient id and
 * an optional ClinicalDetail from the launching intent, then fills the title dropdown from the
 * titles saved in the prescription database. Title picks, save and close each go to a listener
 * object that is handed this activity, which is why the views and state are public fields. When a
 * detail is passed in, editMode is set and the form is prefilled before the user can act.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.ClinicalDetailTitleAdapter;
import app.core.db.PrescriptionDatabase;
import app.core.model.ClinicalDetail;
import app.core.model.ClinicalDetailTitle;
import app.ui.CloseActivityClickListener;
import app.ui.SaveDetailsClickListener;
import app.ui.SelectSavedDetailListener;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Adds one clinical detail of the patient in "patientid" under a picked title, or edits the one
 * passed as "object" (its title then stays fixed).
 */
public class PcdetailsaddActivity extends AppCompatActivity {

    public Context context;
    public int patientId;
    public boolean editMode = false;
    public ClinicalDetail clinicalDetail;
    public ClinicalDetailTitle selectedTitle;
    public AutoCompleteTextView titleInput;
    public EditText detailsInput;
    public TextInputLayout titleLayout, detailsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcdetailsadd);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Clinical details");
        }
        context = this;
        // A missing extra gives 0, so a launch without a patient id works on patient 0 rather than
        // failing.
        patientId = getIntent().getIntExtra("patientid", 0);
        // This is null when the intent has no "object" extra, and that null is what keeps the
        // screen in add mode below.
        clinicalDetail = (ClinicalDetail) getIntent().getSerializableExtra("object");

        titleLayout = findViewById(R.id.il_title);
        detailsLayout = findViewById(R.id.il_details);
        titleInput = findViewById(R.id.autoctv_title);
        detailsInput = findViewById(R.id.txt_details);
        // The dropdown entries are read from the database once, when the screen is created, so
        // titles saved later appear only after the screen is created again.
        titleInput.setAdapter(new ClinicalDetailTitleAdapter(context, R.layout.support_simple_spinner_dropdown_item,
                PrescriptionDatabase.getInstance(context).getClinicalDetailTitles()));
        titleInput.setOnItemClickListener(new SelectSavedDetailListener(this));
        findViewById(R.id.btn_save).setOnClickListener(new SaveDetailsClickListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new CloseActivityClickListener(this));

        // Edit mode is decided only by whether an object came with the intent; the patient id
        // plays no part in it.
        if (clinicalDetail != null) {
            editMode = true;
            // Passing false sets the text without filtering, so no dropdown of matches pops up for
            // the prefilled title; the box is then disabled so an existing detail keeps its title.
            titleInput.setText(clinicalDetail.manufacturer.name, false);
            titleInput.setEnabled(false);
            detailsInput.setText(clinicalDetail.title);
        }
    }
}
