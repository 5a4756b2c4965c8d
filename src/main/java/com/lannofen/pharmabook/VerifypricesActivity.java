/*
 * Loads the ItemPrices documents whose updatable field is false and lets VerifyPricesLoadListener
 * handle the result. onCreate binds the progress bar, empty text and RecyclerView, shows the
 * progress bar, then runs one Firestore query. The listener receives the whole activity, so it can
 * reach the public fields brandItems, adapter, emptyText and progressBar.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.VerifyPricesLoadListener;
import app.adapter.VerifyPriceAdapter;

import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.lannofen.pharmabook.Models.BrandItemModel;

import java.util.ArrayList;

/**
 * An activity class that lists item prices whose updatable flag is false
 */
public class VerifypricesActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public MaterialTextView emptyText;

    public RecyclerView recyclerView;
    public VerifyPriceAdapter adapter;

    public ArrayList<BrandItemModel> brandItems;

    /**
     * Assigned when the activity object is built, before onCreate runs.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyprices);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Verify prices");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);;
            getSupportActionBar().setDisplayShowHomeEnabled(true);;
        }

        context = this;

        progressBar = findViewById(R.id.progressbar);
        emptyText = findViewById(R.id.txt_empty);
        recyclerView = findViewById(R.id.recyclerview_verifyprice);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Nothing in this class hides the progress bar again after the query.
        progressBar.setVisibility(View.VISIBLE);
        Query itemPricesRef = firestore.collection(BrandItemModel.COLLECTION_ITEMPRICES);
        // This is a one-time get, so later changes in Firestore do not show until the query runs
        // again. Documents that lack an updatable field do not match the equality filter.
        itemPricesRef
                .whereEqualTo(FieldPath.of("updatable"), false)
                .get()
                .addOnCompleteListener(new VerifyPricesLoadListener(this));
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
