/*
 * Lists every brand of one company, whose id and name arrive as the intent extras "id" and "name".
 * onCreate sets up the toolbar and the list, then starts LoadBrandsTask. The task shows a waiting
 * state, reads the company's brands in the background and builds a Product for each, with its
 * brand items and dosage-form tags. Back on the main thread it either binds a BrandListAdapter or
 * shows a not-found message. The task reads the activity's fields, so onCreate assigns all of them
 * before starting it.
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

import app.ui.BrandOpenListener;
import app.adapter.BrandListAdapter;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.Product;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class CompanybrandsActivity extends AppCompatActivity {

    public String companyName;
    public int companyId;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public MaterialTextView statusText;
    public Context context;
    public BrandListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companybrands);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        // A missing "id" extra falls back to 0, and the query then looks for brands with CompanyId
        // 0.
        companyId = getIntent().getIntExtra("id",0);
        companyName = getIntent().getStringExtra("name");
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(companyName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The thread pool executor lets this load run beside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new LoadBrandsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar Up arrow act like Back, returning to whichever screen opened this one.
        onBackPressed();
        return true;
    }

    /**
     * Takes no input, does not use its progress type, and yields the product list, or null when no
     * rows were read.
     */
    public class LoadBrandsTask extends AsyncTask<Void, ArrayList<Product>,ArrayList<Product>>{
        public final CompanybrandsActivity activity = CompanybrandsActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            statusText.setText("wait...");
            statusText.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<Product> doInBackground(Void... voids) {
            PharmaDatabase sqLiteHelper = PharmaDatabase.getInstance(context);
            // companyId is an int, so it is concatenated directly into the SQL. The inner join
            // leaves out brands with no matching company row, and the rows come sorted by brand
            // name.
            String query = "SELECT pak_brands.BrandId, pak_brands.BrandName, pak_brands.IngredientsTitle, pak_companies.CompanyName FROM pak_brands  INNER JOIN pak_companies ON pak_companies.CompanyId = pak_brands.CompanyId   WHERE pak_brands.CompanyId = "
                    + companyId + " ORDER BY pak_brands.BrandName";
            ArrayList<Product> list = null;
            Cursor cursor = null;
            try {
                // Rows come from the static PharmaDatabase.database handle, while each brand's
                // items come from the sqLiteHelper instance.
                cursor = PharmaDatabase.database.rawQuery(query, null);
                // With zero rows the list stays null rather than empty, so onPostExecute shows the
                // not-found text.
                if (cursor.getCount() > 0) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Product product = new Product();
                        product.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                        product.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                        // The adapter's generic Product fields are reused here: description
                        // carries the company name and imageUrl carries the ingredients title.
                        product.description = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
                        product.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));
                        // This runs one extra lookup per brand, so a company with 30 brands makes
                        // 30 calls inside the cursor loop.
                        product.brandItems = sqLiteHelper.getBrandItemsList(product.key);
                        product.tags = DrugUtils.dosageFormsOfBrands(product.brandItems);
                        list.add(product);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // A failure after the list was created still returns the brands read so far. A
                // failure before that returns null.
                Log.e("pharmabook", "ListBrandsByCompanyId: " + e.toString());
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<Product> companyProductModels) {
            super.onPostExecute(companyProductModels);
            // A null result comes from either zero rows or an early failure.
            if(companyProductModels!=null){
                adapter = new BrandListAdapter(context, companyProductModels,new BrandOpenListener(this));
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
            else
                statusText.setText("No brands found for this company");
            // The progress bar is hidden in both cases. On null, the status text stays visible
            // because onPreExecute showed it, and now it carries the message.
            progressBar.setVisibility(View.GONE);
        }
    }

}
