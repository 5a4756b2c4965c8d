/*
 * Creating the screen sets the toolbar, ties the drawer toggle to it and routes drawer selections
 * to DrawerItemListener. Every swap of the main content goes through showFragment, which replaces
 * container_main and retitles the action bar. On a fresh start the home item is checked and
 * HomeFragment is shown.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.core.db.AppSettings;
import app.ui.DrawerItemListener;

import com.google.android.material.navigation.NavigationView;
import com.lannofen.pharmabook.ui.home.HomeFragment;

/**
 * Main screen: a toolbar whose menu (the top-left 3 bars) opens a drawer with the main screens,
 * shown one at a time in container_main. The intro is shown once, until it stores "appintro".
 */
public class MainActivity extends AppCompatActivity {

    public Context context;
    public AppSettings prefs;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        prefs = new AppSettings(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toolbar's navigation icon opens and closes the drawer, and the two strings are its
        // accessibility descriptions.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.main_opendrawer, R.string.main_closedrawer);
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toolbar icon with the drawer's current open or closed state.
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));

        // After a recreation the fragment manager restores the shown fragment, so home is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            showFragment(new HomeFragment(), "home", getString(R.string.main_home));
        }

        // The intro is launched on every creation until the "appintro" flag reads true.
        if (!prefs.prefs.getBoolean("appintro", false)) {
            startActivity(new Intent(context, IntroActivity.class));
        }
    }

    public void showFragment(Fragment fragment, String tag, CharSequence title) {
        // Replace removes whichever fragment is in the container, so only one screen shows at a
        // time; commit runs the swap later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment, tag).commit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
