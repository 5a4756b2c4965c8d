/*
 * Lists the stored medicine templates and narrows them by typed text. TemplateLoadTask reads every
 * meditemp row on a background thread into allTemplates, resolving each template's brand and brand
 * item through PharmaDatabase. Its onPostExecute then builds a fresh MedicineAdapter.
 * TemplateFilterTask reads allTemplates and filterText and swaps the adapter's list in place, so
 * it depends on templateAdapter from a finished load. Loading starts in onCreate and again in
 * every onResume. The text watcher and the add button receive this activity.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AddTemplateClickListener;
import app.ui.SearchTextWatcher;
import app.ui.TemplateItemListener;
import app.adapter.MedicineAdapter;
import app.core.db.PharmaDatabase;
import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public class PmedicationtempActivity extends AppCompatActivity {
    public TextView statusText;
    public Context context;
    public TextInputEditText filterInput;
    /**
     * Starts empty, so the filter reapply check after a load is skipped until text is set here.
     */
    public String filterText = "";
    public FloatingActionButton addTemplateButton;
    public RecyclerView templatesRecycler;
    public LinearLayout progressContainer;
    public ProgressBar progressBar;
    /**
     * filteredTemplates is the last filter result. allTemplates holds every template from the last
     * load, or null when the table was empty or the query failed before the first row.
     */
    public ArrayList<Cart> filteredTemplates;
    public ArrayList<Cart> allTemplates;
    public MedicineAdapter templateAdapter;
    /**
     * Each load creates a new task, because an AsyncTask instance can be executed only once.
     */
    public TemplateLoadTask loadTask;
    public int patientId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmedicationtemp);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        context = PmedicationtempActivity.this;
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Medicine Templates");
        }

        // Read from the extra and kept on the screen. The load below does not use it to narrow the
        // query.
        patientId = getIntent().getIntExtra("patientid", 0);
        progressContainer = findViewById(R.id.container_progress);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);
        filterInput = findViewById(R.id.txt_filtertemplates);
        filterInput.addTextChangedListener(new SearchTextWatcher(PmedicationtempActivity.this));
        addTemplateButton = findViewById(R.id.fab_addtemplate);
        addTemplateButton.setOnClickListener(new AddTemplateClickListener(PmedicationtempActivity.this));

        templatesRecycler = findViewById(R.id.recyclerview_medications);
        templatesRecycler.setLayoutManager(new LinearLayoutManager(context));

        loadTask = new TemplateLoadTask();
        // The thread pool executor lets this load run alongside a filter task instead of queueing
        // behind it on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load is repeated whenever the screen returns to the foreground, so rows changed in
        // meditemp while it was away are read again.
        loadTask = new TemplateLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class TemplateLoadTask extends AsyncTask<Void, Void, ArrayList<Cart>> {
        /**
         * The enclosing screen, reachable from the task object handed to TemplateItemListener.
         */
        public PmedicationtempActivity activity = PmedicationtempActivity.this;

        @Override
        public ArrayList<Cart> doInBackground(Void... voids) {
            PrescriptionDatabase prescriptionDatabase = PrescriptionDatabase.getInstance(context);
            ArrayList<Cart> templates = null;
            Cursor cursor = null;
            // templates read before a failing row are still returned
            try {
                // There is no WHERE clause, so templates for every patient are loaded. Each row's
                // patientid is kept in status.
                cursor = PrescriptionDatabase.database.rawQuery("SELECT * FROM meditemp", null);
                // An empty table leaves templates null rather than an empty list, which
                // onPostExecute reports as "No templates available".
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    templates = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        Cart template = new Cart();
                        template.key = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        template.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("brandid"));
                        template.price = cursor.getInt(cursor.getColumnIndexOrThrow("branditemid"));
                        template.total = cursor.getInt(cursor.getColumnIndexOrThrow("brandquantity"));
                        template.address = cursor.getString(cursor.getColumnIndexOrThrow("dosagedetails"));
                        template.phone = cursor.getString(cursor.getColumnIndexOrThrow("specialinstructions"));
                        template.date = cursor.getString(cursor.getColumnIndexOrThrow("genericname"));
                        template.customerName = cursor.getString(cursor.getColumnIndexOrThrow("dosageform"));
                        template.code = cursor.getString(cursor.getColumnIndexOrThrow("strength"));
                        if (template.date != null) {
                            template.paid = true;
                        }
                        template.status = cursor.getInt(cursor.getColumnIndexOrThrow("patientid"));
                        template.product = PharmaDatabase.getInstance(prescriptionDatabase.context).getBrandById(template.quantity);
                        template.brand = PharmaDatabase.getInstance(prescriptionDatabase.context).getItemById(template.price);
                        templates.add(template);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // allTemplates is assigned here on the background thread, before onPostExecute builds
            // the adapter from the same list.
            allTemplates = templates;
            return allTemplates;
        }

        @Override
        public void onPostExecute(ArrayList<Cart> arrayList) {
            super.onPostExecute(arrayList);

            // A new adapter is built on each load, and the filter input is shown only once
            // templates exist. A filter still typed in the box (e.g. on returning to the screen)
            // is applied again to the reloaded templates.
            if (arrayList != null){
                templateAdapter = new MedicineAdapter(context, arrayList, new TemplateItemListener(TemplateLoadTask.this));
                templatesRecycler.setAdapter(templateAdapter);

                progressContainer.setVisibility(View.GONE);
                templatesRecycler.setVisibility(View.VISIBLE);
                filterInput.setVisibility(View.VISIBLE);
                // Only filters longer than two characters are reapplied. For example, "par" is
                // reapplied but "pa" is not.
                if (filterText.length() > 2) {
                    new TemplateFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {

                // The progress container stays visible from onPreExecute with only its spinner
                // hidden, so the status text takes the list's place.
                progressBar.setVisibility(View.GONE);
                statusText.setText("No templates available");
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides the list and shows the spinner with "loading..." while the rows are read.
            progressContainer.setVisibility(View.VISIBLE);
            templatesRecycler.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("loading...");
        }
    }

    /**
     * Filters allTemplates by filterText, ignoring case. Generic templates match on their generic
     * name (date) and others on the product name. An empty filterText matches every template. This
     * expects a finished TemplateLoadTask to have set allTemplates and templateAdapter; a load that
     * found no templates leaves allTemplates null, which matches nothing.
     */
    public class TemplateFilterTask extends AsyncTask<String, Void, ArrayList<Cart>> {
        @Override
        public ArrayList<Cart> doInBackground(String... query) {
            // A new list is made on each run, because onPostExecute hands this same list to the
            // adapter. Clearing the old one would empty the list currently shown.
            filteredTemplates = new ArrayList<>();
            if (allTemplates == null) {
                return filteredTemplates;
            }

            for (Cart item : allTemplates) {
                if (item.paid) {
                    // Both sides are lowercased. For example, the filter "PARA" matches a generic
                    // name "Paracetamol".
                    if (item.date.toLowerCase().contains(filterText.toLowerCase())) {
                        filteredTemplates.add(item);
                    }
                } else {
                    if (item.product.name.toLowerCase().contains(filterText.toLowerCase())) {
                        filteredTemplates.add(item);
                    }
                }
            }
            return filteredTemplates;
        }

        @Override
        public void onPostExecute(ArrayList<Cart> arrayList) {
            super.onPostExecute(arrayList);

            // An empty result keeps the adapter's previous list but hides the list view, and shows
            // "No item for: " with the filter text.
            if (arrayList != null && arrayList.size() > 0){
                templatesRecycler.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
                // The list is replaced in place, so the adapter and its TemplateItemListener from
                // the last load are kept.
                templateAdapter.medicines = (arrayList);
                templateAdapter.notifyDataSetChanged();
            } else {
                templatesRecycler.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("No item for: " + filterText);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner and the text being filtered for while the list is hidden.
            progressContainer.setVisibility(View.VISIBLE);
            templatesRecycler.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Filtering for: " + filterText);
        }
    }
}
