/*
 * Lists the documents filed under one index category. onCreate reads the category name and id from
 * the launching Intent, puts the name in the toolbar title and starts LoadCategoryItemsTask with
 * the id. The task joins indexitem_document with document on the shared helper's database and
 * turns each row into a Choice holding the id and title. Back on the UI thread, the list becomes
 * the RecyclerView's adapter, with the progress bar shown for the whole load.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.CalcViewAdapter;
import app.core.db.CalcDatabaseHelper;
import app.core.model.Choice;

import java.util.ArrayList;

import net.sqlcipher.Cursor;

public class CalcCategorizedActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public String categoryName;
    public int categoryId;
    public Context context;
    public CalcViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_categorized);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        categoryName = getIntent().getStringExtra("name");
        // A missing "id" extra falls back to 0, which is then queried like any other id.
        categoryId = getIntent().getIntExtra("id",0);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(categoryName);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerview);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        new LoadCategoryItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,categoryId);
    }


    /**
     * The task takes the category id as its only parameter and returns the matched documents, or
     * null.
     */
    public class LoadCategoryItemsTask extends AsyncTask<Integer,ArrayList<Choice>,ArrayList<Choice>>{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public ArrayList<Choice> doInBackground(Integer... p) {
            // list stays null when the query returns no rows, so an empty category and an early
            // failure both reach onPostExecute as null.
            ArrayList<Choice> list = null;

            Cursor cursor = null;
            CalcDatabaseHelper helper = CalcDatabaseHelper.getInstance(context);
            // Rows come back in ascending document.title order, and the adapter receives them in
            // that order.
            String sql = "select * from indexitem_document INNER JOIN document ON indexitem_document.document_id = document.id  where indexitem_id = " + p[0] + " ORDER BY document.title ASC";
            try{
                cursor = helper.database.rawQuery(sql,null);
                if(cursor.getCount()>0){
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    while(!cursor.isAfterLast()){
                        Choice choice = new Choice();
                        // position holds the row's id column, not the row's index in the list.
                        choice.position = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        // the chapter id is read but not kept
                        cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id"));
                        choice.text = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                        list.add(choice);
                        cursor.moveToNext();
                    }
                }
            }catch (Exception e){
                Log.e("pharmabook",e.toString());
                if(cursor!=null)cursor.close();
                // If a row fails after some were added, the partly filled list is still returned
                // and shown.
                return list;
            }
            cursor.close();
            return list;
        }
        @Override
        public void onPostExecute(ArrayList<Choice> list) {
            super.onPostExecute(list);
            // With a null list no adapter is set and the recycler's visibility is left as it was;
            // the progress bar is hidden either way.
            if(list!=null) {
                adapter = new CalcViewAdapter(context,list);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
