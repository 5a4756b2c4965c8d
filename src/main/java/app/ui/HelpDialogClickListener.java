/*
 * Shows a help dialog on the add-medication screen about the brand quantity field. The OK button
 * has a null listener, so pressing it just closes the dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.PmedicationaddActivity;

public class HelpDialogClickListener implements View.OnClickListener{
    public final PmedicationaddActivity activity;
    public HelpDialogClickListener(PmedicationaddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        // A new dialog is built on every click.
        AlertDialog dialog = builder.setTitle("Help")
                .setMessage("A brand quantity that should be purchased and will help in calculating estimated total price")
                .setPositiveButton("OK", null)
                .create();
        dialog.show();
    }
}
