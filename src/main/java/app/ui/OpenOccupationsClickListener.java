/*
 * Opens the occupation picker from the sign-in screen, passing the activity's occupations in the
 * extra named "list".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.ListoccupationsActivity;
import com.lannofen.pharmabook.SigninActivity;

public class OpenOccupationsClickListener implements View.OnClickListener {
    public final SigninActivity activity;
    public OpenOccupationsClickListener(SigninActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, ListoccupationsActivity.class);
        intent.putExtra("list", activity.occupations);
        // Request code 1302 separates this result from the city picker's code, 1250, in
        // onActivityResult.
        activity.startActivityForResult(intent, 1302);
    }
}
