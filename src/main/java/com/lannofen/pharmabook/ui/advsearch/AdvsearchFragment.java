/*
 * Builds the advanced search screen: a drug autocomplete, company and dosage-form autocompletes,
 * three check boxes, a chip group and a search button. All state lives in public fields, and each
 * listener object is built with this fragment, so the listeners read and change those fields.
 * Those fields are the backing lists, the chosen drugs and company, and the search flags. The
 * three backing lists start empty, and each adapter is created over one of them. The dosage-form
 * area starts hidden, while the company area starts out matching its check box.
 */
package com.lannofen.pharmabook.ui.advsearch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import app.adapter.CompanyAdapter;
import app.adapter.DosageFormAdapter;
import app.adapter.DrugSearchAdapter;
import app.advsearch.CompanyItemClickListener;
import app.advsearch.CompanyToggleListener;
import app.advsearch.DosageFormItemClickListener;
import app.advsearch.DosageFormToggleListener;
import app.advsearch.DrugItemClickListener;
import app.advsearch.ExactMatchCheckedListener;
import app.advsearch.SearchClickListener;
import app.core.model.Keyword;
import app.core.model.Payload;
import app.core.model.Supplier;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

public class AdvsearchFragment extends Fragment {
    public Context context;

    /**
     * Backing lists for the three autocomplete adapters, each created empty in onCreateView.
     */
    public ArrayList<Payload> drugs;
    public ArrayList<Supplier> companies;
    public ArrayList<Keyword> dosageForms;

    /**
     * Current selections, kept here so the click listeners and the search listener built in
     * onCreateView can share them.
     */
    public ArrayList<Payload> selectedDrugs;
    public Supplier selectedCompany;

    public DrugSearchAdapter drugAdapter;
    public CompanyAdapter companyAdapter;
    public DosageFormAdapter dosageFormAdapter;

    public AutoCompleteTextView drugInput, companyInput, dosageFormInput;
    public TextInputLayout companiesContainer, dosageFormsContainer;
    public ChipGroup chipGroup;
    public MaterialButton searchButton;

    /**
     * Search options, all false at start; each listener built below is given this fragment and so
     * reaches these flags.
     */
    public boolean exactSearchEnabled = false;
    public boolean companySearchEnabled = false;
    public boolean dosageFormSearchEnabled = false;

    public MaterialCheckBox exactSearchCheckBox, companyCheckBox, dosageFormCheckBox;

    /**
     * Both start unset, as null and -1, until a listener stores a choice.
     */
    public String selectedDosageForm = null;
    public int selectedCompanyId = -1;

    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_advsearch, container, false);

        context = root.getContext();
        searchButton = root.findViewById(R.id.btn_searchnow);
        exactSearchCheckBox = root.findViewById(R.id.chk_exactsearch);
        companyCheckBox = root.findViewById(R.id.chk_searchbycompany);
        dosageFormCheckBox = root.findViewById(R.id.chk_searchbydosageform);
        companiesContainer = root.findViewById(R.id.container_companies);
        dosageFormsContainer = root.findViewById(R.id.container_dosageforms);
        // The dosage-form area is hidden at start without looking at its check box, unlike the
        // company area, which follows its box further down.
        dosageFormsContainer.setVisibility(View.GONE);
        chipGroup = root.findViewById(R.id.chipgroup);

        drugs = new ArrayList<>();
        selectedDrugs = new ArrayList<>();
        // The drug adapter is created over the still-empty drugs list, and the same list object
        // stays in the field.
        drugAdapter = new DrugSearchAdapter(context, R.layout.item_autocomplete_drug, drugs);
        drugInput = root.findViewById(R.id.autoctv_drug);
        drugInput.setAdapter(drugAdapter);

        companies = new ArrayList<>();
        companyInput = root.findViewById(R.id.autoctv_companies);
        dosageFormInput = root.findViewById(R.id.autoctv_dosageforms);
        dosageForms = new ArrayList<>();
        dosageFormAdapter = new DosageFormAdapter(this.context, R.layout.item_autocomplete_dosageform, dosageForms);
        dosageFormInput.setAdapter(dosageFormAdapter);

        // The company adapter reuses the drug item layout for its rows.
        companyAdapter = new CompanyAdapter(this.context, R.layout.item_autocomplete_drug, companies);
        companyInput.setAdapter(companyAdapter);

        // Every listener receives this fragment, which gives it the input fields, lists and flags
        // declared above.
        drugInput.setOnItemClickListener(new DrugItemClickListener(this));
        companyInput.setOnItemClickListener(new CompanyItemClickListener(this));
        dosageFormInput.setOnItemClickListener(new DosageFormItemClickListener(this));
        exactSearchCheckBox.setOnCheckedChangeListener(new ExactMatchCheckedListener(this));
        dosageFormCheckBox.setOnCheckedChangeListener(new DosageFormToggleListener(this));
        // The company area is matched to the box's state before its listener is attached, because
        // a checked-change listener fires only on later changes and would not set this starting
        // state.
        if (companyCheckBox.isChecked()) {
            companiesContainer.setVisibility(View.VISIBLE);
        }
        else {
            companiesContainer.setVisibility(View.GONE);
        }
        companyCheckBox.setOnCheckedChangeListener(new CompanyToggleListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));

        return root;
    }
}
