/*
 * Starting the screen reads the brand item id from the intent and starts LoadPatientsTask. On a
 * pool thread the task reads every patient from PrescriptionDatabase. On the UI thread it fills
 * the list, with PatientSelectListenerImpl as the row listener, or shows a "No patients added"
 * message when the result is null. The list is loaded once, in onCreate, and there is no progress
 * indicator while it loads.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PatientQuickSelectionAdapter;
import app.core.db.PrescriptionDatabase;
import app.core.model.User;
import app.ui.PatientSelectListenerImpl;

import java.util.ArrayList;

/**
 * Picks the patient a brand item (extra "branditemid") is prescribed to; a tap opens
 * PmedicationaddActivity for that patient and closes this picker.
 */
public class PatientquickselectionActivity extends AppCompatActivity {

    public Context context;
    public int brandItemId;
    public RecyclerView recyclerView;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientquickselection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select patient");
        }
        context = this;
        // A missing "branditemid" extra falls back to 0.
        brandItemId = getIntent().getIntExtra("branditemid", 0);
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        new LoadPatientsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class LoadPatientsTask extends AsyncTask<Void, Void, ArrayList<User>> {
        /**
         * The selection listener is built with this task; this field lets it reach the outer
         * activity and its brandItemId.
         */
        public PatientquickselectionActivity activity = PatientquickselectionActivity.this;

        @Override
        public ArrayList<User> doInBackground(Void... voids) {
            // The database read runs off the UI thread; its result goes straight to onPostExecute.
            return PrescriptionDatabase.getInstance(context).getPatients();
        }

        @Override
        public void onPostExecute(ArrayList<User> patients) {
            if (patients != null) {
                // A new adapter is set once per load, holding the whole patient list.
                recyclerView.setAdapter(new PatientQuickSelectionAdapter(context, patients, new PatientSelectListenerImpl(this)));
            } else {
                // Null is treated as "no patients", so the list stays empty and only the status
                // line shows.
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("No patients added");
            }
        }
    }
}
