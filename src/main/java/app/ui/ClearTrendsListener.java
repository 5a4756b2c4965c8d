/*
 * Long-press handler that, after a Yes in a confirmation dialog, deletes every trends row not
 * created today, using the activity's AppDataHelper. Today is computed when Yes is tapped, not
 * when the dialog opens. Failures are logged and nothing is shown to the user.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.SettingsActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.core.db.AppDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClearTrendsListener implements View.OnLongClickListener {

    public final SettingsActivity activity;

    public ClearTrendsListener(SettingsActivity activity) {
        this.activity=activity;
    }

    @Override
    public boolean onLongClick(View v) {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity.context);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // SimpleDateFormat uses the device's default time zone and locale, so "today"
                // follows the local clock.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String today = dateFormat.format(date);

                // This uses the helper already held by the settings activity rather than fetching
                // a shared instance as the search-history listener does.
                AppDataHelper appDatabase = activity.appDatabase;
                // Only rows whose created text exactly equals today's yyyy-MM-dd string survive.
                // Rows stored in any other format compare unequal and are deleted as well.
                String query = "DELETE FROM trends WHERE created != '" + today + "'";
                try {
                    appDatabase.database.execSQL(query);
                } catch (Exception e) {
                    Log.e("pharmabook", "DeleteTrendsNotToday: " + e.getMessage());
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
        builder.setMessage("Do you really want to clear all previous trends?");
        builder.show();
        // As with clearing search history, false leaves the long click unconsumed.
        return false;
    }

}
