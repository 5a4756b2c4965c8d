/*
 * Click handler that opens the interaction-details screen from the prescription editor. It builds
 * the Intent from the editor's context field, passes no extras, and starts it through that
 * activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.PinteractiondetailsActivity;
import com.lannofen.pharmabook.PrescriptioneditActivity;

public class InteractionDetailsClickListener implements View.OnClickListener {
        public final PrescriptioneditActivity activity;

        public InteractionDetailsClickListener(PrescriptioneditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity.context, PinteractiondetailsActivity.class);
            activity.startActivity(intent);
        }
    }
