/*
 * Click handler that runs SigninActivity's CheckUserTask with the activity's email and two values
 * read from its session.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lannofen.pharmabook.SigninActivity;

/**
 * Starts sign-in with email, session.getAndroidId() and session.getSavedCode(), in that order.
 */
public class SignInStartClickListener implements View.OnClickListener {
    public final SigninActivity activity;

    public SignInStartClickListener(SigninActivity a){
        activity = a;
    }

    @Override
    public void onClick(final View view) {
        // A new task is made on each click, since one AsyncTask instance can't be executed twice.
        AsyncTask task = activity.new CheckUserTask();
        String[] params = new String[]{activity.email, activity.session.getAndroidId(), activity.session.getSavedCode()};
        // Plain execute queues the task on AsyncTask's serial executor, unlike the
        // executeOnExecutor calls used elsewhere.
        task.execute(params);
    }
}
