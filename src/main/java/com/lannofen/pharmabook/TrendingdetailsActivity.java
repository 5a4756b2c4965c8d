/*
 * Shows how often the brand in the TrendingModel passed under the "trm" extra trended in each city
 * today. onCreate formats today's date and starts LoadTrendsTask with the brand id and that date.
 * doInBackground groups the local trends table by city and maps each row to a TrendingModel, and
 * onPostExecute hands the list to TrendingCityAdapter. The progress bar is shown before the query
 * and hidden after it, whatever the outcome.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrendingCityAdapter;
import app.core.db.AppDataHelper;
import app.core.db.DrugUtils;

import com.lannofen.pharmabook.Models.TrendingModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * An activity class that shows trending information of a medicine
 */

public class TrendingdetailsActivity extends AppCompatActivity {

    public TrendingModel trendingModel;
    public RecyclerView recyclerView;
    public TrendingCityAdapter adapter;
    public AppDataHelper database;
    public ProgressBar progressBar;

    public Context context;

    public class LoadTrendsTask extends AsyncTask<String, Void, ArrayList<TrendingModel>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<TrendingModel> doInBackground(String... strings) {
            database = AppDataHelper.getInstance(context);
            // The brand id arrives as text because the task takes string parameters; this parse
            // sits outside the try, so text that is not a number is not caught here.
            int brandId = Integer.parseInt(strings[0]);
            String date = strings[1];
            // Trend counts of the brand on the given day, one row per city
            String query = "SELECT brand_id, city_name, created,  count(brand_id) as count  FROM trends WHERE brand_id = "
                    + brandId + " AND created = '" + date + "' GROUP BY city_name ORDER BY count DESC";
            // Stays null when the query returns no rows or fails before the first row, and
            // onPostExecute treats null as nothing to show.
            ArrayList<TrendingModel> list = null;
            Cursor cursor = null;
            try {
                cursor = database.database.rawQuery(query, null);
                // Example: rows for three cities with counts 5, 2 and 1 give a list of three
                // models in that order, since the query sorts by count descending.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    list = new ArrayList<>();
                    while (!cursor.isAfterLast()) {
                        TrendingModel model = new TrendingModel();
                        model.brandid = cursor.getInt(cursor.getColumnIndexOrThrow("brand_id"));
                        model.city_name = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
                        model.created = cursor.getString(cursor.getColumnIndexOrThrow("created"));
                        model.trend_count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
                        list.add(model);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // The error is logged and not rethrown, and rows read before the failure stay in
                // the returned list.
                Log.e("pharmabook", "List all trends: " + e.toString());
            } finally {
                // cursor is still null if rawQuery threw, hence the check before closing.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<TrendingModel> trendingModels) {
            super.onPostExecute(trendingModels);
            // With null, no adapter is set and the list keeps whatever visibility the layout gives
            // it.
            if (trendingModels != null) {
                adapter = new TrendingCityAdapter(context, trendingModels);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendingdetails);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Trending details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);;
            getSupportActionBar().setDisplayShowHomeEnabled(true);;
        }

        context = this;
        Intent intent = getIntent();
        trendingModel = (TrendingModel) intent.getSerializableExtra("trm");

        Date todayDate = new Date();

        Date selectedDate = todayDate;

        String todayDateString = DrugUtils.formatDate(selectedDate);

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerview_trending);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The query compares created as an exact string, so this date text must match the form
        // stored in that column.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        String date = dtf.format(new Date());

        // doInBackground reads the brand id from index 0 and the date from index 1, so this order
        // is required.
        String[] params = new String[]{String.valueOf(trendingModel.brandid), date};
        new LoadTrendsTask().execute(params);
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
