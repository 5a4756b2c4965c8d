package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lannofen.pharmabook.SigninActivity;

/**
 * Starts sign-in with email, session.e() and session.c(), in that order.
 */
public class SignInStartClickListener implements View.OnClickListener {
    public final SigninActivity activity;

    public SignInStartClickListener(SigninActivity a){
        activity = a;
    }

    @Override
    public void onClick(final View view) {
        // A new task per click, because an AsyncTask runs only once.
        AsyncTask task = activity.new SignInTask();
        String[] params = new String[]{activity.email, activity.session.e(), activity.session.c()};
        task.execute(params);
    }
}
