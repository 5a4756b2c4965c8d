/*
 * Runs the calculator screen. On creation it asks the shared CalcDatabaseHelper for a stored
 * version. If one is found, it builds three tabs (All, Category, Bookmark) right away. Otherwise
 * CopyDatabaseTask runs on the thread pool and copies the bundled calc_v5.db asset into the app's
 * database directory, while a circular bar shows the copy's progress in percent. Only a successful
 * copy leads to setupViewPager; a failed copy leaves the download panel up with an error message.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.util.EventHelper;

import app.adapter.CalcPagerAdapter;
import app.core.db.CalcDatabaseHelper;
import app.ui.CalcAllFragment;
import app.ui.CalcBookmarksFragment;
import app.ui.CalcCategoryFragment;

import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The tab views are bound only in setupViewPager, so tabLayout and viewPager stay null while a
 * copy is running or after it fails.
 */
public class CalcActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CircularProgressBar circularProgressBar;
    public Context context;
    public LinearLayout downloadContainer;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Calculator");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // context has to be set before the task starts, because doInBackground reads the asset and
        // the database path through it.
        context=this;
        circularProgressBar = findViewById(R.id.circularProgressBar);
        downloadContainer = findViewById(R.id.container_download);
        statusText = findViewById(R.id.txt_status);

        // Without a stored version the database still has to be copied from the assets
        if(CalcDatabaseHelper.getInstance(context).getDbVersion()!=null) {
            // A version count below 4 is only logged; both branches build the same tabs.
            if (CalcDatabaseHelper.getInstance(context).getDbVersion().count < 4) {
                Log.e("pharmabook", "Old database");
                setupViewPager();
            } else {
                setupViewPager();
            }
        }else{
            // THREAD_POOL_EXECUTOR lets the copy run alongside other AsyncTasks instead of queuing
            // behind them on the default serial executor.
            new CopyDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        EventHelper.logFacebookEvent(context,"CalcActivity");
    }



    // Copies the bundled database from the assets and reports the progress in percent
    public class CopyDatabaseTask extends AsyncTask<Void,Integer,String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the panel is visible
            // before any progress arrives.
            downloadContainer.setVisibility(View.VISIBLE);
            circularProgressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Copying files...wait...");
        }

        @Override
        public void onProgressUpdate(Integer... p) {
            super.onProgressUpdate(p);
            // p[0] is already a percentage, so the bar's maximum is set to 100 on each update.
            circularProgressBar.setProgressMax(100f);
            circularProgressBar.setProgress(p[0]);
        }

        @Override
        public String doInBackground(Void... v) {
            String appDatabaseExport = context.getDatabasePath("calc_v5.db").toString();
            File file = new File(getApplicationContext().getDatabasePath("calc_v5.db").getParentFile().toString());
            // mkdir creates only the last missing directory, and the FileOutputStream below needs
            // that directory to exist.
            if (!file.exists()) {
                file.mkdir();
            }

            File newDb = new File(appDatabaseExport);
            String STATUS = "ok";
            InputStream myInput = null;
            OutputStream myOutput = null;
            try {
                // The descriptor is opened only to learn the asset's byte length for the
                // percentage. openFd throws for an asset stored compressed, which ends in the
                // "error" status.
                AssetFileDescriptor f = getAssets().openFd("calc_v5.db");
                long totalSize = f.getLength();
                f.close();

                myInput = context.getAssets().open("calc_v5.db");

                myOutput = new FileOutputStream(newDb);

                byte[] buffer = new byte[1024];
                int length;
                long total = 0;
                while ((length = myInput.read(buffer)) > 0) {
                    total+=length;
                    // The multiply comes before the divide, in long arithmetic, so the value
                    // doesn't round to 0. For example, a 4096-byte asset read in 1024-byte chunks
                    // publishes 25, 50, 75 and 100.
                    publishProgress((int) (total * 100/totalSize));
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();

                myInput.close();

            } catch (IOException e) {
                Log.e("pharmabook", e.toString());
                STATUS = "error";
                // The copy stopped before the closes above; the streams it opened close here.
                try {
                    if (myInput != null) {
                        myInput.close();
                    }
                    if (myOutput != null) {
                        myOutput.close();
                    }
                } catch (IOException closeException) {
                    Log.e("pharmabook", closeException.toString());
                }
            }
            return STATUS;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only "ok" builds the tabs. On "error" the panel stays visible with the message, and
            // no pager is set up.
            if (result != null && result.equals("ok")) {
                circularProgressBar.setVisibility(View.GONE);
                statusText.setText("wait...");
                downloadContainer.setVisibility(View.GONE);
                setupViewPager();
            } else {
                circularProgressBar.setVisibility(View.GONE);
                statusText.setText("Error: Unable to copy files");
            }
        }
    }

    /**
     * The adapter gets three fragments, each with an empty Bundle. Titles are added in the same
     * order as the fragments, so index i in both lists describes the same tab.
     */
    public void setupViewPager(){
        final ProgressBar progressBar = findViewById(R.id.progressbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        CalcPagerAdapter adapter = new CalcPagerAdapter(getSupportFragmentManager());

        Fragment fragment = new CalcAllFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        adapter.fragments.add(fragment);
        adapter.titles.add("All");

        fragment = new CalcCategoryFragment();
        bundle = new Bundle();
        fragment.setArguments(bundle);
        adapter.fragments.add(fragment);
        adapter.titles.add("Category");

        fragment = new CalcBookmarksFragment();
        bundle = new Bundle();
        fragment.setArguments(bundle);
        adapter.fragments.add(fragment);
        adapter.titles.add("Bookmark");

        viewPager.setAdapter(adapter);
        // setupWithViewPager reads the pager's current adapter, so setAdapter has to come first.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
