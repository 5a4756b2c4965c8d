/*
 * Handles a tap on a backup row. It records the row's DataFile on the activity, then starts the
 * activity's BackupDatabaseTask with that file's name once storage write permission allows it. The
 * adapter's listener must be a DatabaseUpdateListener; that listener supplies the activity, whose
 * fields and inner task class are used.
 */
package app.adapter;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannofen.pharmabook.DatabaseupdateActivity;

import app.core.model.DataFile;
import app.ui.DatabaseUpdateListener;

public class BackupDatabaseClickListener implements View.OnClickListener {

    public final DataFile item;
    public final DatabaseBackupAdapter adapter;

    public BackupDatabaseClickListener(DatabaseBackupAdapter adapter, DataFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        // The cast throws ClassCastException if the adapter was built with any other listener
        // type.
        DatabaseUpdateListener updateListener = (DatabaseUpdateListener) this.adapter.listener;
        DatabaseupdateActivity activity = updateListener.activity;
        // Stored on the activity first, because both backup paths read the file name from
        // selectedDatabase.
        activity.selectedDatabase = item;
        // storage permission is checked at runtime from Android 6.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity.context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                // executeOnExecutor with THREAD_POOL_EXECUTOR lets the backup run alongside other
                // AsyncTasks instead of waiting on the default serial executor.
                updateListener.activity.new BackupDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{updateListener.activity.selectedDatabase.name});
            } else {
                DatabaseupdateActivity permissionActivity = updateListener.activity;
                // When the user has already declined once, a long toast points to App Settings and
                // this tap starts no backup.
                if (ActivityCompat.shouldShowRequestPermissionRationale(permissionActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Toast.makeText(permissionActivity.context,
                            "Write External Storage permission allows us to store data. Please allow this permission in App Settings.",
                            Toast.LENGTH_LONG).show();
                } else {
                    // No backup starts here; the request code 2001 lets the activity's
                    // permission-result callback recognise this request.
                    ActivityCompat.requestPermissions(permissionActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2001);
                }
            }
        } else {
            // Below Android 6.0 the permission is granted at install time, so the task starts at
            // once.
            updateListener.activity.new BackupDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{updateListener.activity.selectedDatabase.name});
        }
    }
}
