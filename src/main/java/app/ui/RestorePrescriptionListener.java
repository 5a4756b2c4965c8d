/*
 * Restores prescription.db by starting the activity's RestoreTask on the thread-pool executor when
 * storage permission is held, and otherwise requests permission with code 2002. Unlike backup,
 * there is no overwrite prompt.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lannofen.pharmabook.BackuprestoreActivity;

public class RestorePrescriptionListener implements View.OnClickListener {

    public final BackuprestoreActivity activity;
    public RestorePrescriptionListener(BackuprestoreActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {

        if (BackuprestoreActivity.hasStoragePermission(activity))
        {
            final String[] databases = {"prescription.db"};
            activity.new RestoreTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, databases);
        }
        else
        {
            BackuprestoreActivity.requestStoragePermission(activity, 2002);
        }
    }
}
