/*
 * Shows three intro slides full screen and records that the intro has been seen by writing true
 * under "appintro" in the app's shared preferences. The skip button is hidden and the back key
 * does nothing, so Done is the way to leave. Done writes the flag and then closes the screen.
 * onSkipPressed writes the same flag but does not close the screen itself.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.core.main.IntroSlideOne;
import app.core.main.IntroSlideThree;
import app.core.main.IntroSlideTwo;
import app.core.db.AppSettings;

import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {

    public AppSettings preferenceHelper;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Create and bind controls
        context = this;
        // AppSettings supplies the prefs object that both skip and done write to.
        preferenceHelper = new AppSettings(this);

        // Intro slides
        addSlide(new IntroSlideOne());
        addSlide(new IntroSlideTwo());
        addSlide(new IntroSlideThree());

        // Hide the skip button
        showSkipButton(false);

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Mark the intro as shown
        SharedPreferences.Editor editor = preferenceHelper.prefs.edit();
        editor.putBoolean("appintro", true);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Mark the intro as shown
        SharedPreferences.Editor editor = preferenceHelper.prefs.edit();
        editor.putBoolean("appintro", true);
        editor.apply();

        // Finish it
        finish();
    }

    /**
     * Only delegates to AppIntro and adds no behaviour of its own.
     */
    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    // Prevent deactivation from back
    @Override
    public void onBackPressed() {

    }

}
