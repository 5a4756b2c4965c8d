/*
 * Saves the state of a settings switch as the boolean "ai" in the settings activity's shared
 * preferences, overwriting the stored value on each check change.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.SettingsActivity;

public class AiToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public AiToggleListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = settingsActivity.prefs.prefs.edit();
        editor.putBoolean("ai", isChecked);
        // apply() writes to disk in the background without blocking the UI thread, and later reads
        // from the same SharedPreferences instance already see the new value.
        editor.apply();
    }
}
