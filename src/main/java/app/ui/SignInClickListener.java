package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import c.f.a.c.b.a.e.a_2;
import c.f.a.c.b.a.e.c.m;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.lannofen.pharmabook.SigninActivity;

/**
 * Starts Google sign-in, but only after the agreement is accepted.
 */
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
                a_2 client = activity.googleSignInClient;
                Context clientContext = client.a;
                // A mode of 0 throws NullPointerException through "throw null". Other modes map
                // through modeIndex = mode - 1.
                int mode = client.c();
                int modeIndex = mode - 1;
                if (mode == 0) {
                    throw null;
                }
                Intent intent;
                // Mode 3 (index 2) gets the APPAUTH_SIGN_IN action. Mode 4 (index 3) keeps the
                // plain intent. Any other mode gets NO_IMPL.
                if (modeIndex != 2) {
                    if (modeIndex != 3) {
                        GoogleSignInOptions options = client.d;
                        m.a.a("getNoImplementationSignInIntent()");
                        intent = m.a(clientContext, options);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        intent = m.a(clientContext, client.d);
                    }
                } else {
                    GoogleSignInOptions options = client.d;
                    m.a.a("getFallbackSignInIntent()");
                    intent = m.a(clientContext, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                // Request code 9001 must match the code checked when the result comes back.
                activity.startActivityForResult(intent, 9001);
                // The agreement views are hidden only once sign-in has been launched.
                activity.agreementCheckBox.setVisibility(View.GONE);
                activity.agreementText.setVisibility(View.GONE);
        }
        else
        {
            Toast.makeText(activity.context,
                    "Kindly read and accept the agreement.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
