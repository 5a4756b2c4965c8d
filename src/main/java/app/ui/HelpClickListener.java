/*
 * Shows a help dialog on the medication screen explaining what the brand quantity field is used
 * for.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.PmedicationaddtempActivity;

public class HelpClickListener implements View.OnClickListener {
    public final PmedicationaddtempActivity activity;

    public HelpClickListener(PmedicationaddtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("Help");
        builder.setMessage("A brand quantity that should be purchased and will help in calculating estimated total price");
        // A null listener on the positive button still closes the dialog when OK is tapped,
        // because AlertDialog dismisses itself on any button press.
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}
