/*
 * Lets the user compare the local drug database version with the latest one and start a download.
 * onCreate sets up FileDownloader and reads the latest version from AppDataHelper's app details.
 * It reads the current version from PharmaDatabase. The download button then goes to
 * UpdateDatabaseClickListener, which receives the whole activity and so can reach its public views
 * and fields.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.liulishuo.filedownloader.FileDownloader;

import app.pharma.shared.UpdateDatabaseClickListener;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.core.model.AppDetails;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * An activity class that lets users manually update their local database
 */
public class UpdatedatabaseActivity extends AppCompatActivity {

    public MaterialTextView currentVersionText;
    public MaterialTextView latestVersionText;
    public MaterialTextView infoText;
    public MaterialButton downloadButton;
    public CircularProgressBar downloadProgressBar;
    public LinearLayout downloadContainer;

    public AppDataHelper database;
    public AppDetails versionInfo;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatedatabase);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Update database");
        }

        // FileDownloader is set up here, before the button listener is attached, so that it is
        // ready before any click can start a download.
        FileDownloader.setupOnApplicationOnCreate(getApplication());

        context = this;
        // The new AppSettings instance is not kept; only its constructor runs, before the database
        // helper is fetched.
        new AppSettings(this);
        database = AppDataHelper.getInstance(context);
        versionInfo = database.getAppDetails();

        infoText = findViewById(R.id.txt_info);
        currentVersionText = findViewById(R.id.txt_currentversion);
        latestVersionText = findViewById(R.id.txt_latestversion);
        latestVersionText.setText("Latest version: " + versionInfo.versionDatabase);
        // The two labels come from different sources: the latest version from the app details row
        // and the current one from PharmaDatabase's version count.
        currentVersionText.setText("Current version: " + PharmaDatabase.getInstance(context).getDbVersion().count);

        downloadProgressBar = findViewById(R.id.downloadbar);
        downloadButton = findViewById(R.id.btn_download);
        downloadContainer = findViewById(R.id.container_download);
        // Every view the listener might use is bound before this point, so it can use them from
        // the first click.
        downloadButton.setOnClickListener(new UpdateDatabaseClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
