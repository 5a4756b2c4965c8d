package com.lannofen.pharmabook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.core.db.AppDataHelper;

import host.GoogleAccountChooser;
import host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    @After
    public void stop() {
        PharmaServer.stop();
    }

    @Test
    public void agreementLinkShowsTheDisclaimer() {
        Phone.restart();
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        Spanned text = (Spanned) activity.agreementText.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(activity.agreementText);
        shadowOf(getMainLooper()).idle();
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userRegisteredBeforeIsFoundAtTheNextSignIn() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = Phone.boot();
        Phone.serve(null);
        Phone.signIn(context, "known@example.com");
        AppDataHelper.getInstance(context).database.delete("user", null, null);
        SigninActivity first = Robolectric.buildActivity(SigninActivity.class).setup().get();
        first.new RegisterUserTask().execute("known@example.com", "Known", "avatar", "uuid", "2", "Pharmacist", null, "1", "Northtown");
        shadowOf(getMainLooper()).idle();
        AppDataHelper.getInstance(context).database.delete("user", null, null);
        SigninActivity activity = Robolectric.buildActivity(SigninActivity.class).setup().get();
        activity.agreementCheckBox.setChecked(true);
        activity.signinButton.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                GoogleAccountChooser.answer("known@example.com", "Known", "avatar"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Pharmacist", AppDataHelper.getInstance(context).getUser().occupationTitle);
        assertEquals("User signed in successfully. Kindly close and re-open Pharmabook Pakistan for best performance",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
