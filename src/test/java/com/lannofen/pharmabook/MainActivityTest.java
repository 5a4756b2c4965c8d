/*
 * Robolectric test of the main screen's drawer. It checks that the screen opens on the home
 * fragment, that the bookmarks item replaces home in the main container, and that the settings
 * item starts SettingsActivity instead of swapping a fragment.
 */
package com.lannofen.pharmabook;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.lannofen.pharmabook.ui.bookbarks.BookmarksFragment;
import com.lannofen.pharmabook.ui.home.HomeFragment;

import host.AppTestBase;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void drawerSwitchesScreensAndOpensSettings() throws Exception {
        context = Phone.boot();
        // Serves the app data and signs in before main() builds MainActivity.
        serveSignedIn(null, "user@example.com");
        MainActivity activity = main();
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentByTag("home").getClass());
        // performIdentifierAction runs the drawer's item handling as a tap would; idle() lets the
        // fragment transaction finish.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_bookmarks, 0);
        idle();
        // the Home tabs' pages leave with Home (they live in its child fragment manager)
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
        assertEquals(BookmarksFragment.class, shown.getClass());
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Settings is its own activity, so it is checked as a started intent, not as the shown
        // fragment.
        assertStarted(SettingsActivity.class);
    }
}
