/*
 * Hosts three tabs, Home, Prices and Trends, in a ViewPager linked to a TabLayout. Each page
 * fragment and its title are added to the pager adapter in the same order. The pager gets its
 * adapter before the tab bar is linked to it.
 */
package com.lannofen.pharmabook.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.ui.MainFragment;
import app.ui.PricesFragment;
import app.ui.TrendsFragment;

import com.google.android.material.tabs.TabLayout;
import com.lannofen.pharmabook.R;

public class HomeFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        this.tabLayout = root.findViewById(R.id.tablayout_main);
        this.viewPager = root.findViewById(R.id.pager_main);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        MainFragment mainFragment = new MainFragment();
        // Fragments and titles are added in step, so each page sits at the same index as its tab
        // title.
        tabPagerAdapter.fragments.add(mainFragment);
        tabPagerAdapter.titles.add("Home");

        PricesFragment pricesFragment = new PricesFragment();
        tabPagerAdapter.fragments.add(pricesFragment);
        tabPagerAdapter.titles.add("Prices");

        TrendsFragment trendsFragment = new TrendsFragment();
        tabPagerAdapter.fragments.add(trendsFragment);
        tabPagerAdapter.titles.add("Trends");

        this.viewPager.setAdapter(tabPagerAdapter);
        // Called after setAdapter so the tab bar is filled from the adapter just set.
        this.tabLayout.setupWithViewPager(this.viewPager);

        return(root);
    }

    @Override
    public void onResume() {
        // Only defers to the base class; the tabs are set up once in onCreateView.
        super.onResume();
    }
}
