/*
 * Dialog button handler used by CopyDatabasesTask. It ends the task's activity with
 * finishAndRemoveTask, which also removes its task from the recent apps list.
 */
package app.ui;

import android.content.DialogInterface;

import com.lannofen.pharmabook.DatabaseupdateActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final DatabaseupdateActivity.CopyDatabasesTask owner;
    public ExitDialogListener(DatabaseupdateActivity.CopyDatabasesTask o){
        owner = o;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finishAndRemoveTask();
    }
}
