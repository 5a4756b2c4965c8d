/*
 * Expands or collapses the general section of the settings screen on each click of the bound view
 * by toggling generalExpandable.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.SettingsActivity;

public class GeneralSettingsToggleListener implements View.OnClickListener{
    public final SettingsActivity activity;
    public GeneralSettingsToggleListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    @Override
    public void onClick(View view) {
        activity.generalExpandable.toggle();
    }
}
