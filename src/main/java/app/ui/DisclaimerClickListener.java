/*
 * Click handler on the settings screen that opens DisclaimerActivity with a plain intent that has
 * no extras. The intent is built from activity.context and started by the activity itself.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.DisclaimerActivity;
import com.lannofen.pharmabook.SettingsActivity;

public class DisclaimerClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public DisclaimerClickListener(SettingsActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, DisclaimerActivity.class);
        activity.startActivity(intent);
    }
}
