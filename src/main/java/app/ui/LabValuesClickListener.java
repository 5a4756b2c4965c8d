/*
 * Click handler created with MainFragment that opens the lab values screen, using the fragment's
 * context for the intent and the fragment to start it.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.LabvaluesActivity;

public class LabValuesClickListener implements View.OnClickListener {
    public final MainFragment activity;

    public LabValuesClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, LabvaluesActivity.class);
        activity.startActivity(intent);

    }
}
