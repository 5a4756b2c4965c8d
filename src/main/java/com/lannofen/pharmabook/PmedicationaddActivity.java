/*
 * Builds or edits one medication entry of a prescription. onCreate binds the views and attaches
 * listener classes, each constructed with this activity, for brand autocomplete selection, the
 * brand/generic toggle, the quantity help icon and the save button. It then picks one of three
 * modes from the Intent. A nonzero medicationid loads a stored row and sets editMode; a positive
 * branditemid prefills the draft from the drug database; otherwise an empty draft holds only the
 * patient id. showMedicationDetails renders the draft, and the activity's public fields such as
 * medicationDraft, editMode and brandGeneric hold the state of the screen.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BrandItemClickListener;
import app.ui.BrandToggleListener;
import app.ui.HelpDialogClickListener;
import app.ui.SaveMedicationClickListener;
import app.adapter.BrandAdapter;
import app.adapter.BrandItemsAdapter;
import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;
import app.core.model.Product;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lannofen.pharmabook.Models.BrandItemModel;

import java.util.ArrayList;

/**
 * Screen for adding or editing a single medication in a prescription.
 * The user can search for a drug/brand by name (autocomplete), select
 * it to populate dosage details, and then save.
 */
public class PmedicationaddActivity extends AppCompatActivity {

    // ---- widgets -------------------------------------------------------
    public RecyclerView itemsRecycler;
    public BrandItemsAdapter itemAdapter;
    public BrandAdapter brandAdapter;
    public AppSettings localeHelper;

    public TextView dosageFormText;
    public TextView strengthText;
    public TextView specialInstructionsText;
    public TextView dosageDetailsText;
    public TextView brandQuantityText;

    public LinearLayout nonGenericContainer;
    public LinearLayout genericContainer;

    public TextInputEditText genericNameInput;
    public TextInputEditText genericDosageFormInput;
    public TextInputEditText genericStrengthInput;

    public TextInputLayout brandQuantityLayout;
    public TextInputLayout dosageDetailsLayout;
    public TextInputLayout specialInstructionsLayout;
    public TextInputLayout genericNameLayout;
    public TextInputLayout genericDosageFormLayout;
    public TextInputLayout genericStrengthLayout;

    public AutoCompleteTextView brandAutoComplete;
    public Button addMedicineButton;
    public MaterialButtonToggleGroup brandGenericToggle;

    public TextView brandSelectionInstructions;
    public TextView brandNameText;
    public RelativeLayout brandDetailsContainer;
    public RelativeLayout cautionContainer;

