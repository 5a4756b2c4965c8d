/*
 * Saves the price switch's state under the "showprice" key each time it changes; apply updates the
 * in-memory preferences at once and writes them to disk in the background.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lannofen.pharmabook.SettingsActivity;

public class SettingsPriceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsPriceSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SharedPreferences.Editor editor = activity.prefs.prefs.edit();
        editor.putBoolean("showprice", isChecked);
        editor.apply();

    }
}
