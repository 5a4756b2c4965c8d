package app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lannofen.pharmabook.SettingsActivity;

import app.core.db.PharmaDatabase;

/**
 * A long press asks for confirmation and then removes every update_history row.
 */
public class ClearHistoryLongClickListener implements View.OnLongClickListener {

    public final SettingsActivity settings;


    public ClearHistoryLongClickListener(SettingsActivity settings) {
        this.settings = settings;

    }

    @Override
    public boolean onLongClick(View v) {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(settings.context);
        // Yes button clicked
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Delete update history
                try {
                    // This uses the static PharmaDatabase.database directly. Any exception, including a
                    // null db, is only logged.
                    PharmaDatabase.database.rawExecSQL("DELETE FROM update_history");
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                }

            }
        };

        // No button clicked
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // If this button is clicked, just close
                // the dialog box and do nothing
            }
        };

        builder
                .setPositiveButton("Yes", positiveListener)
                .setNegativeButton("No", negativeListener)
                .setTitle("Delete").
                setMessage("Do you really want to clear update history?")
                .show();

        // Returning false leaves the long press unconsumed, so the view may still treat the
        // release as a click.
        return false;
    }
}
