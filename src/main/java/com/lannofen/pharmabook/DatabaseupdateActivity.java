/*
 * Prepares the app's data files. Each listed database is copied from the assets into the app's
 * database folder, and a single database can first be backed up to external storage. onCreate
 * reads the DataFile list from the "list" extra, shows it through DatabaseBackupAdapter and wires
 * Proceed to DatabaseUpdateClickListener. CopyDatabasesTask and BackupDatabaseTask share the
 * progress bar, the preparing text and the Proceed button, hiding Proceed while they run. Proceed
 * comes back after a failed copy or a successful backup. A backup starts from
 * onRequestPermissionsResult with request code 2001, using selectedDatabase.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DatabaseUpdateClickListener;
import app.ui.DatabaseUpdateListener;
import app.ui.ExitDialogListener;
import app.adapter.DatabaseBackupAdapter;
import app.core.model.DataFile;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseupdateActivity extends AppCompatActivity {

    public Context context;
    public ArrayList<DataFile> databaseFiles;
    public RecyclerView recyclerView;
    public DatabaseBackupAdapter adapter;
    public TextView statusText;
    public CircularProgressBar progressBar;
    public Button proceedButton;
    public TextView preparingText;
    /**
     * Read in onRequestPermissionsResult to name the database to back up, so it must be set before
     * a granted result arrives; if it is null, reading its name throws.
     */
    public DataFile selectedDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_databaseupdate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("Files Setup");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        // Each DataFile name is used both as the asset name and as the target database file name.
        databaseFiles = (ArrayList<DataFile>) getIntent().getSerializableExtra("list");
        LinearLayout container = findViewById(R.id.container_progress);
        progressBar = findViewById(R.id.circularProgressBar);
        statusText = findViewById(R.id.txt_status);
        statusText.setText("Following data files will be configured. Click proceed to prepare files.");
        recyclerView = findViewById(R.id.recyclerview_databases);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DatabaseBackupAdapter(this, databaseFiles,new DatabaseUpdateListener(this));
        recyclerView.setAdapter(adapter);
        preparingText = findViewById(R.id.txt_preparingfiles);
        proceedButton = findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(new DatabaseUpdateClickListener(this));
    }

    /**
     * Reports progress as a 0–100 percent and returns "ok" or "error" to onPostExecute.
     */
    public class CopyDatabasesTask extends AsyncTask<Void, Integer, String> {
        public DatabaseupdateActivity activity = DatabaseupdateActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            proceedButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            preparingText.setVisibility(View.VISIBLE);
            preparingText.setText("Preparing files...");
        }

        @Override
        public String doInBackground(Void... voids) {
            for (DataFile database : databaseFiles) {
                String inputFile = database.name;
                // getDatabasePath resolves the name to an absolute path inside the app's private
                // databases folder.
                String outputFile = context.getDatabasePath(inputFile).toString();
                //check the path of required folder. If not available, create
                File file = new File(getApplicationContext().getDatabasePath(inputFile).getParentFile().toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                //create required database file in the required folder path
                file = new File(outputFile);
                OutputStream to = null;
                InputStream from = null;
                try {
                    // The descriptor is opened only to learn the asset's byte length and is closed
                    // at once. If openFd cannot open the asset it throws an IOException, and the
                    // task ends with "error".
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(inputFile);
                    long totalSize = fileDescriptor.getLength();
                    fileDescriptor.close();
                    from = context.getAssets().open(inputFile);
                    // FileOutputStream truncates any existing database file of the same name, so
                    // the asset copy replaces it.
                    to = new FileOutputStream(file);
                    long currentSize = 0;
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1 KB chunks. read returns -1 at the end of the asset, which ends
                    // the loop.
                    while ((len = from.read(buf)) > 0) {
                        currentSize += len;
                        // The percent is for the current file only, so the bar restarts for each
                        // file. For example, 1,536 KB copied of 3,072 KB gives 153,600/3,072 = 50.
                        // The multiplication is done in long, so large files do not overflow int.
                        int progress = (int)((currentSize*100)/totalSize);
                        publishProgress(progress);
                        to.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    Log.e("pharmabook", e.toString());
                    // Stops at the first failed file: files already copied stay in place and later
                    // ones are not attempted.
                    return "error";
                } finally {
                    // Errors while closing are only logged and do not change the result.
                    if (to != null) {
                        try {
                            to.close();
                            to.flush(); to.close();
                        } catch (Exception e) {
                            Log.e("pharmabook", e.toString());
                        }
                    }
                    try {
                        if (from != null) {
                            from.close();
                        }
                    } catch (Exception e) {
                        Log.e("pharmabook", e.toString());
                    }
                }
            }
            // Reached only after every listed file has been copied.
            return "ok";
        }
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Fixes the maximum at 100 so the percent from doInBackground maps straight onto the
            // bar.
            progressBar.setProgressMax(100);
            progressBar.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only "ok" shows the dialog. On "error" the screen says so, hides the progress bar
            // and shows Proceed again.
            if(s!=null && s.equals("ok")){
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context);
                builder.setMessage("All data files have been configured successfully. Kindly close and re-open Pharmabook Pakistan for best performance");
                builder.setTitle("Success");
                // The dialog's OK button is handled by ExitDialogListener, which receives this
                // task.
                ExitDialogListener listener = new ExitDialogListener(this);
                builder.setPositiveButton("OK", listener);
                builder.show();
            } else {
                preparingText.setText("Error: Unable to configure data files");
                progressBar.setVisibility(View.GONE);
                proceedButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Takes the database file name as its first argument and copies that database out to the
     * backups folder.
     */
    public class BackupDatabaseTask extends AsyncTask<String, Integer, String> {

        public String folderName = "PharmabookPakistan";
        /**
         * Computed when the task object is created: the external storage root plus
         * /PharmabookPakistan/backups.
         */
        public String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/backups";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            proceedButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            preparingText.setVisibility(View.VISIBLE);
            preparingText.setText("Preparing files...");
        }

        @Override
        public String doInBackground(String... strings) {
            String inputDbFileName = strings[0];
            // Cuts the name at the first dot: "pharma.db" becomes "pharma_backup.db", and
            // "drugs.v2.db" becomes "drugs_backup.db".
            String storeDbFileName = inputDbFileName.substring(0, inputDbFileName.indexOf(".")) + "_backup.db";
            File dir = new File(backupDir);
            Log.e("pharmabook", "File: " + dir.getAbsolutePath());
            if (!dir.exists()) {
                // mkdirs creates both the PharmabookPakistan folder and its backups subfolder when
                // either is missing.
                dir.mkdirs();
            }
            String inputFile = context.getDatabasePath(inputDbFileName).toString();
            File inputFileSize = new File(inputFile);
            // The backup name is fixed per database, so a later backup of the same file overwrites
            // the earlier one.
            File outputFile = new File(backupDir + "/" + storeDbFileName);
            OutputStream to = null;
            InputStream from = null;
            try {
                // The size comes from the database file on disk. The percent is then computed the
                // same way as in CopyDatabasesTask.
                long totalSize = inputFileSize.length();
                from = new FileInputStream(inputFile);
                to = new FileOutputStream(outputFile);
                long currentSize = 0;
                byte[] buf = new byte[1024];
                int len;
                while ((len = from.read(buf)) > 0) {
                    currentSize += len;
                    int progress = (int)((currentSize*100)/totalSize);
                    publishProgress(progress);
                    to.write(buf, 0, len);
                }
            } catch (IOException e) {
                Log.e("pharmabook", e.toString());
                // "error" leads only to a toast in onPostExecute.
                return "error";
            } finally {
                if (to != null) {
                    try {
                        to.close();
                        to.flush(); to.close();
                    } catch (Exception e) {
                        Log.e("pharmabook", e.toString());
                    }
                }
                try {
                    if (from != null) {
                        from.close();
                    }
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                }
            }
            return "ok";
        }
        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgressMax(100);
            progressBar.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success shows the backup folder in a toast and in the preparing text, and brings
            // Proceed back. On error only a toast appears, so Proceed stays hidden and the text
            // still reads "Preparing files...".
            if(s!=null && s.equals("ok")){
                String text = "File backed up successfully in: "+backupDir + "\nNow press \"Proceed\" button to continue";
                Toast.makeText(context, text,Toast.LENGTH_LONG).show();
                preparingText.setText(text);
                proceedButton.setVisibility(View.VISIBLE);
            }
            else{
                Toast.makeText(context, "Error: Unable to backup file", Toast.LENGTH_LONG).show();
            }
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 has to match the request code used when the permission was asked for.
        if(requestCode==2001){
            // An empty grantResults array means the request was cancelled, so it is treated the
            // same as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               new BackupDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,selectedDatabase.name);
            } else {
                Toast.makeText(context, "Error: permission denied. Unable to make a backup",Toast.LENGTH_LONG).show();
            }
        }
    }
}
