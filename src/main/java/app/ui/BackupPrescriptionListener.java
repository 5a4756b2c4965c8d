/*
 * Handles the prescription backup button. With storage permission it starts the activity's
 * BackupTask for prescription.db, first asking whether to overwrite when a backup already exists.
 * Without permission it only requests it and starts nothing here. The same flow, with a different
 * database name and task constructor, is repeated for user data.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.BackuprestoreActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BackupPrescriptionListener implements View.OnClickListener {

    public final BackuprestoreActivity activity;

    public BackupPrescriptionListener(BackuprestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Both the existence check and the backup run only inside this branch.
        if (BackuprestoreActivity.hasStoragePermission(activity))
        {
            if(activity.backupExists("prescription.db"))
            {
                AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(activity.context);
                dialog.setTitle("Alert!");
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        final String[] databases = {"prescription.db"};
                        // BackupTask is an inner class of the activity, so it is created through
                        // the activity instance. The thread-pool executor lets it run alongside
                        // other AsyncTasks instead of waiting behind them on the default serial
                        // executor.
                        activity.new BackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, databases);
                    }
                };
                dialog.setPositiveButton("Yes",dialogClickListener);
                DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Cancel only closes the dialog, so the existing backup file is left
                        // untouched.
                        dialogInterface.dismiss();
                    }
                };
                dialog.setNegativeButton("Cancel", dialogClickListener2);
                dialog.setMessage("prescription.db already exists. Do you want to overwrite?");
                dialog.show();
            }
            else
            {
                // When no earlier backup is found, the copy starts at once without a prompt and is
                // built the same way as in the Yes branch.
                final String[] databases = {"prescription.db"};
                activity.new BackupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, databases);
            }

        }
        else
        {
            // Each backup and restore listener passes its own request code to the permission
            // request; this one uses 2001.
            BackuprestoreActivity.requestStoragePermission(activity, 2001);
        }
    }
}
