/*
 * Click handler for the template list screen: each tap starts PmedicationaddtempActivity from the
 * activity given to the constructor.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PmedicationaddtempActivity;
import com.lannofen.pharmabook.PmedicationtempActivity;

public class AddTemplateClickListener implements View.OnClickListener {

    public final PmedicationtempActivity activity;

    public AddTemplateClickListener(PmedicationtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The intent carries no extras, so the started screen receives no data from this tap.
        Intent pmedicationaddtemp = new Intent(activity.context, PmedicationaddtempActivity.class);
        activity.startActivity(pmedicationaddtemp);
    }
}
