/*
 * Shows the list of occupations handed over by the caller and filters it as the user types.
 * onCreate reads the list from the intent and, when it is present, shows it through an
 * OccupationAdapter. The adapter gets an OccupationListListener built on this activity, and an
 * OccupationFilterWatcher on the search box is also given the activity.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.OccupationFilterWatcher;
import app.ui.OccupationListListener;
import app.adapter.OccupationAdapter;
import app.core.model.Occupation;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Lists the occupations passed in the "list" extra as Occupation objects, with a text filter on
 * top.
 */
public class ListoccupationsActivity extends AppCompatActivity {

    public Context context;
    public ArrayList<Occupation> occupations;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public MaterialTextView statusText;
    public OccupationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listoccupations);

        // Create and Bind Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set title
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Occupations");
        }

        // Create and bind Controls
        context = this;
        // The cast is unchecked. A missing "list" extra gives null, and the screen then shows an
        // empty list.
        occupations = (ArrayList<Occupation>) getIntent().getSerializableExtra("list");
        statusText = findViewById(R.id.txt_status);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Check and display items
        if (occupations != null) {
            // The adapter is created only when a list was passed, so adapter stays null otherwise.
            adapter = new OccupationAdapter(context, occupations, new OccupationListListener(this));
            recyclerView.setAdapter(adapter);
        }

        // Filter the list as the user types
        searchInput = findViewById(R.id.txt_search);
        // The watcher is attached whether or not a list was passed, so adapter may still be null
        // whenever the watcher reacts to typing.
        searchInput.addTextChangedListener(new OccupationFilterWatcher(this));
    }



}
