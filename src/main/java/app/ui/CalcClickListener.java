/*
 * Gate for the calculator on MainFragment. It starts CalcActivity only for a verified user; anyone
 * else gets a message explaining how to get verified.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.util.EventHelper;

import com.lannofen.pharmabook.CalcActivity;

public class CalcClickListener implements View.OnClickListener {
    public final MainFragment owner;

    public CalcClickListener(MainFragment o){
        owner = o;
    }

    @Override
    public void onClick(View v) {

        // Only isCertificateVerified 1 passes. Any other value sends the explanatory message to EventHelper.showMessage
        // instead.
        if(owner.user.isCertificateVerified == 1){
            Intent intent = new Intent(owner.context, CalcActivity.class);
            // Fragment.startActivity launches the activity through the fragment's host activity.
            owner.startActivity(intent);
        } else {
            // The message is built in three pieces and shown as a single text.
            String msg = "This feature is only for verified doctors. Kindly go to ";
            msg += " main settings (Top-Left 3 bars) and then profile. Upload your PMC card/certificate image ";
            msg += "and wait for verification. After successfull verification you will be able to use MD Calc";
            EventHelper.showMessage(owner.context, msg);
        }

    }
}
