/*
 * Opens the city picker from the sign-in screen, passing the activity's cities in the extra named
 * "cities".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.ListcitiesActivity;
import com.lannofen.pharmabook.SigninActivity;

public class OpenCitiesClickListener implements View.OnClickListener {
    public final SigninActivity activity;
    public OpenCitiesClickListener(SigninActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ListcitiesActivity.class);
        intent.putExtra("cities", activity.cities);
        // Request code 1250 lets the sign-in activity recognise the picked city in its
        // onActivityResult.
        activity.startActivityForResult(intent, 1250);
    }
}
