/*
 * Persists a settings switch as the boolean "diseasedictionary" in the settings activity's shared
 * preferences, replacing the stored value on each check change; apply() writes it to disk in the
 * background.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.SettingsActivity;

public class DiseaseDictionaryToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public DiseaseDictionaryToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = settingsActivity.prefs.prefs.edit();
        editor.putBoolean("diseasedictionary", isChecked);
        editor.apply();
    }
}
