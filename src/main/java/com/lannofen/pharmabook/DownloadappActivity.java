/*
 * Shows the app download screen. onCreate prepares FileDownloader, loads AppDetails from
 * AppDataHelper and finds the views. It then gives the activity to two click listeners, one for
 * the main button and one for the mirror button, and these listeners can reach the activity's
 * public fields.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.liulishuo.filedownloader.FileDownloader;
import app.ui.DownloadButtonListener;
import com.pharma.app.DownloadClickListener;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.model.AppDetails;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class DownloadappActivity extends AppCompatActivity {

    public AppDataHelper dbHelper;
    public MaterialButton downloadButton;
    public MaterialButton mirrorButton;
    public AppDetails appDetails;
    public MaterialTextView infoText;
    public MaterialTextView expiredText;
    public LinearLayout downloadContainer;
    public CircularProgressBar downloadProgress;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadapp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Download");
        // FileDownloader is set up here, before either button can start a download.
        FileDownloader.setupOnApplicationOnCreate(getApplication());
        context = this;

        AppSettings appSettings = new AppSettings(this);
        dbHelper = AppDataHelper.getInstance(context);
        // Loaded once when the screen is created and kept in a public field for the click
        // listeners.
        appDetails = dbHelper.getAppDetails();

        downloadButton = findViewById(R.id.btn_download);
        mirrorButton = findViewById(R.id.btn_download_mirror);
        downloadProgress = findViewById(R.id.downloadbar);
        infoText = findViewById(R.id.txt_info);
        expiredText = findViewById(R.id.txt_expired);
        downloadContainer = findViewById(R.id.container_download);

        // The main download button and the mirror button use two different listener classes.
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        mirrorButton.setOnClickListener(new DownloadButtonListener(this));
    }


}
