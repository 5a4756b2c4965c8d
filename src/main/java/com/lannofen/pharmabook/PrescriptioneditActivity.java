/*
 * Builds the edit screen for one patient's prescription, where the patient arrives as a serialized
 * intent extra. PrescriptionAnalysisTask loads that patient's medications and clinical details and
 * totals unpaid prices. When the ai setting is on, it also collects drug interaction, pregnancy
 * and lactation warnings. onPreExecute hides the main content behind a progress area.
 * doInBackground fills the shared fields medications, totalPrice, interactionWarnings and
 * clinicalDetails, and onPostExecute binds them to two RecyclerViews, the price label and the
 * warning card. The task starts in onCreate and again on each onResume, while analysisRunning
 * blocks a new start during a run in flight.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AddMedicationClickListener;
import app.ui.AddPatientDetailsClickListener;
import app.ui.InteractionDetailsClickListener;
import app.ui.PrescriptionEditListenerImpl;
import app.ui.PrescriptionItemActionListener;
import app.ui.TempMedicationClickListener;
import app.adapter.MedicineAdapter;
import app.adapter.PcDetailsAdapter;
import app.core.db.AppSettings;
import app.core.db.DrugInteractionDatabase;
import app.core.db.PharmaDatabase;
import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;
import app.core.model.Form;
import app.core.model.ClinicalDetail;
import app.core.model.Payload;
import app.core.model.LactationCaution;
import app.core.model.Interaction;
import app.core.model.PregnancyCaution;
import app.core.model.User;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Locale;

public class PrescriptioneditActivity extends AppCompatActivity {

    public User patient;
    public Context context;
    /**
     * Holds the latest analysis run; it is replaced each time onCreate or onResume starts one.
     */
    public PrescriptioneditActivity.PrescriptionAnalysisTask analysisTask;
    public ArrayList<Cart> medications;
    public RecyclerView medicationsRecycler, clinicalRecycler;
    public TextView clinicalStatus, statusText, medicineStatus, totalPriceText;
    public LinearLayout progressContainer, mainContainer;
    public ProgressBar progressBar;
    public Button medicineAddButton,clinicalAddButton, medicineTemplateButton;
    public ArrayList<ClinicalDetail> clinicalDetails;
    public MaterialCardView warningCard;
    /**
     * Stays null unless a run inserts at least two drug forms, so it remains null when ai is off
     * or there are fewer than two medications.
     */
    public ArrayList<Interaction> interactionWarnings;
    public AppSettings prefs;
    /**
     * Overwritten from the ai preference in onCreate, where an unset preference counts as enabled.
     */
    public boolean  aiEnabled = false;
    /**
     * Holds the sum of unpaid item subtotals for the latest run and is reset to zero at the start
     * of each run.
     */
    public Double totalPrice = 0.00;
    /**
     * Set true in onPreExecute and false at the very end of onPostExecute; onResume checks it so
     * it does not start an overlapping run.
     */
    public boolean analysisRunning = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescriptionedit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Edit Prescription");
        }

        prefs = new AppSettings(context);
        this.aiEnabled = prefs.prefs.getBoolean("ai", true);

        // retrieve selected patient
        Intent intent = getIntent();
        // The launching screen must supply this extra, because its name sets the title and its key
        // drives every database query in the task.
        patient = (User) intent.getSerializableExtra("patient");
        getSupportActionBar().setTitle(patient.name);

        progressContainer = findViewById(R.id.container_progress);
        mainContainer =  findViewById(R.id.container_main);
        warningCard = findViewById(R.id.container_warning);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);

        LinearLayout medicationContainer = findViewById(R.id.container_medication);

        warningCard.setOnClickListener(new InteractionDetailsClickListener(this));

        // executeOnExecutor calls onPreExecute on this thread before returning, so analysisRunning
        // is already true when onResume follows and the first onResume does not start a second
        // run.
        analysisTask = new PrescriptioneditActivity.PrescriptionAnalysisTask();
        analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public class PrescriptionAnalysisTask extends AsyncTask<Void, String, String> {
        /**
         * Counts the drug forms copied into the interaction table during this run; the interaction
         * query needs at least two.
         */
        public int insertedCount = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            analysisRunning = true;

            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Analyzing ...");
            mainContainer.setVisibility(View.GONE);
            warningCard.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(Void... params) {
            // clear previously selected drugs
            DrugInteractionDatabase.getInstance(context).clearSelectedDrugs();

            // initialize fields
            interactionWarnings = null;
            insertedCount = 0;

            // retrieve medications from db
            medications = PrescriptionDatabase.getInstance(context).getMedications(patient.key);

            // calculate total price
            totalPrice = 0.00;
            // A null list skips pricing, leaving the total at 0.0.
            if (medications != null) {
                for (Cart instance : medications) {
                    // Only items not marked paid count toward the total and toward every check
                    // below.
                    if (instance.paid == false) {
                        float price = instance.brand.priceperunit * instance.total;
                        // Each subtotal is rounded to two decimals before it is added. For
                        // example, 0.333 per unit times 3 units gives 0.999, which is formatted as
                        // 1.00 and added as 1.0. Locale.US keeps a dot as the decimal separator so
                        // parseDouble can read the string back.
                        double subTotal = Double.parseDouble(String.format(Locale.US, "%.2f", price));
                        totalPrice += subTotal;
                    }
                }
            }

            // AI features start here
            if (aiEnabled) {

                // start AI (drug-drug interactions)
                if ((medications != null) && (medications.size() > 1)) {
                    // Forms for every subcategory key of every unpaid item go into the
                    // selected-drugs table cleared at the start of the run, so the interaction
                    // query sees only this prescription's drugs.
                    for (Cart instance : medications) {
                        if (instance.paid == false) {
                            for (Payload payload : instance.product.subcategories) {
                                Form form = DrugInteractionDatabase.getInstance(context).getSelectedFormByDrugId(payload.key);
                                if (form != null) {
                                    insertedCount++;
                                    DrugInteractionDatabase.getInstance(context).insertSelectedDrugs(form.key, form.name);
                                }
                            }
                        }
                    }

                    // For example, two unpaid items that each have one key mapping to a form give
                    // insertedCount 2 and trigger the query. A single found form leaves
                    // interactionWarnings null.
                    if (insertedCount > 1) {
                        interactionWarnings = DrugInteractionDatabase.getInstance(context).getInteractions();
                    }
                }


                if (medications != null) {
                    // check pregnancy category of drugs if patient is pregnant
                    if (patient.token.equals("female") && (patient.gender == 1)) {
                        // Entered only when token equals female and gender is 1. Each unpaid item
                        // gets a fresh list that gathers cautions across all of its subcategory
                        // keys.
                        for (int i = 0; i < medications.size(); i++) {
                            ArrayList<PregnancyCaution> warnings = new ArrayList<>();
                            Cart cart = medications.get(i);
                            if (cart.paid == false) {
                                for (int j = 0; j < cart.product.subcategories.size(); j++) {
                                    Payload payload = cart.product.subcategories.get(j);
                                    ArrayList<PregnancyCaution> stock = PharmaDatabase.getInstance(context).getPregnancyCautions(payload.key);
                                    if (stock != null) {
                                        warnings.addAll(stock);
                                        // Assigned only after a non-null result, so when all of an
                                        // item's keys return null, options is not set by this
                                        // pass.
                                        medications.get(i).options = warnings;
                                    }
                                }

                                // insert summary details
                                if (medications.get(i).options != null) {
                                    // For example, three cautions gathered from two keys give the
                                    // note "3 warning(s) detected. Tap for details".
                                    int summaryTotal = medications.get(i).options.size();
                                    String summary = summaryTotal + " warning(s) detected. Tap for details";
                                    medications.get(i).note = summary;
                                }
                            }
                        }
                    }


                    // check contra-indications in lactation for drugs if patient is breastfeeding
                    if (patient.token.equals("female") && (patient.status == 1)) {
                        // Entered when token equals female and status is 1. This pass can run
                        // after the pregnancy pass, and then the note written here replaces the
                        // pregnancy note.
                        for (int i = 0; i < medications.size(); i++) {
                            ArrayList<LactationCaution> warnings = new ArrayList<>();
                            Cart cart = medications.get(i);
                            if (cart.paid == false) {
                                for (int j = 0; j < cart.product.subcategories.size(); j++) {
                                    Payload payload = cart.product.subcategories.get(j);
                                    ArrayList<LactationCaution> cautions = PharmaDatabase.getInstance(context).getLactationCautions(payload.key);
                                    if (cautions != null) {
                                        warnings.addAll(cautions);
                                        // rankings holds the lactation cautions for this item.
                                        medications.get(i).rankings = warnings;
                                    }
                                }

                                // insert summary details
                                int summaryTotal = warnings.size();
                                // Unlike the pregnancy pass, the note is written for every unpaid
                                // item, even when no cautions were found, which gives "0
                                // warning(s) detected".
                                String summary = summaryTotal + " warning(s) detected. Tap for details";
                                medications.get(i).note = summary;

                            }
                        }
                    }
                }
            }
            // AI features end


            // retrieve clinical details
            clinicalDetails = PrescriptionDatabase.getInstance(context).getClinicalDetails(patient.key);

            // The return value is unused; onPostExecute reads the fields set above instead.
            return null;
        }


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            statusText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);

            // Views are looked up and listeners reattached on every run, so a rerun from onResume
            // binds fresh adapters to the reloaded lists.
            medicationsRecycler = findViewById(R.id.recyclerview_medications);
            medicineStatus = findViewById(R.id.txt_medicine_status);
            medicineAddButton = findViewById(R.id.btn_medicineadd);
            medicineTemplateButton = findViewById(R.id.btn_medicinetemplate);
            totalPriceText = findViewById(R.id.txt_totalprice);
            medicineAddButton.setOnClickListener(new AddMedicationClickListener(PrescriptioneditActivity.this));
            medicineTemplateButton.setOnClickListener(new TempMedicationClickListener(PrescriptioneditActivity.this));

            // A null list shows the no medicine message, while an empty but non-null list still
            // gets an adapter.
            if (medications != null) {
                medicationsRecycler.setLayoutManager(new LinearLayoutManager(context));
                medicationsRecycler.setVisibility(View.VISIBLE);
                medicineStatus.setVisibility(View.GONE);
                MedicineAdapter medicineAdapter = new MedicineAdapter(context, medications, new PrescriptionItemActionListener(PrescriptioneditActivity.this));
                medicationsRecycler.setAdapter(medicineAdapter);
            } else {
                medicineStatus.setVisibility(View.VISIBLE);
                medicineStatus.setText("No medicine added");
                medicationsRecycler.setVisibility(View.GONE);
            }


            clinicalRecycler = findViewById(R.id.recyclerview_clinicaldetails);
            clinicalRecycler.setLayoutManager(new LinearLayoutManager(context));
            clinicalStatus = findViewById(R.id.txt_clinicaldetails_status);
            clinicalAddButton = findViewById(R.id.btn_clinicaldetailsadd);
            clinicalAddButton.setOnClickListener(new AddPatientDetailsClickListener(PrescriptioneditActivity.this));

            if (clinicalDetails != null) {
                clinicalRecycler.setVisibility(View.VISIBLE);
                clinicalStatus.setVisibility(View.GONE);
                PcDetailsAdapter pcDetailAdapter = new PcDetailsAdapter(context, clinicalDetails, new PrescriptionEditListenerImpl(PrescriptioneditActivity.this));
                clinicalRecycler.setAdapter(pcDetailAdapter);

            } else {
                clinicalRecycler.setVisibility(View.GONE);
                clinicalStatus.setVisibility(View.VISIBLE);
            }

            // show warning bar
            if (interactionWarnings != null) {
                int warningCount = interactionWarnings.size();
                // The card, hidden in onPreExecute, reappears only when the interaction query
                // returned at least one entry.
                if (warningCount > 0) {
                    warningCard.setVisibility(View.VISIBLE);
                }
            }

            // The accumulated sum is rounded again because adding two-decimal doubles can leave
            // binary remainders; for example, 0.1 plus 0.2 prints as 0.30000000000000004 before
            // this step.
            totalPrice = Double.parseDouble(String.format(Locale.US, "%.2f", totalPrice));
            totalPriceText.setText("E.Total: " + totalPrice);

            // Cleared last, so an onResume arriving before this point does not start an
            // overlapping run.
            analysisRunning = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!analysisRunning) {
            analysisTask = new PrescriptioneditActivity.PrescriptionAnalysisTask();
            analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow is handled as a back press.
        onBackPressed();
        return true;
    }


}
