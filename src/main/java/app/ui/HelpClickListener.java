package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.lannofen.pharmabook.PmedicationaddtempActivity;

/**
 * Shows the help text for the brand quantity field in a dialog with a single OK button.
 */
public class HelpClickListener implements View.OnClickListener {
    public final PmedicationaddtempActivity activity;

    public HelpClickListener(PmedicationaddtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        b.b.c.h_2.a_2 builder = new b.b.c.h_2.a_2(activity.context);
        AlertController.b_2 params = builder.a;
        params.d = "Help";
        params.f = "A brand quantity that should be purchased and will help in calculating estimated total price";
        params.g = "OK";
        params.h = null;
        builder.a().show();
    }
}
