/*
 * Backs up and restores two SQLite databases, prescription.db and userdata.db, using a backups
 * folder under the app's external files directory. The button listeners created in onCreate
 * receive this activity. Permission results for request codes 2001 to 2004 start a BackupTask or
 * RestoreTask on the thread pool. BackupTask copies the whole database file and shows progress on
 * a circular bar. RestoreTask attaches the backup and merges a fixed set of tables row by row into
 * the live database. Both tasks and backupExists read the static backupDir, so they only work once
 * onCreate has set it.
 */
package com.lannofen.pharmabook;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.db.PrescriptionDatabase;
import app.core.db.UserDataHelper;
import app.ui.BackupPrescriptionListener;
import app.ui.BackupUserdataListener;
import app.ui.RestorePrescriptionListener;
import app.ui.RestoreUserdataListener;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BackuprestoreActivity extends AppCompatActivity {

    public TextView statusText;
    /**
     * Absolute path of the backups folder. It is empty until onCreate sets it, and because it is
     * static it keeps the value set by the most recent instance.
     */
    public static String backupDir = "";
    /**
     * Set to this activity in onCreate. The tasks use it to resolve database paths and open
     * database singletons, and the permission handler uses it for toasts.
     */
    public Context context;
    public CircularProgressBar prescriptionProgress, userdataProgress;
    public Button prescriptionBackupButton, prescriptionRestoreButton, userdataBackupButton, userdataRestoreButton;

    /**
     * On Android R and later this reports all-files access. On earlier versions it is true only
     * when both the read and the write runtime permissions are granted. It uses the activity's
     * context field, so it needs onCreate to have run first.
     */
    public static boolean hasStoragePermission(BackuprestoreActivity activity){
        Objects.requireNonNull(activity);
        boolean result = false;
        int result_1,result_2;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            result = Environment.isExternalStorageManager();
        }else{
            result_1 = ContextCompat.checkSelfPermission(activity.context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            result_2 = ContextCompat.checkSelfPermission(activity.context,Manifest.permission.READ_EXTERNAL_STORAGE);
            result = result_1==PackageManager.PERMISSION_GRANTED && result_2==PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * Starts the permission flow matching the platform version. The caller's request code comes
     * back either through onActivityResult or through onRequestPermissionsResult, and that code
     * chooses which task runs.
     */
    public static void requestStoragePermission(BackuprestoreActivity activity, int permissionRequestCode){
        Objects.requireNonNull(activity);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            try {
                // Opens the all-files access settings screen for this package only. When the user
                // returns, onActivityResult receives the same request code.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s",activity.getApplicationContext().getPackageName())));
                activity.startActivityForResult(intent,permissionRequestCode);
            }catch(Exception e){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivityForResult(intent,permissionRequestCode);
            }
        }else{
            // Before R this shows the runtime permission dialog for both permissions. The answer
            // arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backuprestore);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Backup/Restore");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = BackuprestoreActivity.this;
        // getExternalFilesDir is app-specific storage that the system removes on uninstall, which
        // is why the success message asks the user to move the backup.
        backupDir = context.getExternalFilesDir(null).getAbsolutePath()+"/backups";

        //create backups dir if it does not exist
        File backupsDir = new File(backupDir);
        // The folder is created up front so that backupExists and RestoreTask have a directory to
        // look in.
        if(!backupsDir.exists()){
            backupsDir.mkdirs();
        }
        statusText = (TextView)findViewById(R.id.txt_status);
        prescriptionProgress = (CircularProgressBar)findViewById(R.id.cprogress_prescription);
        prescriptionBackupButton = (Button)findViewById(R.id.btn_prescription_backup);
        prescriptionRestoreButton = (Button)findViewById(R.id.btn_prescription_restore);

        userdataProgress = (CircularProgressBar)findViewById(R.id.cprogress_userdata);
        userdataBackupButton = (Button)findViewById(R.id.btn_userdata_backup);
        userdataRestoreButton = (Button)findViewById(R.id.btn_userdata_restore);

        // Each listener receives this activity, so it can reach the public views, the permission
        // helpers and the inner task classes.
        prescriptionBackupButton.setOnClickListener(new BackupPrescriptionListener(BackuprestoreActivity.this));
        prescriptionRestoreButton.setOnClickListener(new RestorePrescriptionListener(BackuprestoreActivity.this));
        userdataBackupButton.setOnClickListener(new BackupUserdataListener(BackuprestoreActivity.this));
        userdataRestoreButton.setOnClickListener(new RestoreUserdataListener(BackuprestoreActivity.this));


    }


    /**
     * Copies the database file named by the first argument from the app database directory to
     * destDir under the same name, overwriting an earlier backup. It returns "ok" or "error". It
     * drives the prescription progress bar and button unless it is given the userdata ones.
     */
    public class BackupTask extends AsyncTask<String,Integer,Object> {

        /**
         * These field initializers run when a task is constructed and copy the outer fields at
         * that moment. A task built before onCreate would get an empty folder and null views.
         */
        public String destDir=backupDir;
        public String fileName = "";
        public CircularProgressBar progressBar = prescriptionProgress;
        public Button backupButton = prescriptionBackupButton;

        public BackupTask() {
        }

        /**
         * Used for userdata.db. The field initializers run first and then these arguments replace
         * the prescription bar and button.
         */
        public BackupTask(CircularProgressBar progressBar, Button backupButton) {
            this.progressBar = progressBar;
            this.backupButton = backupButton;
        }

        @Override
        public Object doInBackground(String... strings) {
            // The file name is kept in a field so that onPostExecute can name it in the status
            // text.
            fileName = strings[0];
            File mfiles = new File(destDir);
            if(!mfiles.exists()){
                mfiles.mkdirs();
            }

            // getDatabasePath resolves the name inside the app's private database directory, where
            // the live database file is stored.
            String sourceFile = context.getDatabasePath(fileName).toString();

            OutputStream out = null;
            InputStream in = null;

            int srcsize = 0;
            File mFileFrom = new File(sourceFile);
            // The backup keeps the source name. FileOutputStream truncates an existing file, so a
            // new backup replaces the earlier one.
            File mFileTo = new File(destDir+"/"+fileName);

            try {
                // The source size in bytes is the denominator for the percentage.
                srcsize = Integer.parseInt(String.valueOf(mFileFrom.length()));
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(mFileTo);
                byte[] buffer = new byte[1024];
                long total = 0;
                int read;
                // read returns -1 at end of stream, which ends the loop. An empty source never
                // enters the loop, so the division by a zero size is never reached.
                while ((read = in.read(buffer)) > 0) {
                    total+=read;
                    // total is a long, so total*100 cannot overflow int. For example, a 3000-byte
                    // file with 1024-byte reads gives 1024→34, 2048→68 and 3000→100.
                    int progress = (int) ((total*100)/srcsize);
                    publishProgress(progress);
                    out.write(buffer, 0, read);
                }
                return "ok";
            } catch (IOException e) {
                Log.e("pharmabook" , e.toString());
                return "error";
            }
            finally {
                // Close failures are only logged. The return value already chosen above is kept.
                try{
                    if(out!=null){
                        out.close();
                        out.flush();
                        out.close();
                    }
                    if(in!=null){
                        in.close();
                    }
                }catch (Exception e){
                    Log.e("pharmabook" , e.toString());
                }
            }
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled while the copy runs, so the same backup cannot be started
            // twice. Both branches of onPostExecute enable it again.
            backupButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The maximum is set to 100 so that the published percentage fills the bar exactly.
            progressBar.setProgressMax(100);
            progressBar.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(Object oresult) {
            String result = (String) oresult;

            super.onPostExecute(result);
            // Only the exact string "ok" counts as success. Every other result shows the generic
            // error.
            if(result!=null && result.equals("ok")) {
                result = fileName + " saved successfully in: " + destDir;
                result += "\nKindly move this backup to another folder. It will be deleted by the system after uninstall of the app";
                statusText.setText(result);
                backupButton.setEnabled(true);
            }else{
                statusText.setText("Error: Unable to backup file");
                backupButton.setEnabled(true);
            }
            // The bar is hidden after either outcome, undoing what onPreExecute made visible.
            progressBar.setVisibility(View.GONE);
        }
    }//async class


    /**
     * Merges a backup file from backupDir into the matching live database and returns a status
     * text that onPostExecute shows as it is.
     */
    public class RestoreTask extends AsyncTask<String, Integer, Object> {

        @Override
        public Object doInBackground(String... strings) {
            String result;
            String fileName = strings[0];
            // The backup is looked up in the backups folder under the same name that BackupTask
            // wrote.
            String backupLoc = backupDir + "/" + fileName;
            File prescbackup = new File(backupLoc);

            if (prescbackup.exists()) {
                // the backup is attached and its rows are merged into the live tables
                if (fileName.equals("prescription.db")) {

                    // getInstance is called for its side of opening the database. Its result is
                    // only null-checked, and the queries below go through the static
                    // PrescriptionDatabase.database.
                    Objects.requireNonNull(PrescriptionDatabase.getInstance(context));

                    // Only these table names can ever be restored, whatever else the backup
                    // contains.
                    List<String> tables = new ArrayList<>();
                    tables.add("clinicaldetails");
                    tables.add("clinicaldetailtitles");
                    tables.add("doctor");
                    tables.add("medications");
                    tables.add("meditemp");
                    tables.add("patients");

                    List<String> tablesToRestore = new ArrayList<>();

                    // This runs before ATTACH, so it lists only the live database's tables. A
                    // whitelisted table that is missing from the live schema is skipped.
                    Cursor cursor = PrescriptionDatabase.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                    // With no tables at all the cursor is empty and tablesToRestore stays empty,
                    // so nothing is copied.
                    if(cursor.getCount()>0){
                        cursor.moveToFirst();
                            do{
                                String tableName = cursor.getString(0);
                                if(tables.contains(tableName))
                                    tablesToRestore.add(tableName);
                            }while(cursor.moveToNext());
                    }
                    cursor.close();
                    // ATTACH makes the backup's tables reachable as tempDb.<table> on the same
                    // connection, so each table can be copied with a single INSERT … SELECT.
                    String attachQuery = "ATTACH DATABASE '" + backupLoc + "' AS tempDb";
                    PrescriptionDatabase.database.execSQL(attachQuery);

                    try {
                        for (String tableName : tablesToRestore) {
                            // SELECT * matches columns by position, so each backup table must have
                            // the same column count and order as the live table. A table missing
                            // from the backup throws and ends the loop with an error, but tables
                            // already copied stay merged.
                            PrescriptionDatabase.database.execSQL("INSERT OR IGNORE INTO main." + tableName + " SELECT * FROM tempDb." + tableName);
                        }
                    } catch (Exception e) {
                        Log.e("pharmabook", e.toString());
                        return "Error: Unable to restore " + fileName;
                    } finally {
                        // Detaching in finally frees the tempDb alias even after an error. Without
                        // it, the next restore's ATTACH would fail because the name is still in
                        // use.
                        PrescriptionDatabase.database.execSQL("DETACH tempDb");
                    }
                } else if (fileName.equals("userdata.db")) {

                    // Follows the same steps as the prescription branch, but against the userdata
                    // helper's own database connection and its four tables.
                    UserDataHelper udDbHelper = UserDataHelper.getInstance(context);
                    Objects.requireNonNull(udDbHelper);

                    List<String> tables = new ArrayList<>();
                    tables.add("bookmarks");
                    tables.add("calc_bookmarks");
                    tables.add("labvalues_bookmarks");
                    tables.add("search_history");

                    List<String> tablesToRestore = new ArrayList<>();

                    Cursor cursor = udDbHelper.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                    if(cursor.getCount()>0){
                        cursor.moveToFirst();
                            do{
                                String tableName = cursor.getString(0);
                                if(tables.contains(tableName))
                                    tablesToRestore.add(tableName);
                            }while(cursor.moveToNext());
                    }
                    cursor.close();
                    String attachQuery = "ATTACH DATABASE '" + backupLoc + "' AS tempDb";
                    udDbHelper.database.execSQL(attachQuery);

                    try {
                        for (String tableName : tablesToRestore) {
                            // INSERT OR IGNORE skips backup rows that would break a unique or
                            // primary-key constraint of the live table, so a live row with the
                            // same key is kept.
                            udDbHelper.database.execSQL("INSERT OR IGNORE INTO main." + tableName + " SELECT * FROM tempDb." + tableName);
                        }
                    } catch (Exception e) {
                        Log.e("pharmabook", e.toString());
                        return "Error: Unable to restore " + fileName;
                    } finally {
                        // The same alias cleanup as the prescription branch, so either database
                        // can be restored again later.
                        udDbHelper.database.execSQL("DETACH tempDb");
                    }
                }
                // Reached when the backup file exists and its tables were merged; a failed copy
                // returned its error above.
                result = fileName + " restored successfully";
            } else
                result = "No database exists with name: "+ fileName;
            // The result is one of three texts: success, the error from a failed table copy, or
            // the message that no backup file exists.
            return result;
        }

        @Override
        public void onPostExecute(Object oresult) {
            String result = (String)oresult;
            super.onPostExecute(result);
            // Restore changes no button or progress bar. It only writes the text returned by
            // doInBackground.
            statusText.setText(result);
        }

    }//async class

    /**
     * Checks for the named file in the same backups folder that the tasks use. It gives the right
     * answer only after onCreate has set backupDir.
     */
    public boolean backupExists(String fileName){
        String backupLoc = backupDir + "/" + fileName;
        File prescbackup = new File(backupLoc);
        return prescbackup.exists();
    }

    /**
     * On R and later the all-files access screen comes back here; its request code then goes on as
     * a permission result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds a permission result with an empty permissions array and one grant value from the
        // current access state. A request code outside 2001–2004 does nothing in the switch.
        onRequestPermissionsResult(requestCode, new String[0], new int[] {hasStoragePermission(this) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 is prescription backup, 2002 prescription restore, 2003 userdata backup and 2004
        // userdata restore.
        switch (requestCode) {
            case 2001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The no-argument constructor drives the prescription progress bar and backup
                    // button.
                    new BackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"prescription.db");
                } else {
                    Toast.makeText(context,"Error: permission denied. Unable to make a backup",Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2002: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new RestoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"prescription.db");
                } else {
                    Toast.makeText(context,"Error: permission denied. Unable to make a backup",Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2003: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The userdata progress bar and button are passed in so that this backup
                    // updates its own row of the screen.
                    new BackupTask(userdataProgress, userdataBackupButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"userdata.db");
                } else {
                    Toast.makeText(context,"Error: permission denied. Unable to make a backup",Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2004: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // RestoreTask picks the userdata tables from this file name.
                    new RestoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"userdata.db");
                } else {
                    Toast.makeText(context,"Error: permission denied. Unable to make a backup",Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Up navigation goes through onBackPressed, and returning true marks the navigation as
     * handled.
     */
    public boolean onSupportNavigateUp() {
        super.onSupportNavigateUp();
        onBackPressed();
        return true;
    }
}
