/*
 * Starting the screen reads the "pot" flag, attaches a filter watcher to the search box and starts
 * LoadCompaniesTask. The task reads every company from pak_companies, sorted by name, on a pool
 * thread. On the UI thread it stores the list in companies and builds the adapter, whose click
 * listener is given the task. An empty or failed read instead shows the status text. The search
 * watcher and the click listener both receive objects that expose this activity's public fields.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CompanyListAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Supplier;
import app.ui.CompanyFilterWatcher;
import app.ui.CompanyItemClickListener;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

/**
 * Lists the companies, filtered as the user types. Opened with "pot" it returns the tapped company
 * (result 101, "company"); otherwise a tap opens that company's brands.
 */
public class CompaniesActivity extends AppCompatActivity {

    public Context context;
    public boolean forResult;
    public ArrayList<Supplier> companies;
    public CompanyListAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public MaterialTextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companies);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Companies");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;
        // Without the "pot" extra the flag is false, so taps open brands instead of returning a
        // result.
        forResult = getIntent().getBooleanExtra("pot", false);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        EditText searchText = findViewById(R.id.txt_search);
        searchText.addTextChangedListener(new CompanyFilterWatcher(this));
        new LoadCompaniesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class LoadCompaniesTask extends AsyncTask<Void, Void, ArrayList<Supplier>> {
        /**
         * Exposes the outer activity to objects that receive the task, such as the click listener
         * built in onPostExecute.
         */
        public final CompaniesActivity activity = CompaniesActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<Supplier> doInBackground(Void... voids) {
            // The returned instance is not kept; the query below reads the static
            // PharmaDatabase.database field.
            PharmaDatabase.getInstance(context);
            ArrayList<Supplier> list = null;
            Cursor cursor = null;
            try {
                cursor = PharmaDatabase.database.rawQuery("SELECT CompanyId, CompanyName FROM pak_companies ORDER BY CompanyName", null);
                // With zero rows the list stays null rather than empty, and onPostExecute treats
                // null as "no companies".
                if (cursor.getCount() > 0) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    // Each row becomes one Supplier, with CompanyId as key and CompanyName as
                    // name, in name order.
                    while (!cursor.isAfterLast()) {
                        Supplier company = new Supplier();
                        company.key = cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId"));
                        company.name = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
                        list.add(company);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // When a row fails after the list was created, the rows read so far are still
                // returned.
                Log.e("pharmabook", "ListCompanies: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<Supplier> list) {
            super.onPostExecute(list);
            if (list != null) {
                // The full list is kept on the activity next to the adapter that shows it.
                companies = list;
                // The listener is given this task, not the activity; it reaches the activity
                // through the task's activity field.
                adapter = new CompanyListAdapter(context, list, new CompanyItemClickListener(this));
                recyclerView.setAdapter(adapter);
            } else {
                statusText.setText("No companies found");
                statusText.setVisibility(View.VISIBLE);
            }
            // The bar is hidden in both branches.
            progressBar.setVisibility(View.GONE);
        }
    }
}
