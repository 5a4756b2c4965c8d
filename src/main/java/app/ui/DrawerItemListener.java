/*
 * Handles taps in MainActivity's navigation drawer. It closes the drawer, matches the menu id, and
 * then either passes a new fragment, its tag and the item's title to showFragment, or starts
 * SettingsActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.SettingsActivity;
import com.lannofen.pharmabook.ui.admin.AdminFragment;
import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;
import com.lannofen.pharmabook.ui.bookbarks.BookmarksFragment;
import com.lannofen.pharmabook.ui.home.HomeFragment;
import com.lannofen.pharmabook.ui.profile.ProfileFragment;

/**
 * Drawer menu of MainActivity: each entry shows its screen (fragment tag = the entry's name),
 * Settings opens its own activity.
 */
public class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Not final, so the activity can be reassigned after construction.
     */
    public MainActivity activity;

    public DrawerItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer shuts before the id is checked, so it closes for Settings and for unmatched
        // ids as well.
        activity.drawerLayout.closeDrawers();
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Each tap builds a new fragment instance rather than reusing one.
            activity.showFragment(new HomeFragment(), "home", item.getTitle());
        } else if (id == R.id.nav_advsearch) {
            activity.showFragment(new AdvsearchFragment(), "advsearch", item.getTitle());
        } else if (id == R.id.nav_bookmarks) {
            activity.showFragment(new BookmarksFragment(), "bookmarks", item.getTitle());
        } else if (id == R.id.nav_profile) {
            activity.showFragment(new ProfileFragment(), "profile", item.getTitle());
        } else if (id == R.id.nav_admin) {
            activity.showFragment(new AdminFragment(), "admin", item.getTitle());
        } else if (id == R.id.nav_settings) {
            activity.startActivity(new Intent(activity.context, SettingsActivity.class));
            // False tells NavigationView not to mark Settings as selected, since the activity's
            // own content does not change.
            return false;
        }
        // Screen entries and any unmatched id return true, so the tapped item is shown as
        // selected; an unmatched id changes nothing else.
        return true;
    }
}
