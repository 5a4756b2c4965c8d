/*
 * Shows the pregnancy cautions for one brand. onCreate reads the brand id from the launching
 * intent, loads the brand, wires the views and starts PregnancyCautionsLoader. The loader runs on
 * the thread pool and queries cautions for each of the brand's subcategory keys. It appends them
 * to the shared cautions list. Back on the UI thread, it either binds the list to the RecyclerView
 * or leaves a not-found message in the status area.
 */
package com.lannofen.pharmabook;

import android.content.Context;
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

import app.ui.ContactEmailClickListener;
import app.adapter.PregnancyCautionAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Payload;
import app.core.model.Product;
import app.core.model.PregnancyCaution;

import java.util.ArrayList;

public class PpregnancycautionsActivity extends AppCompatActivity {

    public PregnancyCautionAdapter adapter;
    public Context context;
    public RecyclerView recyclerView;
    public LinearLayout progressContainer;
    public ProgressBar progressBar;
    public TextView statusText;
    public Product brand;
    /**
     * Created empty in onCreate before the loader starts, because doInBackground only appends to
     * it; the filled list is then handed to the adapter.
     */
    public ArrayList<PregnancyCaution> cautions;
    public Button reportButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppregnancycautions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        // A missing extra falls back to id 0, which is passed to the lookup unchanged.
        int brandid = getIntent().getIntExtra("brandid", 0);
        brand = PharmaDatabase.getInstance(context).getBrandById(brandid);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(brand.name);
        }

        progressContainer = findViewById(R.id.container_progress);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        reportButton = findViewById(R.id.btn_reportairesult);
        reportButton.setOnClickListener(new ContactEmailClickListener(this));

        cautions = new ArrayList<>();

        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new PregnancyCautionsLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class PregnancyCautionsLoader extends AsyncTask<Void, Void, Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress area is made visible before the query, so the status text reads loading
            // while the background step runs.
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("loading...");
        }

        @Override
        public Object doInBackground(Void... params) {

            // One query runs per subcategory key, and null results are skipped, so a brand whose
            // keys all return null yields an empty list.
            for (Payload payload : brand.subcategories) {
                ArrayList<PregnancyCaution> drugCautions = PharmaDatabase.getInstance(context).getPregnancyCautions(payload.key);
                if (drugCautions != null) {
                    cautions.addAll(drugCautions);
                }
            }

            return cautions;
        }

        @Override
        public void onPostExecute(Object rawData) {
            ArrayList<PregnancyCaution> rawCautions = (ArrayList<PregnancyCaution>) rawData;
            super.onPostExecute(rawCautions);

            // Null and empty both reach the else branch. There the progress container stays
            // visible so the status text can carry the message, and only the spinner below is
            // hidden.
            if (rawCautions != null && rawCautions.size() > 0) {
                adapter = new PregnancyCautionAdapter(context, rawCautions);
                recyclerView.setAdapter(adapter);
                progressContainer.setVisibility(View.GONE);
            } else {
                statusText.setText("No pregnancy cautions found");
            }
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow is handled as a back press.
        onBackPressed();
        return true;
    }

}
