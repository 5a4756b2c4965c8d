package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PdoctorbiodataActivity;
import com.lannofen.pharmabook.SettingsActivity;

/**
 * On click, opens the doctor biodata screen from the settings screen. The intent is built from the
 * activity's context field and launched through the activity itself.
 */
public class OpenDoctorBioListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OpenDoctorBioListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        Intent bioIntent = new Intent(activity.context, PdoctorbiodataActivity.class);
        activity.startActivity(bioIntent);
    }
}
