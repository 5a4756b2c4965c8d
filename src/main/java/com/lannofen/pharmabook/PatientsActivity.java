/*
 * Creating the screen only sets up the views and the add button. The patient list is loaded in
 * onResume instead, so a LoadPatientsTask runs on first show and again after every return from
 * another screen. Each run shows the progress bar and reads all patients on a pool thread. It then
 * either installs a new PatientAdapter or switches to the status message, hiding the other view.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PatientAdapter;
import app.core.db.PrescriptionDatabase;
import app.core.model.User;
import app.ui.NewPatientClickListener;

import java.util.ArrayList;

/**
 * The doctor's patients, newest first (PatientAdapter rows: edit, prescription, print view,
 * delete); the add button opens AddpatientActivity. Reloaded each time the screen comes back.
 */
public class PatientsActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView statusText;
    public PatientAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Patients");
        }
        context = this;
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The add button's listener is given this activity.
        findViewById(R.id.fab_addpatient).setOnClickListener(new NewPatientClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new task and each finished task builds a new adapter, so an added,
        // edited or deleted patient is shown after coming back.
        new LoadPatientsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class LoadPatientsTask extends AsyncTask<Void, Void, ArrayList<User>> {
        @Override
        public void onPreExecute() {
            // The bar is shown before the background read begins and hidden again when the result
            // arrives.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<User> doInBackground(Void... voids) {
            return PrescriptionDatabase.getInstance(context).getPatients();
        }

        @Override
        public void onPostExecute(ArrayList<User> patients) {
            progressBar.setVisibility(View.GONE);
            // getPatients gives null, not an empty list, when there are none.
            if (patients != null) {
                // The old adapter is replaced rather than updated, with a full list each time.
                adapter = new PatientAdapter(context, patients);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            } else {
                // Both views are switched explicitly because a resume can move from a filled list
                // to none, for example after the last patient is deleted.
                recyclerView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("No patients added");
            }
        }
    }
}
