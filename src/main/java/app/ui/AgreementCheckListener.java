/*
 * Copies the agreement checkbox state into SigninActivity.agreed, which SignInClickListener checks
 * before it starts sign-in.
 */
package app.ui;

import android.widget.CompoundButton;

import com.lannofen.pharmabook.SigninActivity;

public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SigninActivity activity;
    public AgreementCheckListener(SigninActivity a){
        activity = a;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.agreed = isChecked;
    }
}
