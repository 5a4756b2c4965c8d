/*
 * Shows one drug's details in three swipeable tabs: Details, Brands and Combination. The drug id
 * and name arrive as string extras "id" and "name". onCreate sets the title and bookmark listener,
 * starts LoadTabsTask and logs Facebook events. The task builds a DetailsPagerAdapter holding one
 * fragment per tab, each given the drug id. onPostExecute then attaches the adapter to the
 * ViewPager and links the TabLayout.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.EventHelper;
import app.ui.DrugBookmarkClickListener;
import app.ui.BrandsFragment;
import app.ui.CombinationFragment;
import app.ui.DrugDetailsFragment;
import app.adapter.DetailsPagerAdapter;
import app.core.db.PharmaDatabase;

import com.google.android.material.tabs.TabLayout;

public class DrugDetailsActivity extends AppCompatActivity {

    public DetailsPagerAdapter tabAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView titleText;
    public String drugId;
    public String drugName;
    /**
     * Static and reassigned on each onCreate, so it refers to the most recently created instance.
     */
    public static Context context;
    public ImageView bookmarkIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        Toolbar  toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("Drug Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;
        PharmaDatabase pharmaDatabase = PharmaDatabase.getInstance(this);

        // The id is read as a String extra, so an int extra under "id" would not be found here.
        drugId = getIntent().getStringExtra("id");
        drugName = getIntent().getStringExtra("name");
        titleText = findViewById(R.id.txt_title);
        titleText.setText(drugName);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        bookmarkIcon = findViewById(R.id.img_bookmark);
        bookmarkIcon.setOnClickListener(new DrugBookmarkClickListener(this));

        // execute() uses the default serial executor, so this waits behind any other serial
        // AsyncTask still running.
        new LoadTabsTask().execute();

        //Logs pageview
        EventHelper.logFacebookEvent(context, "fb_mobile_content_view");
        EventHelper.logFacebookEvent(context, "DrgDetailsActivity");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public class LoadTabsTask extends AsyncTask<Void,Void,Void>{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Fragments and titles are added in step, so each title sits at the same index as its
            // fragment, and the order of the additions is the tab order.
            tabAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
            Fragment detailsFragment = new DrugDetailsFragment();
            Bundle detailsArgs = new Bundle();
            detailsArgs.putString("drugid", drugId);
            detailsFragment.setArguments(detailsArgs);
            tabAdapter.fragments.add(detailsFragment);
            tabAdapter.titles.add("Details");
            Fragment brandsFragment = new BrandsFragment();
            Bundle brandsArgs = new Bundle();
            brandsArgs.putString("drugid", drugId);
            brandsFragment.setArguments(brandsArgs);
            tabAdapter.fragments.add(brandsFragment);
            tabAdapter.titles.add("Brands");
            Fragment combinationFragment = new CombinationFragment();
            Bundle combinationArgs = new Bundle();
            // The Combination tab receives the same drug id, but under the key "brandid" instead
            // of "drugid".
            combinationArgs.putString("brandid", drugId);
            combinationFragment.setArguments(combinationArgs);
            tabAdapter.fragments.add(combinationFragment);
            tabAdapter.titles.add("Combination");
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread once all three pages exist. setupWithViewPager then creates
            // one tab per adapter page.
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

}
