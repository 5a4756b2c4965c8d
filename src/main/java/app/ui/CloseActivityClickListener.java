/*
 * Closes the hosting activity when the attached view is tapped.
 */
package app.ui;

import android.view.View;

import com.lannofen.pharmabook.PcdetailsaddActivity;

public class CloseActivityClickListener implements View.OnClickListener {
    public final PcdetailsaddActivity activity;
    public CloseActivityClickListener(PcdetailsaddActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // finish() returns the user to the previous screen in the back stack.
        activity.finish();
    }
}
