package app.ui;

import android.content.DialogInterface;

import com.lannofen.pharmabook.SigninActivity;

/**
 * Whichever dialog button was pressed, closes the sign-in activity that owns RegisterUserTask and
 * removes its task; the button value is ignored.
 */
public class SigninFinishDialogListener implements DialogInterface.OnClickListener {

    public final SigninActivity.RegisterUserTask parent;

    public SigninFinishDialogListener(SigninActivity.RegisterUserTask registerUserTask) {
        this.parent = registerUserTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.signinActivity.finishAndRemoveTask();
    }
}
