/*
 * Expands or collapses the miscellaneous settings section on every click of the bound view by
 * toggling miscExpandable.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.SettingsActivity;

public class MiscSettingsToggleListener implements View.OnClickListener{
    public final SettingsActivity activity;
    public MiscSettingsToggleListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    @Override
    public void onClick(View view) {
        activity.miscExpandable.toggle();
    }
}
