/*
 * Handles the user-data backup button. With storage permission it backs up userdata.db through the
 * activity's BackupTask, asking first before overwriting an existing backup. Without permission it
 * requests it with code 2003 and does nothing else.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.BackuprestoreActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class BackupUserdataListener implements View.OnClickListener {

    public final BackuprestoreActivity activity;

    public BackupUserdataListener(BackuprestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (BackuprestoreActivity.hasStoragePermission(activity))
        {
            // The overwrite check uses the same file name as the backup below, so the prompt
            // appears only when this exact database was backed up before.
            if(activity.backupExists("userdata.db")) {
                AlertDialog.Builder dialog = new MaterialAlertDialogBuilder(activity.context);
                dialog.setTitle("Alert!");
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        final String[] databases = {"userdata.db"};
                        // Unlike the prescription backup, which uses the no-argument constructor,
                        // this task is given the user-data progress bar and backup button.
                        activity.new BackupTask(activity.userdataProgress, activity.userdataBackupButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, databases);
                    }
                };
                dialog.setPositiveButton("Yes", dialogClickListener);
                DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Dismissing the dialog skips the backup entirely.
                        dialogInterface.dismiss();
                    }
                };
                dialog.setNegativeButton("Cancel", dialogClickListener2);
                dialog.setMessage("userdata.db already exists. Do you want to overwrite?");
                dialog.show();
            }
            else
            {
                final String[] databases = {"userdata.db"};
                // This is the no-prompt path for a first backup and builds the task with the same
                // views as the Yes branch.
                activity.new BackupTask(activity.userdataProgress, activity.userdataBackupButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, databases);
            }
        }
        else
        {
            BackuprestoreActivity.requestStoragePermission(activity, 2003);
        }

    }
}
