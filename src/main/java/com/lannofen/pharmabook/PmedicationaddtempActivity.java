/*
 * Provides the screen for creating or editing one medicine template, which is held in a Cart whose
 * fields carry the meditemp columns. onCreate binds the views and attaches the autocomplete, help,
 * save and type-toggle listeners, each given this activity. It then chooses one of three starts
 * from the intent extras: edit a stored template, start from a preselected brand item, or start
 * blank. The first two fill medication and call showBrandDetails, which reads isEditing and
 * medication, so both must be set before that call.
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

import app.ui.TemplateBrandItemClickListener;
import app.ui.HelpClickListener;
import app.ui.MedicineTypeToggleListener;
import app.ui.SaveMedicineClickListener;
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

public class PmedicationaddtempActivity extends AppCompatActivity {
    public Context context;
    /**
     * The template being built or edited. Its fields hold meditemp columns: quantity is brandid,
     * price is branditemid, total is brandquantity, address is dosagedetails, phone is
     * specialinstructions, date is genericname, customerName is dosageform, code is strength,
     * status is the patient id, and paid marks a generic template.
     */
    public Cart medication;
    public BrandAdapter brandSuggestionAdapter;
    public BrandItemsAdapter brandItemAdapter;
    /**
     * branditemId comes from the "branditemid" extra and picks the second start path in onCreate
     * when above zero. patientId comes from "patientid" and stays 0 when that extra is absent.
     */
    public int branditemId = 0, patientId = 0;
    public AutoCompleteTextView brandAutoComplete;
    public RecyclerView brandItemsRecycler;
    public TextInputLayout brandQuantityLayout, dosageDetailsLayout, specialInstructionsLayout, genericNameLayout,
            genericDosageFormLayout, genericStrengthLayout;
    public TextInputEditText genericNameInput, genericDosageFormInput, genericStrengthInput;
    public TextView brandSelectionInstructions, brandNameText, dosageFormText, strengthText, dosageDetailsText,
            brandQuantityText, specialInstructionsText;
    public Button addMedicineButton;
    public RelativeLayout cautionContainer, brandDetailsContainer;
    public LinearLayout genericContainer, nonGenericContainer;
    /**
     * isEditing is set only when a stored template is opened. isGeneric is set by showBrandDetails
     * when the template is generic.
     */
    public boolean isEditing = false, isGeneric = false;
    public MaterialButtonToggleGroup genericBrandToggle;
    public AppSettings languageSettings;

    @Override
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        onBackPressed();
        return true;
    }

    /**
     * Fills the brand details panel from medication, so medication must be non-null here. A
     * generic template (paid) shows its stored name, form and strength text. Any other template
     * shows the looked-up product and brand values, or empty text when a lookup returned null.
     */
    public void showBrandDetails() {
        brandDetailsContainer.setVisibility(View.VISIBLE);
        String brandName, brandDosageForm, brandStrength;
        if (medication.paid) {
            isGeneric = true;
            brandName = medication.date;
            brandDosageForm = medication.customerName;
            brandStrength = medication.code;
        } else {
            brandName = medication.product != null ? medication.product.name : "";
            brandDosageForm = medication.brand != null ? medication.brand.dosageform : "";
            brandStrength = medication.brand != null ? medication.brand.strength : "";
        }

        brandNameText.setText(brandName);
        dosageFormText.setText(brandDosageForm);
        strengthText.setText(brandStrength);
        // The hint reuses the dosage form with no space before the bracket. For example, "Tablet"
        // gives "How much Tablet(unit quantity)?".
        brandQuantityLayout.setHint("How much " + brandDosageForm + "(unit quantity)?");

        // When editing, the stored dosage, quantity and instructions are shown. The generic/brand
        // toggle and the non-generic container are hidden, so the template type cannot be
        // switched.
        if (isEditing) {
            dosageDetailsText.setText(medication.address);
            brandQuantityText.setText(String.valueOf(medication.total));
            specialInstructionsText.setText(medication.phone);
            genericBrandToggle.setVisibility(View.GONE);
            nonGenericContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmedicationadd);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Select Medicine");
        }
        context = PmedicationaddtempActivity.this;
        languageSettings = new AppSettings(context);
        // Defaults to 0, which skips the preselected brand item path below.
        branditemId = getIntent().getIntExtra("branditemid", 0);
        cautionContainer = findViewById(R.id.rl_caution);

        addMedicineButton = findViewById(R.id.btn_addmedicine);
        brandQuantityLayout = findViewById(R.id.il_brandquantity);
        dosageDetailsLayout = findViewById(R.id.il_dosagedetails);
        specialInstructionsLayout = findViewById(R.id.il_specialinstructions);
        brandAutoComplete = findViewById(R.id.autoctv_brand);
        brandItemsRecycler = findViewById(R.id.recyclerview_pbranditems);
        brandDetailsContainer = findViewById(R.id.container_branddetails);
        brandNameText = findViewById(R.id.txt_brandname);
        brandSelectionInstructions = findViewById(R.id.txt_brandselectioninstructions);
        dosageFormText = findViewById(R.id.txt_dosageform);
        strengthText = findViewById(R.id.txt_strength);
        dosageDetailsText = findViewById(R.id.txt_dosagedetails);
        brandQuantityText = findViewById(R.id.txt_brandquantity);
        specialInstructionsText = findViewById(R.id.txt_specialinstructiions);

        genericContainer = findViewById(R.id.container_generic);
        nonGenericContainer = findViewById(R.id.container_nongeneric);
        genericBrandToggle = findViewById(R.id.toggle_genericbrand);
        MaterialButton genericButton = findViewById(R.id.btn_generic);
        MaterialButton nonGenericButton = findViewById(R.id.btn_nongeneric);
        genericNameLayout = findViewById(R.id.il_generic_name);
        genericDosageFormLayout = findViewById(R.id.il_generic_dosageform);
        genericStrengthLayout = findViewById(R.id.il_generic_strength);
        genericNameInput = findViewById(R.id.txt_generic_name);
        genericDosageFormInput = findViewById(R.id.txt_generic_dosageform);
        genericStrengthInput = findViewById(R.id.txt_generic_strength);

        // This placeholder hint is replaced by the dosage-form hint once showBrandDetails runs.
        brandQuantityLayout.setHint("Brand quantity e.g. 14");

        // The suggestion adapter starts with an empty product list.
        brandSuggestionAdapter = new BrandAdapter(context, R.layout.item_autocomplete_brand, new ArrayList<Product>());
        brandAutoComplete.setAdapter(brandSuggestionAdapter);
        brandAutoComplete.setOnItemClickListener(new TemplateBrandItemClickListener(PmedicationaddtempActivity.this));

        brandItemsRecycler.setLayoutManager(new LinearLayoutManager(context));

        brandQuantityLayout.setEndIconOnClickListener(new HelpClickListener(PmedicationaddtempActivity.this));

        // Urdu or English example hints are picked from the stored language setting. Only these
        // two hints are switched.
        if (languageSettings.isUrdu()) {
            dosageDetailsLayout.setHint("مثلا دو گولیاں دن میں تین مرتبہ۔۔۔سات دن کے لئے");
            specialInstructionsLayout.setHint("مثلا کھانے سے پہلے دودھ کے ساتھ");
        } else {
            dosageDetailsLayout.setHint("e.g. 2 tabs 3 times daily before meal");
            specialInstructionsLayout.setHint("special instructions e.g. before meal with milk");
        }
        addMedicineButton.setOnClickListener(new SaveMedicineClickListener(PmedicationaddtempActivity.this));

        if (isGeneric) {
            genericBrandToggle.check(R.id.btn_generic);
        } else {
            genericBrandToggle.check(R.id.btn_nongeneric);
        }
        genericBrandToggle.addOnButtonCheckedListener(new MedicineTypeToggleListener(PmedicationaddtempActivity.this));

        // A "medicationid" extra takes priority over "branditemid". If both are present, the
        // screen edits the stored template.
        if (getIntent().getIntExtra("medicationid", 0) != 0) {
            PrescriptionDatabase prescriptionDatabase = PrescriptionDatabase.getInstance(context);
            int medicationId = getIntent().getIntExtra("medicationid", 0);
            String query = "SELECT * FROM meditemp WHERE _id = " + medicationId;
            Cart template = null;
            Cursor cursor = null;
            // a partially read template is kept if reading a column fails
            try {
                // The query runs on the static database field after getInstance has been called on
                // the line before. The id is an int, so the concatenated SQL holds only digits.
                cursor = PrescriptionDatabase.database.rawQuery(query, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    template = new Cart();
                    template.key = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    template.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("brandid"));
                    template.price = cursor.getInt(cursor.getColumnIndexOrThrow("branditemid"));
                    template.total = cursor.getInt(cursor.getColumnIndexOrThrow("brandquantity"));
                    template.address = cursor.getString(cursor.getColumnIndexOrThrow("dosagedetails"));
                    template.phone = cursor.getString(cursor.getColumnIndexOrThrow("specialinstructions"));
                    template.date = cursor.getString(cursor.getColumnIndexOrThrow("genericname"));
                    template.customerName = cursor.getString(cursor.getColumnIndexOrThrow("dosageform"));
                    template.code = cursor.getString(cursor.getColumnIndexOrThrow("strength"));
                    // A non-null genericname marks the template as generic. A NULL column leaves
                    // paid false, and the template is shown through its brand lookups.
                    if (template.date != null) {
                        template.paid = true;
                    }
                    // The stored brandid and branditemid are resolved through PharmaDatabase,
                    // using the context held by the prescription database instance.
                    template.product = PharmaDatabase.getInstance(prescriptionDatabase.context).getBrandById(template.quantity);
                    template.brand = PharmaDatabase.getInstance(prescriptionDatabase.context).getItemById(template.price);
                }
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            medication = template;
            // isEditing must be set before showBrandDetails, which reads it to fill in the stored
            // values and hide the type toggle.
            isEditing = true;
            // No row (e.g. a template deleted meanwhile) or a failed query: the screen says so and
            // closes.
            if (medication == null) {
                Toast.makeText(context, "Error: Unable to open the selected template", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            showBrandDetails();
        } else if (branditemId > 0) {
            patientId = getIntent().getIntExtra("patientid", 0);
            BrandItemModel brand = PharmaDatabase.getInstance(context).getItemById(branditemId);
            // The product is found through the brand item's brandid, so the item lookup must come
            // first.
            Product product = PharmaDatabase.getInstance(context).getBrandById(brand.brandid);
            medication = new Cart();
            // The patient id goes into status and the quantity starts at 0. The product key and
            // item id are stored in quantity and price, the same slots a loaded template uses.
            medication.status = patientId;
            medication.total = 0;
            medication.quantity = product.key;
            medication.product = product;
            medication.brand = brand;
            medication.price = branditemId;
            showBrandDetails();
        } else {
            // With neither extra, medication is an empty Cart for the patient, and
            // showBrandDetails is not called, so the details panel keeps its layout visibility.
            patientId = getIntent().getIntExtra("patientid", 0);
            medication = new Cart();
            medication.status = patientId;
            medication.total = 0;
        }
    }
}
