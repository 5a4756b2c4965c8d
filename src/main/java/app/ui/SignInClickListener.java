/*
 * Starts Google sign-in from SigninActivity once the agreement is accepted. With agreed set, it
 * shows the progress view, launches the client's sign-in intent for a result, and hides the
 * agreement checkbox and text. Otherwise it only shows a toast asking the user to accept.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.lannofen.pharmabook.SigninActivity;

public class SignInClickListener implements View.OnClickListener {
    public final SigninActivity activity;

    public SignInClickListener(SigninActivity a){
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.agreed)
        {
            activity.authProgress.setVisibility(View.VISIBLE);

                // pick the sign-in intent according to the client's implementation mode
                GoogleSignInClient client = activity.googleSignInClient;
                Intent intent = client.getSignInIntent();
                // The result arrives in the activity's onActivityResult with request code 9001, so
                // that handler must check the same number.
                activity.startActivityForResult(intent, 9001);
                activity.agreementCheckBox.setVisibility(View.GONE);
                activity.agreementText.setVisibility(View.GONE);
        }
        else
        {
            // Nothing else changes on this branch, so the agreement views stay visible for the
            // user to tick.
            Toast.makeText(activity.context,
                    "Kindly read and accept the agreement.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
