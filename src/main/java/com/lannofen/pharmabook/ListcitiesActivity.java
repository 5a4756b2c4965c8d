/*
 * Shows the list of cities handed over by the caller and filters it as the user types. onCreate
 * reads the list from the intent and, when it is present, shows it through a CityAdapter. The
 * adapter gets a CityListListener built on this activity, and a CityFilterWatcher on the search
 * box is also given the activity.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CityFilterWatcher;
import app.ui.CityListListener;
import app.adapter.CityAdapter;
import app.core.model.City;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;

/**
 * Lists the cities passed in the "cities" extra as City objects, with a text filter on top.
 */
public class ListcitiesActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public ArrayList<City> cities;
    public MaterialTextView statusText;
    public CityAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listcities);

        // Create and Bind Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set title
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("Cities");
        }

        // Create and bind Controls
        context = this;
        // The cast is unchecked. A missing extra gives null, which leaves the list without an
        // adapter and empty on screen.
        cities = (ArrayList<City>) getIntent().getSerializableExtra("cities");
        ProgressBar progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerview);
        statusText = findViewById(R.id.txt_status);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (cities != null) {
            adapter = new CityAdapter(context, cities, new CityListListener(this));
            recyclerView.setAdapter(adapter);
        }

        // Filter the list as the user types
        searchInput = findViewById(R.id.txt_search);
        // The watcher is attached even when no list was passed, so adapter may still be null
        // whenever the watcher reacts to typing.
        searchInput.addTextChangedListener(new CityFilterWatcher(this));
    }
}
