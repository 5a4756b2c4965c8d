/*
 * On click, clears the stored pot preference by passing null, then has the settings screen redraw
 * its company label.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.SettingsActivity;

public class ResetSettingsListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public ResetSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.prefs.setPot(null);
        this.activity.updateCompanyLabel();
    }
}
