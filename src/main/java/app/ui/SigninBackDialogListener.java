package app.ui;

import android.content.DialogInterface;

import com.lannofen.pharmabook.SigninActivity;

/**
 * Whichever dialog button was pressed, closes the sign-in activity that owns CheckUserTask and
 * removes its task; the button value is ignored.
 */
public class SigninBackDialogListener implements DialogInterface.OnClickListener {

    public final SigninActivity.CheckUserTask parent;

    public SigninBackDialogListener(SigninActivity.CheckUserTask checkUserTask) {
        this.parent = checkUserTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.signinActivity.finishAndRemoveTask();
    }
}
