/*
 * Checks the sign-in form in SigninActivity, then starts registration: a missing city is reported
 * first, then a missing occupation, and RegisterUserTask runs only when both are chosen.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.SigninActivity;

public class SigninClickListener implements View.OnClickListener {
    public final SigninActivity activity;

    public SigninClickListener(SigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The checks stop at the first missing choice, so with neither chosen only the city
        // message appears.
        if (activity.selectedCity == null) {
            Toast.makeText(activity.context, "Kindly select your city", Toast.LENGTH_LONG).show();
        } else if (activity.selectedOccupation == null) {
            Toast.makeText(activity.context, "Kindly select your occupation", Toast.LENGTH_LONG).show();
        } else {
            // The argument order must match how RegisterUserTask reads them: email, name, avatar,
            // user id, occupation id and name, token, city id and name.
            activity.new RegisterUserTask().execute(activity.email, activity.displayName, activity.avatarUrl,
                    activity.session.getAndroidId(),
                    String.valueOf(activity.selectedOccupation.key), activity.selectedOccupation.name,
                    activity.session.getSavedCode(), String.valueOf(activity.selectedCity.key), activity.selectedCity.name);
        }

    }
}
