/*
 * Opens the disclaimer screen when the linked text on the sign-in screen is tapped.
 */
package app.ui;

import android.content.Intent;

import com.klinker.android.link_builder.Link;
import com.lannofen.pharmabook.DisclaimerActivity;
import com.lannofen.pharmabook.SigninActivity;

/**
 * Holds the signin activity for the Link.OnClickListener callback it implements.
 */
public class SigninCallbackListener implements Link.OnClickListener  {
    public final SigninActivity activity;
    public SigninCallbackListener(SigninActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(String clickedText) {
        // clickedText is not used, so every link this listener is attached to leads to the
        // disclaimer.
        activity.startActivity(new Intent(activity.context, DisclaimerActivity.class));
    }
 }
