/*
 * Long-press handler that asks for confirmation in a dialog. On Yes it deletes every row of
 * search_history in the user-data database; on No the dialog just closes.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.lannofen.pharmabook.SettingsActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.db.UserDataHelper;

public class ClearSearchHistoryListener implements View.OnLongClickListener {
    public final SettingsActivity activity;

    public ClearSearchHistoryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        androidx.appcompat.app.AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity.context);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The delete runs inside the dialog callback. Errors are only logged, so the user
                // sees the same result whether or not it succeeded.
                UserDataHelper userDataHelper = UserDataHelper.getInstance(activity.context);
                try {
                    userDataHelper.database.rawExecSQL("DELETE FROM search_history");
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                }
            }
        };
        builder.setPositiveButton("Yes", dialogClickListener);

        DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        };
        builder.setNegativeButton("No", dialogClickListener2);
        builder.setTitle("Delete");
        builder.setMessage("Do you really want to clear search history?");
        builder.show();
        // Returning false leaves the long click unconsumed, so the view's ordinary click handling
        // may also run after the dialog opens.
        return false;
    }

}
