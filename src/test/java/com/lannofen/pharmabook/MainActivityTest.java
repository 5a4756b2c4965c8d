package com.lannofen.pharmabook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lannofen.pharmabook.ui.bookbarks.BookmarksFragment;
import com.lannofen.pharmabook.ui.home.HomeFragment;

import app.core.db.AppSettings;

import host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void stop() {
        PharmaServer.stop();
    }

    @Test
    public void drawerSwitchesScreensAndOpensSettings() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = Phone.boot();
        Phone.serve(null);
        Phone.signIn(context, "user@example.com");
        new AppSettings(context).prefs.edit().putBoolean("appintro", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentByTag("home").getClass());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_bookmarks, 0);
        shadowOf(getMainLooper()).idle();
        // the Home tabs' pages leave with Home (they live in its child fragment manager)
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
        assertEquals(BookmarksFragment.class, shown.getClass());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
