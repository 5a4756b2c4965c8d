/*
 * Builds the slides screen in code: a ViewPager over the added fragments above Skip and Next
 * buttons. Next reads DONE on the last slide, and it and Skip only call the overridable hooks.
 * Start presses the buttons by those exact texts.
 */
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppIntro (not served here): a slides screen built in code (no res/ here), a
 * ViewPager over the added fragments with Skip and Next buttons; Next reads Done on the last slide.
 * Skip and Done call the overridable methods.
 */
public class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button skipButton, nextButton;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment old = slides.get(current);
                current = position;
                updateButtons();
                onSlideChanged(old, slides.get(position));
            }
        });
        skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(v -> onSkipPressed(slides.get(current)));
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (current < slides.size() - 1) {
                pager.setCurrentItem(current + 1);
            } else {
                onDonePressed(slides.get(current));
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    public void addSlide(Fragment fragment) {
        slides.add(fragment);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean showButton) {
        skipButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }

    private void updateButtons() {
        nextButton.setText(current < slides.size() - 1 ? "NEXT" : "DONE");
    }
}
