/*
 * Loads every lactation caution row for each drug under one brand and shows them as a list.
 * onCreate binds the views and starts CautionLoadTask on the thread pool executor. The task hides
 * the list and shows a loading message, then queries the encrypted database once per drug on a
 * background thread and appends the rows to the shared cautions field. onPostExecute either hands
 * the collected list to LactationCautionAdapter or keeps the progress container up with a
 * no-results message.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EmailContactListener;
import app.adapter.LactationCautionAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Payload;
import app.core.model.Product;
import app.core.model.LactationCaution;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

/**
 * Displays all lactation-related cautions for a brand's drugs.
 *
 * <p>Lifecycle:
 *   1. Reads {@code brandid} / {@code brandname} from the Intent.
 *   2. Asynchronously loads the lactation cautions of each of the brand's drugs from the database.
 *   3. Populates a RecyclerView with {@link LactationCautionAdapter}.</p>
 */
public class PlactationcautionsActivity extends AppCompatActivity {

    /**
     * Defaults to 0 when the launching Intent has no brandid extra; the background task looks the
     * brand up by this id.
     */
    public int brandId;
    public String brandName;
    public Context context;

    /**
     * Filled on the background thread and returned as the task result, so onPostExecute receives
     * this same list object.
     */
    public ArrayList<LactationCaution> cautions;
    public RecyclerView recyclerView;
    public LactationCautionAdapter adapter;
    public ProgressBar progressBar;
    public LinearLayout progressContainer;
    public TextView statusText;
    public Button reportButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plactationcautions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        brandId   = getIntent().getIntExtra("brandid", 0);
        brandName = getIntent().getStringExtra("brandname");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(brandName);
        }

        context = this;
        cautions = new ArrayList<>();

        progressContainer = findViewById(R.id.container_progress);
        progressBar       = findViewById(R.id.progressbar);
        statusText        = findViewById(R.id.txt_status);
        recyclerView      = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        reportButton = findViewById(R.id.btn_reportairesult);
        reportButton.setOnClickListener(new EmailContactListener(this));

        // Started last because executeOnExecutor runs onPreExecute right away on this thread, and
        // that step uses view fields that must already be assigned.
        new CautionLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the toolbar that the up action was handled.
        onBackPressed();
        return true;
    }

    public class CautionLoadTask extends AsyncTask<Void, Void, ArrayList<LactationCaution>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            recyclerView.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Loading...");
        }

        @Override
        public ArrayList<LactationCaution> doInBackground(Void... params) {
            PharmaDatabase db = PharmaDatabase.getInstance(context);
            Product brand = db.getBrandById(brandId);
            // Each subcategory's key is used as the drugid parameter, so a brand with no
            // subcategories returns an empty list.
            for (Payload item : brand.subcategories) {
                PharmaDatabase.getInstance(context);
                String query = "SELECt * FROM lactationdrugcautions WHERE drugid = ?";
                ArrayList<LactationCaution> drugCautions = null;
                net.sqlcipher.Cursor cursor = null;
                try {
                    // The drug id is passed as a bound argument rather than built into the SQL
                    // text.
                    cursor = PharmaDatabase.database.rawQuery(query, new String[]{String.valueOf(item.key)});
                    // A drug with no rows leaves drugCautions null, so nothing is added for it
                    // below.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        drugCautions = new ArrayList<>();
                        while (!cursor.isAfterLast()) {
                            LactationCaution r = new LactationCaution();
                            cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                            // LactationCaution fields carry the caution columns: title is drugid, code is
                            // cautionid, count is lactationcategoryid, label is details and rank
                            // is severity.
                            r.title    = cursor.getString(cursor.getColumnIndexOrThrow("drugid"));
                            r.code     = cursor.getInt   (cursor.getColumnIndexOrThrow("cautionid"));
                            r.count    = cursor.getInt   (cursor.getColumnIndexOrThrow("lactationcategoryid"));
                            r.label    = cursor.getString(cursor.getColumnIndexOrThrow("details"));
                            r.rank     = cursor.getInt   (cursor.getColumnIndexOrThrow("severity"));
                            drugCautions.add(r);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                } finally {
                    // Runs on both the normal and the exception path, so each drug's cursor is
                    // closed before the next query.
                    if (cursor != null) cursor.close();
                }
                if (drugCautions != null) {
                    cautions.addAll(drugCautions);
                }
            }
            return cautions;
        }

        @Override
        public void onPostExecute(ArrayList<LactationCaution> result) {
            super.onPostExecute(result);
            // An empty list keeps the progress container visible so statusText can show the
            // message; the spinner is hidden in both branches.
            if (result != null && result.size() > 0) {
                progressContainer.setVisibility(View.GONE);
                adapter = new LactationCautionAdapter(context, result);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                statusText.setText("No drug cautions found");
            }
            progressBar.setVisibility(View.GONE);
        }
    }
}
