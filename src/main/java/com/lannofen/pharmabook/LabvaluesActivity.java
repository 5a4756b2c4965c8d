/*
 * Shows the lab values screen, a four-tab pager, once the lab values database is usable on the
 * device. onCreate queries the dbversion table through DatabaseHelper. A row there means the
 * database is ready, and the pager is built at once. Otherwise CopyDatabaseTask copies
 * labvalues.db from the app assets into the app's database folder while showing a circular
 * percentage, and it builds the pager only if the copy succeeds. setupPager reads viewPager and
 * tabLayout, so it must run after onCreate has bound them.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.LabSearchFragment;
import app.ui.LabValuesBookmarksFragment;
import app.ui.LabValuesDocumentFragment;
import app.ui.LabValuesListFragment;
import app.adapter.ViewPagerAdapter;
import app.core.db.DatabaseHelper;
import app.core.model.Counter;

import app.util.EventHelper;

import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.Cursor;

public class LabvaluesActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public CircularProgressBar progressCircle;
    public LinearLayout downloadContainer;
    public TextView statusText;
    public TabLayout tabLayout;
    public ViewPagerAdapter pagerAdapter;
    public Context context;

    /**
     * Tabs appear in the order they are added: System, Labs, Find, Bookmark. fragments and titles
     * are paired by index, so every fragment added needs its title added right after it. Each
     * fragment receives an empty Bundle as its arguments.
     */
    public void setupPager(){
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment systemFragment = new LabValuesListFragment();
        systemFragment.setArguments(new Bundle());
        pagerAdapter.fragments.add(systemFragment);
        pagerAdapter.titles.add("System");
        Fragment labsFragment = new LabValuesDocumentFragment();
        labsFragment.setArguments(new Bundle());
        pagerAdapter.fragments.add(labsFragment);
        pagerAdapter.titles.add("Labs");
        Fragment findFragment = new LabSearchFragment();
        findFragment.setArguments(new Bundle());
        pagerAdapter.fragments.add(findFragment);
        pagerAdapter.titles.add("Find");
        Fragment bookmarkFragment = new LabValuesBookmarksFragment();
        bookmarkFragment.setArguments(new Bundle());
        pagerAdapter.fragments.add(bookmarkFragment);
        pagerAdapter.titles.add("Bookmark");

        // The adapter is attached before the tabs are linked to the pager, so the linked pager
        // already has its pages.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labvalues);

        // Create and Bind Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create and Bind Controls
        context = this;
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Lab Values");
        }

        //Analytics
        EventHelper.logFacebookEvent(context, "LabvaluesActivity");
        EventHelper.logFirebaseEvent(context, null, "LabvaluesActivity");

        // Create and bind controls
        ProgressBar progressBar = findViewById(R.id.progressbar);
        progressCircle = findViewById(R.id.circularProgressBar);
        downloadContainer = findViewById(R.id.container_download);
        statusText = findViewById(R.id.txt_status);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

        // Check if database exists
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        Counter dbcounter = null;
        Cursor cursor = null;
        try {
            // Any exception from this query is only logged and leaves dbcounter null. That sends
            // the screen down the copy path, the same as an empty table.
            cursor = dbHelper.database.rawQuery("SELECT * FROM dbversion", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the version value is kept. id and updated are read, but their results are
                // dropped.
                Counter counter = new Counter();
                cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                counter.count = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
                cursor.getString(cursor.getColumnIndexOrThrow("updated"));
                dbcounter = counter;
            }
        } catch (Exception e) {
            Log.e("pharmabook", "DBVERSION LABVALUE: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // What decides is whether a row exists, not the version number it holds.
        if(dbcounter != null){
            // Prepare viewpager
            setupPager();
        } else {
            // Copy Files from folder
            new CopyDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    /**
     * Progress values are whole percentages from 0 to 100, and onProgressUpdate receives them on
     * the main thread.
     */
    public class CopyDatabaseTask extends AsyncTask<Void, Integer, Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            downloadContainer.setVisibility(View.VISIBLE);
            progressCircle.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);

            statusText.setText("Copying files...wait...");
        }

        @Override
        public Object doInBackground(Void... voids) {
            // Target path of the lab values database
            String dbPath = context.getDatabasePath("labvalues.db").toString();
            // The folder is the parent of the target database file. It is created if missing,
            // because FileOutputStream cannot create a missing directory.
            File dbFolder = new File(getApplicationContext().getDatabasePath("labvalues.db").getParentFile().toString());

            // Check if folder exists or not
            if(!dbFolder.exists()){
                dbFolder.mkdir();
            }

            File dbFile = new File(dbPath);
            InputStream input = null;
            OutputStream output = null;

            try {
                // get file length
                AssetFileDescriptor fileDescriptor = getAssets().openFd("labvalues.db");
                // The total length comes from openFd, which on Android works only for assets
                // stored uncompressed. Otherwise it throws an IOException, and the copy ends as
                // "error".
                long lengthOfFile = fileDescriptor.getLength();
                fileDescriptor.close();
                long total = 0;

                // Open the db file as stream
                input = context.getAssets().open("labvalues.db");

                // Open the output stream
                output = new FileOutputStream(dbFile);
                // The asset is copied in 1024-byte chunks, and each chunk publishes one progress
                // update.
                byte[] dbData = new byte[1024];

                // Copy the asset into the local file
                int count = 0;
                // read returns -1 at end of stream, which stops the loop. A return of 0 would also
                // end it.
                while ((count = input.read(dbData)) > 0) {
                    // Update progress
                    total += count;
                    // The arithmetic is done in long, so total * 100 cannot overflow int. For
                    // example, a 2,048,000-byte file gives 1,024,000 * 100 / 2,048,000 = 50
                    // halfway through.
                    int progress = (int)(total * 100 / lengthOfFile);
                    publishProgress(progress);

                    // Write to file
                    output.write(dbData, 0, count);
                }

                // Close the streams
                output.flush();
                // On success both streams close here. Only the IOException path below closes them
                // a second way.
                output.close();
                input.close();

                //Return status
                return "ok";
            } catch (IOException exception){
                Log.e("pharmabook", exception.toString());
                // The copy stopped before the closes above; the streams it opened close here.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException closeException) {
                    Log.e("pharmabook", closeException.toString());
                }
                // Return status i.e. error
                return "error";
            }

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The maximum is reset on every update to match the 0 to 100 values sent from
            // doInBackground.
            progressCircle.setProgressMax(100);
            progressCircle.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            String status = (String)obj;
            // Only "ok" builds the pager; an error is shown in place of the progress. The null
            // check guards the cast result.
            if (status != null && status.equals("ok")) {
                progressCircle.setVisibility(View.GONE);
                statusText.setText("wait...");
                downloadContainer.setVisibility(View.GONE);

                // The pager is built only after the copied database is in place.
                setupPager();
            } else {
                progressCircle.setVisibility(View.GONE);
                // The download container stays visible, with this error shown in place of the
                // progress circle, and no pager is built.
                statusText.setText("Error: Unable to copy files");
            }
        }
    }
}
