/*
 * Each click builds a new dialog on the activity's context, with the title and body text taken
 * from string resources; the OK button has no listener, so tapping it only closes the dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.SettingsActivity;

/**
 * Shows the app's privacy policy in a dialog with a single OK button.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public PrivacyPolicyClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle(R.string.settings_privacypolicy);
        builder.setMessage(R.string.settings_privacytext);
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}
