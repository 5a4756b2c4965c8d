/*
 * Expands or collapses the prescription section of the settings screen on each click by toggling
 * prescriptionExpandable.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.SettingsActivity;

public class PrescriptionSettingsToggleListener implements View.OnClickListener{
    public final SettingsActivity activity;
    public PrescriptionSettingsToggleListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
    @Override
    public void onClick(View p1) {
        activity.prescriptionExpandable.toggle();
    }
}
