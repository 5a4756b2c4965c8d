package com.lannofen.pharmabook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.core.db.AppDataHelper;

import host.AppTestBase;
import host.GoogleAccountChooser;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest extends AppTestBase {

    @Test
    public void agreementLinkShowsTheDisclaimer() {
        Phone.restart();
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        Spanned text = (Spanned) activity.agreementText.getText();
        // The agreement text is a Spanned whose first ClickableSpan is the link; calling its
        // onClick directly stands in for a tap on that span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(activity.agreementText);
        // Runs the posted main-looper work so the started activity is recorded before
        // assertStarted takes it off the list.
        idle();
        assertStarted(DisclaimerActivity.class);
    }

    @Test
    public void userRegisteredBeforeIsFoundAtTheNextSignIn() throws Exception {
        context = Phone.boot();
        Phone.serve(null);
        Phone.signIn(context, "known@example.com");
        // Drops the "Doctor" row that Phone.signIn wrote, so the only copy of this user that can
        // come back is the one registered next.
        AppDataHelper.getInstance(context).database.delete("user", null, null);
        SigninActivity first = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // RegisterUserTask is an inner class, hence first.new; it sends "Pharmacist" as the
        // occupation, which differs from signIn's "Doctor", so the later assertion can tell where
        // the profile came from.
        first.new RegisterUserTask().execute("known@example.com", "Known", "avatar", "uuid", "2", "Pharmacist", null, "1", "Northtown");
        idle();
        AppDataHelper.getInstance(context).database.delete("user", null, null);
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        // The test checks the agreement box before tapping sign-in, as a user would.
        activity.agreementCheckBox.setChecked(true);
        activity.signinButton.performClick();
        // this time the Google account has no profile photo
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK,
                GoogleAccountChooser.answer("known@example.com", "Known", null));
        idle();
        assertEquals("Pharmacist", AppDataHelper.getInstance(context).getUser().occupationTitle);
        assertEquals("User signed in successfully. Kindly close and re-open Pharmabook Pakistan for best performance",
                dialogMessage());
    }
}
