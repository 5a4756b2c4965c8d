/*
 * Opens the companies screen from settings with the boolean extra "pot" set to true, and asks for
 * a result back.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.CompaniesActivity;
import com.lannofen.pharmabook.SettingsActivity;

public class OpenCompaniesListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public OpenCompaniesListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.context, CompaniesActivity.class);
        intent.putExtra("pot", true);
        // Android delivers the result to the settings activity's onActivityResult, tagged with
        // request code 101.
        this.activity.startActivityForResult(intent, 101);
    }
}