    // ---- state ---------------------------------------------------------
    public Context context;
    /**
     * The Cart model stores a medication: key is the row id, quantity the brand id, price the
     * brand item id, total the brand quantity, address the dosage details and phone the special
     * instructions. date is the generic name, customerName the dosage form, code the strength,
     * status the patient id, and paid marks a generic entry.
     */
    public Cart medicationDraft;
    /**
     * 0 means no brand item was passed; only a positive value selects the prefill mode.
     */
    public int brandItemId = 0;
    public int patientId = 0;
    /**
     * Set only after a stored medication row is loaded; showMedicationDetails then fills in the
     * saved values and hides the brand/generic controls.
     */
    public boolean editMode = false;
    /**
     * Still false when the toggle is first checked, so the non-generic button always starts
     * checked. showMedicationDetails sets it to true for a generic draft.
     */
    public boolean brandGeneric = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmedicationadd);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select Medicine");
        }

        context = this;
        localeHelper = new AppSettings(this);

        brandItemId = getIntent().getIntExtra("branditemid", 0);

        cautionContainer           = findViewById(R.id.rl_caution);
        addMedicineButton          = findViewById(R.id.btn_addmedicine);
        brandQuantityLayout        = findViewById(R.id.il_brandquantity);
        dosageDetailsLayout        = findViewById(R.id.il_dosagedetails);
        specialInstructionsLayout  = findViewById(R.id.il_specialinstructions);
        brandAutoComplete          = findViewById(R.id.autoctv_brand);
        itemsRecycler              = findViewById(R.id.recyclerview_pbranditems);
        brandDetailsContainer      = findViewById(R.id.container_branddetails);
        brandNameText              = findViewById(R.id.txt_brandname);
        brandSelectionInstructions = findViewById(R.id.txt_brandselectioninstructions);
        dosageFormText             = findViewById(R.id.txt_dosageform);
        strengthText               = findViewById(R.id.txt_strength);
        dosageDetailsText          = findViewById(R.id.txt_dosagedetails);
        brandQuantityText          = findViewById(R.id.txt_brandquantity);
        specialInstructionsText    = findViewById(R.id.txt_specialinstructiions);
        genericContainer           = findViewById(R.id.container_generic);
        nonGenericContainer        = findViewById(R.id.container_nongeneric);
        brandGenericToggle         = findViewById(R.id.toggle_genericbrand);

        MaterialButton genericButton   = findViewById(R.id.btn_generic);
        MaterialButton nonGenericButton = findViewById(R.id.btn_nongeneric);
        genericNameLayout          = findViewById(R.id.il_generic_name);
        genericDosageFormLayout    = findViewById(R.id.il_generic_dosageform);
        genericStrengthLayout      = findViewById(R.id.il_generic_strength);
        genericNameInput           = findViewById(R.id.txt_generic_name);
        genericDosageFormInput     = findViewById(R.id.txt_generic_dosageform);
        genericStrengthInput       = findViewById(R.id.txt_generic_strength);

        // showMedicationDetails replaces this hint with one that names the dosage form.
        brandQuantityLayout.setHint("Brand quantity e.g. 14");

        // Starts with an empty list; picking an entry from the dropdown is handled by
        // BrandItemClickListener.
        brandAdapter = new BrandAdapter(context, R.layout.item_autocomplete_brand, new ArrayList<>());
        brandAutoComplete.setAdapter(brandAdapter);
        brandAutoComplete.setOnItemClickListener(new BrandItemClickListener(this));

        itemsRecycler.setLayoutManager(new LinearLayoutManager(context));

        brandQuantityLayout.setEndIconOnClickListener(new HelpDialogClickListener(this));

        // Both input hints switch to Urdu text when AppSettings reports Urdu.
        if (localeHelper.isUrdu()) {
            dosageDetailsLayout.setHint("\u0645\u062b\u0644\u0627 \u062f\u0648 \u06af\u0648\u0644\u06cc\u0627\u06ba \u062f\u0646 \u0645\u06cc\u06ba \u062a\u06cc\u0646 \u0645\u0631\u062a\u0628\u06c1\u06d4\u06d4\u06d4\u0633\u0627\u062a \u062f\u0646 \u06a9\u06d2 \u0644\u0626\u06d2");
            specialInstructionsLayout.setHint("\u0645\u062b\u0644\u0627 \u06a9\u06be\u0627\u0646\u06d2 \u0633\u06d2 \u067e\u06c1\u0644\u06d2 \u062f\u0648\u062f\u06be \u06a9\u06d2 \u0633\u0627\u062a\u06be");
        } else {
            dosageDetailsLayout.setHint("e.g. 2 tabs 3 times daily before meal");
            specialInstructionsLayout.setHint("special instructions e.g. before meal with milk");
        }

        addMedicineButton.setOnClickListener(new SaveMedicationClickListener(this));

        if (brandGeneric) {
            brandGenericToggle.check(R.id.btn_generic);
        } else {
            brandGenericToggle.check(R.id.btn_nongeneric);
        }

        // Added after the initial check, so the check made in code does not reach the listener.
        brandGenericToggle.addOnButtonCheckedListener(new BrandToggleListener(this));

        // --- determine mode: edit existing medication vs add new --------
        if (getIntent().getIntExtra("medicationid", 0) != 0) {
            PrescriptionDatabase prescriptionDatabase = PrescriptionDatabase.getInstance(context);
            int medicationId = getIntent().getIntExtra("medicationid", 0);
            String query = "SELECT * FROM medications WHERE _id = " + medicationId;
            Cursor cursor = null;
            Cart medication = null;
            try {
                cursor = PrescriptionDatabase.database.rawQuery(query, null);
                // Only the first row is read, since the match is on _id.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    medication = new Cart();
                    medication.key          = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    medication.quantity     = cursor.getInt(cursor.getColumnIndexOrThrow("brandid"));
                    medication.price        = cursor.getInt(cursor.getColumnIndexOrThrow("branditemid"));
                    medication.total        = cursor.getInt(cursor.getColumnIndexOrThrow("brandquantity"));
                    medication.address      = cursor.getString(cursor.getColumnIndexOrThrow("dosagedetails"));
                    medication.phone        = cursor.getString(cursor.getColumnIndexOrThrow("specialinstructions"));
                    medication.date         = cursor.getString(cursor.getColumnIndexOrThrow("genericname"));
                    medication.customerName = cursor.getString(cursor.getColumnIndexOrThrow("dosageform"));
                    medication.code         = cursor.getString(cursor.getColumnIndexOrThrow("strength"));
                    medication.status       = cursor.getInt(cursor.getColumnIndexOrThrow("patientid"));
                    // The brand and brand item are looked up again in the drug database by the
                    // stored brandid and branditemid, so showMedicationDetails can read their
                    // name, dosage form and strength.
                    medication.product = PharmaDatabase.getInstance(prescriptionDatabase.context).getBrandById(medication.quantity);
                    medication.brand   = PharmaDatabase.getInstance(prescriptionDatabase.context).getItemById(medication.price);
                    // a stored generic name marks a generic (non-brand) medication
                    if (medication.date != null) {
                        medication.paid = true;
                    }
                }
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) cursor.close();
            }
            medicationDraft = medication;
            editMode = true;
            // No row (e.g. a medicine deleted meanwhile) or a failed query: the screen says so and
            // closes.
            if (medicationDraft == null) {
                Toast.makeText(context, "Error: Unable to open the selected medicine", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            showMedicationDetails();
        } else if (brandItemId > 0) {
            // Prefill mode: the draft gets the patient id, a quantity of 0, the given item and the
            // brand resolved from the item's brandid. The toggle and non-generic container are
            // hidden, so this screen shows only that item.
            patientId = getIntent().getIntExtra("patientid", 0);
            BrandItemModel brandItem = PharmaDatabase.getInstance(context).getItemById(brandItemId);
            Product brand = PharmaDatabase.getInstance(context).getBrandById(brandItem.brandid);
            medicationDraft = new Cart();
            medicationDraft.status   = patientId;
            medicationDraft.total    = 0;
            medicationDraft.quantity = brand.key;
            medicationDraft.product  = brand;
            medicationDraft.brand    = brandItem;
            medicationDraft.price    = brandItemId;
            brandGenericToggle.setVisibility(View.GONE);
            nonGenericContainer.setVisibility(View.GONE);
            showMedicationDetails();
        } else {
            // New entry: the draft has no brand or item yet, so the detail panel is not filled
            // here.
            patientId = getIntent().getIntExtra("patientid", 0);
            medicationDraft = new Cart();
            medicationDraft.status = patientId;
            medicationDraft.total  = 0;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes back and returns true to mark the up action as handled.
        super.onSupportNavigateUp();
        onBackPressed();
        return true;
    }

    /**
     * Populates the detail panel from the currently selected brand/generic medication.
     */
    public void showMedicationDetails() {
        // Empty defaults keep the text views blank when the draft has no brand or item attached.
        String brandName = "";
        String dosageForm = "";
        String strength = "";

        brandDetailsContainer.setVisibility(View.VISIBLE);

        // A generic draft takes its name, form and strength from the draft's own strings instead
        // of the linked brand and item, and also sets brandGeneric.
        if (medicationDraft.paid) {
            brandName  = medicationDraft.date;
            dosageForm = medicationDraft.customerName;
            strength   = medicationDraft.code;
            brandGeneric = true;
        } else {
            if (medicationDraft.product != null) {
                brandName = medicationDraft.product.name;
            }
            if (medicationDraft.brand != null) {
                dosageForm = medicationDraft.brand.dosageform;
                strength   = medicationDraft.brand.strength;
            }
        }

        brandNameText.setText(brandName);
        dosageFormText.setText(dosageForm);
        strengthText.setText(strength);
        // For example, a dosage form of "Tablet" gives the hint "How much Tablet(unit quantity)?".
        brandQuantityLayout.setHint("How much " + dosageForm + "(unit quantity)?");

        if (editMode) {
            dosageDetailsText.setText(medicationDraft.address);
            // total is an int, so it is turned into text before display; a stored quantity of 14
            // shows as "14".
            brandQuantityText.setText(String.valueOf(medicationDraft.total));
            specialInstructionsText.setText(medicationDraft.phone);
            brandGenericToggle.setVisibility(View.GONE);
            nonGenericContainer.setVisibility(View.GONE);
        }
    }
}
