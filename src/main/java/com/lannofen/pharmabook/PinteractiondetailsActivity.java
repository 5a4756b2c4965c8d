/*
 * Lists the drug interactions returned by the drug-interaction database in a vertical
 * RecyclerView, loading them off the main thread. onCreate sets up the toolbar with an up arrow
 * and the list, then starts LoadInteractionsTask on the thread pool. Its background step runs the
 * database query; onPostExecute, back on the main thread, either sorts and shows the results or
 * reveals a not-found message.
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

import app.adapter.InteractionAdapter;
import app.core.db.DrugInteractionDatabase;
import app.core.model.Interaction;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The interactions among the drugs the prescription analysis put in selected_drugs, most severe
 * first.
 */
public class PinteractiondetailsActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView recyclerView;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinteractiondetails);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Drug interactions");
        }
        context = this;
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this query run alongside other
        // AsyncTasks instead of waiting in the default serial queue.
        new LoadInteractionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true marks the up action as handled once it has been turned into a back press.
        return true;
    }

    public class LoadInteractionsTask extends AsyncTask<Void, Void, ArrayList<Interaction>> {
        @Override
        public ArrayList<Interaction> doInBackground(Void... voids) {
            return DrugInteractionDatabase.getInstance(context).getInteractions();
        }

        @Override
        public void onPostExecute(ArrayList<Interaction> interactions) {
            // Only null shows the not-found message; an empty list still gets an adapter with no
            // rows, and the status text is left as it was.
            if (interactions != null) {
                // The sort is in place and uses Interaction's own compareTo, so the adapter
                // receives the list already in that order.
                Collections.sort(interactions);
                recyclerView.setAdapter(new InteractionAdapter(context, interactions));
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.interactionnotfound);
            }
        }
    }
}
