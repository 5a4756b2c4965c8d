package app.ui;

import c.g.a.a.a_2;

import com.lannofen.pharmabook.SigninActivity;

/**
 * Holds the signin activity for the a_3 callback it implements.
 */
public class SigninCallbackListener implements a_2.a_3  {
    public final SigninActivity activity;
    public SigninCallbackListener(SigninActivity activity){
        this.activity = activity;
    }
 }
