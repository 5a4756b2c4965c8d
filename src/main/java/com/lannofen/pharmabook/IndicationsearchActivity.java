/*
 * Finds the brands whose prescription text mentions the indication passed in the "indication"
 * extra, and lists them. onCreate binds the views, gets the PharmaDatabase singleton and starts
 * SearchBrandsTask with the term on the thread pool. In the background the task runs one joined
 * query over brands, prescriptions and companies. For each matching brand it then loads the
 * brand's items and their dosage forms. Back on the main thread it shows the list through a
 * BrandListAdapter, or a "No brands available for …" message.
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

import app.ui.SearchBrandDetailsOpener;
import app.adapter.BrandListAdapter;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.Product;

import app.util.EventHelper;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class IndicationsearchActivity extends AppCompatActivity {

    public Context context;
    public String indication;
    public ProgressBar progressBar;
    public com.google.android.material.textview.MaterialTextView statusText;
    public RecyclerView brandsRecycler;
    public BrandListAdapter brandsAdapter;
    public PharmaDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicationsearch);

        // Create and Bind Toolbar
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set title
        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Search Result");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Create and Bind controls
        context = this;
        database = PharmaDatabase.getInstance(this);
        // If the extra is missing this is null, and string concatenation then turns it into the
        // text "null", so the query searches for "null %" and the like.
        indication = getIntent().getStringExtra("indication");

        brandsRecycler = findViewById(R.id.recyclerview_brands);
        brandsRecycler.setLayoutManager(new LinearLayoutManager(context));

        progressBar = findViewById(R.id.progress_main);
        statusText = findViewById(R.id.txt_msg);

        // Run the task async
        new SearchBrandsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, indication);

        //Analytics
        EventHelper.logFacebookEvent(context, "IndicationSearchActivity");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class SearchBrandsTask extends AsyncTask<String, Void, Object> {
        public final IndicationsearchActivity activity = IndicationsearchActivity.this;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            brandsRecycler.setVisibility(View.GONE);
        }

        @Override
        public Object doInBackground(String... strings) {
            // onCreate has already set this field, so the lookup here only runs when it is still
            // null.
            if (database == null) {
                database = PharmaDatabase.getInstance(context);
            }
            PharmaDatabase pharmaDatabase = database;
            // The query joins brands to prescription texts of type 3 and to companies. GROUP BY
            // IngredientsTitle keeps one row per ingredients title, so brands with identical
            // ingredients collapse into a single entry, which is then sorted by brand name.
            String term = strings[0];
            // The search term is bound as arguments so quotes in it cannot break the query
            String query = "SELECT pak_brands.BrandId, pak_brands.BrandName, pak_brands.IngredientsTitle, pak_companies.CompanyName FROM pak_brands  INNER JOIN pak_prescription ON pak_prescription.ItemCategoryId = pak_brands.ItemCategoryId INNER JOIN pak_companies ON pak_companies.CompanyId = pak_brands.CompanyId  WHERE pak_prescription.PrescriptionTypeId = 3 AND (pak_prescription.PrescriptionText LIKE ? OR pak_prescription.PrescriptionText LIKE ? OR pak_prescription.PrescriptionText LIKE ? OR pak_prescription.PrescriptionText LIKE ?) GROUP BY pak_brands.IngredientsTitle ORDER BY pak_brands.BrandName ASC ";
            // The four patterns, for a term such as "fever", match text that starts with "fever "
            // or contains "fever " anywhere. They also match text that ends in "fever " with the
            // trailing space, or that contains the exact list item "<li>fever</li>".
            String[] args = {
                    term + " %",
                    "%" + term + " %",
                    "%" + term + " ",
                    "%<li>" + term + "</li>%"
            };
            Cursor cursor = null;
            ArrayList<Product> brands = null;
            try {
                // The main query goes through the class's static database field, while the
                // per-brand lookups below go through the instance.
                cursor = PharmaDatabase.database.rawQuery(query, args);
                // Zero rows leaves brands null. If rawQuery throws, the catch below handles it and
                // the finally block skips the close, since cursor is still null.
                if (cursor.getCount() > 0) {
                    brands = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Product product = new Product();
                        product.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                        product.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                        product.description = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
                        // The company name is stored in description and the ingredients title in
                        // imageUrl.
                        product.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));
                        // Each brand costs one more lookup, so n matching brands mean n + 1
                        // queries, all on the background thread.
                        product.brandItems = pharmaDatabase.getBrandItemsList(product.key);
                        product.tags = DrugUtils.dosageFormsOfBrands(product.brandItems);
                        brands.add(product);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // A failure partway through the loop returns the brands collected before it, and a
                // failure in the query returns null.
                Log.e("pharmabook", "ListBrandsByIndication: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return brands;
        }

        @Override
        public void onPostExecute(Object obj) {
            ArrayList<Product> brands = (ArrayList<Product>) obj;
            super.onPostExecute(brands);

            if (brands != null) {
                //Create adapter for brands
                brandsAdapter = new BrandListAdapter(context, brands, new SearchBrandDetailsOpener(this));
                brandsRecycler.setAdapter(brandsAdapter);
                brandsRecycler.setVisibility(View.VISIBLE);
            } else {
                // Null means either no match or a failed query. With indication "fever" the
                // message reads "No brands available for fever".
                statusText.setVisibility(View.VISIBLE);
                brandsRecycler.setVisibility(View.GONE);
                statusText.setText(new StringBuilder("No brands available for ")
                                    .append(indication).toString());

                Log.e("pharmabook", "No brands found");
            }

            progressBar.setVisibility(View.GONE);
        }
    }
}
