/*
 * Runs an advanced drug search from filters passed in the launching intent and lists the matching
 * brands. onCreate reads the drug list, exact-match flag, company id and dosage-form filter, then
 * sets up the list view. It then starts LoadBrandsTask, which queries PharmaDatabase off the main
 * thread. Depending on the result, the task either shows the brands through a BrandListAdapter or
 * shows the no-brands message.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BrandClickListener;
import app.adapter.BrandListAdapter;
import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.core.model.Payload;
import app.core.model.Product;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

public class AdvsearchResultActivity extends AppCompatActivity {

    public PharmaDatabase searchHelper;

    public Context context;

    public RecyclerView brandsRecyclerView;

    public BrandListAdapter brandsAdapter;

    public ArrayList<Payload> drugList;

    public boolean isExact;
    /**
     * -1 is also the value read when the intent carries no company id.
     */
    public int companyId = -1;
    public boolean isDosageForm;
    public String dosageForm;
    public ProgressBar progressBar;

    public MaterialTextView noBrandsText;

    public AppSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advsearch_result);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Search Result");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;
        settings = new AppSettings(this);

        isExact = getIntent().getBooleanExtra("isexact", false);
        // Unchecked cast. A missing extra leaves drugList null, and it is passed to the search
        // unchanged.
        drugList = (ArrayList<Payload>) getIntent().getSerializableExtra("druglist");
        companyId = getIntent().getIntExtra("companyid", -1);
        isDosageForm = getIntent().getBooleanExtra("isdosageform", false);
        dosageForm = getIntent().getStringExtra("dosageform");

        progressBar = findViewById(R.id.progressbar);

        noBrandsText = findViewById(R.id.txt_nobrandsfound);

        brandsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_brands);
        brandsRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        Log.e("pharmabook", "DOSAGEFORM" + isDosageForm);

        // The task starts once per onCreate, after every view it touches has been assigned above.
        new LoadBrandsTask().execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class LoadBrandsTask extends AsyncTask<Void, Void, ArrayList<Product>> {
        /**
         * Exposes the enclosing activity on the task, which is the object handed to
         * BrandClickListener.
         */
        public final AdvsearchResultActivity activity = AdvsearchResultActivity.this;

        /**
         * While the search runs, only the progress bar is visible.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            noBrandsText.setVisibility(View.GONE);
            brandsRecyclerView.setVisibility(View.GONE);
        }

        @Override
        public ArrayList<Product> doInBackground(Void... voids) {
            // Besides the intent's filters, the search also receives the ad company id stored in
            // AppSettings.
            searchHelper = PharmaDatabase.getInstance(context);
            ArrayList<Product> brands = searchHelper.searchDrugsAdvanced(
                    drugList, isExact, companyId, isDosageForm, dosageForm, settings.getAdCompanyId()
            );

            // An empty result is turned into null, so onPostExecute has a single case for nothing
            // found.
            if (brands != null && brands.size() > 0) {
                return brands;
            }

            return null;
        }

        @Override
        public void onPostExecute(ArrayList<Product> products) {
            super.onPostExecute(products);
            if (products != null && products.size() > 0) {
                // A new adapter is built for each result, and its click listener receives this
                // task.
                brandsAdapter = new BrandListAdapter(context, products, new BrandClickListener(this));
                brandsRecyclerView.setAdapter(brandsAdapter);
                brandsRecyclerView.setVisibility(View.VISIBLE);
            } else {
                brandsRecyclerView.setVisibility(View.GONE);
                noBrandsText.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

}
