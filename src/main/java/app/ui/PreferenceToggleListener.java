/*
 * Saves a settings switch as a boolean under a fixed numeric-string key in the settings activity's
 * shared preferences, replacing the stored value on each toggle; apply() writes it asynchronously.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.SettingsActivity;

public class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public PreferenceToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = settingsActivity.prefs.prefs.edit();
        editor.putBoolean("90988903498", isChecked);
        editor.apply();
    }
}
