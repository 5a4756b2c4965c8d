package app.ui;

import android.view.View;

import com.lannofen.pharmabook.SettingsActivity;

/**
 * Expands or collapses the general settings section on each click.
 */
public class SettingsPickerClickListener implements View.OnClickListener{
    public final SettingsActivity activity;
    public SettingsPickerClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    @Override
    public void onClick(View view) {
        activity.generalExpandable.toggle();
    }
}
