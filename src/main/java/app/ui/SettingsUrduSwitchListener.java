/*
 * Saves the Urdu switch's state under the "isurdu" key each time it changes; apply updates the
 * in-memory preferences at once and writes them to disk in the background.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.SettingsActivity;

public class SettingsUrduSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsUrduSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SharedPreferences.Editor editor = activity.prefs.prefs.edit();
        editor.putBoolean("isurdu", isChecked);
        editor.apply();

    }
}
