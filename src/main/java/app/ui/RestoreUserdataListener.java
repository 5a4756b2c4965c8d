/*
 * Restores userdata.db when storage permission is held, using the same no-argument RestoreTask as
 * prescriptions so that only the database name differs. Otherwise it requests permission with code
 * 2004 and starts nothing.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lannofen.pharmabook.BackuprestoreActivity;

public class RestoreUserdataListener implements View.OnClickListener {

    public final BackuprestoreActivity activity;

    public RestoreUserdataListener(BackuprestoreActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {

        if (BackuprestoreActivity.hasStoragePermission(activity))
        {
            final String[] databases = {"userdata.db"};
            activity.new RestoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, databases);
        }
        else
        {
            BackuprestoreActivity.requestStoragePermission(activity, 2004);
        }

    }
}
