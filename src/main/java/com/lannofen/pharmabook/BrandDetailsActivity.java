/*
 * Shows one brand, chosen by the intent's "id" extra, in three tabs: Details, Alternate and
 * Contents. onCreate loads the brand from PharmaDatabase and stores it in an activity-scoped
 * ProductListViewModel. It also passes the brand id to each tab fragment in its arguments, then
 * wires up the bookmark icon and analytics events. The static context field points at the most
 * recently created instance. onNewIntent uses it through finishActivity to close that instance and
 * start a fresh one for the new brand.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.util.EventHelper;

import app.adapter.DetailsPagerAdapter;
import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.core.model.Product;
import app.core.model.ProductListViewModel;
import app.core.model.UserProfile;
import app.ui.BrandBookmarkClickListener;
import app.ui.BrandAlternateFragment;
import app.ui.BrandDetailsFragment;
import app.ui.BrandDrugsFragment;

import com.google.android.material.tabs.TabLayout;

public class BrandDetailsActivity extends AppCompatActivity {
    /**
     * Static, and overwritten by each onCreate, so finishActivity always targets the latest
     * instance.
     */
    public static Context context;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AppDataHelper session;
    public UserProfile user;
    public PharmaDatabase brandRepository;
    public ImageView bookmarkButton;
    public int brandId;
    public String name;
    public String searchText;

    public ProductListViewModel viewModel;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Brand Details");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = BrandDetailsActivity.this;

        // The view model is scoped to this activity, so it survives configuration changes and the
        // same instance is returned to any code that asks for it from this activity.
        viewModel = new ViewModelProvider(BrandDetailsActivity.this).get(ProductListViewModel.class);
        brandRepository = PharmaDatabase.getInstance(context);
        new AppSettings(context);
        session = AppDataHelper.getInstance(context);
        user = session.getUser();
        if(user==null){
            finish();
        }

        // The id defaults to 0 when the extra is missing. The name and search text may be null.
        brandId = getIntent().getIntExtra("id",0);
        name = getIntent().getStringExtra("name");
        searchText = getIntent().getStringExtra("search");

        Product productDetail = brandRepository.getBrandById(brandId);
        // The loaded product is published through the shared view model rather than through
        // fragment arguments.
        viewModel.products.setValue(productDetail);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The fragments and titles are parallel lists, so each title must be added at the same
        // index as its fragment.
        DetailsPagerAdapter adapter = new DetailsPagerAdapter(getSupportFragmentManager());

        Fragment detailsFragment = new BrandDetailsFragment();
        Bundle detailsArgs = new Bundle();
        detailsArgs.putInt("brandid", brandId);
        // Only the Details tab receives the search text. The other two tabs get just the brand id.
        detailsArgs.putString("search", searchText);
        detailsFragment.setArguments(detailsArgs);
        adapter.fragments.add(detailsFragment);
        adapter.titles.add("Details");

        Fragment altFragment = new BrandAlternateFragment();
        Bundle alternateArgs = new Bundle();
        alternateArgs.putInt("brandid", brandId);
        altFragment.setArguments(alternateArgs);
        adapter.fragments.add(altFragment);
        adapter.titles.add("Alternate");

        Fragment drugsFragment = new BrandDrugsFragment();
        Bundle contentsArgs = new Bundle();
        contentsArgs.putInt("brandid", brandId);
        drugsFragment.setArguments(contentsArgs);
        adapter.fragments.add(drugsFragment);
        adapter.titles.add("Contents");




        viewPager.setAdapter(adapter);
        // Binds the tabs to the pager so that selecting a tab switches the page and swiping
        // updates the tab.
        tabLayout.setupWithViewPager(viewPager);

        bookmarkButton = (ImageView)findViewById(R.id.img_bookmark);
        // The listener receives the name and id from the intent, together with this activity.
        bookmarkButton.setOnClickListener(new BrandBookmarkClickListener(BrandDetailsActivity.this,name,brandId));

        // Two Facebook events and one Firebase event are logged each time the screen is created.
        EventHelper.logFacebookEvent(context, "fb_mobile_content_view");
        EventHelper.logFacebookEvent(context, "BrandDetailsActivity");
        EventHelper.logFirebaseEvent(context, null, "BrandDetailsActivity");
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Finishes whatever instance context holds. Any exception, such as when no instance has been
     * created yet, is logged instead of thrown.
     */
    public static void finishActivity(){
        try{
            ((BrandDetailsActivity)context).finish();
        }catch (Exception ex){
            Log.e("pharmabook", ex.toString());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the new brand's id and name. The search text is not forwarded, so the new Details
        // tab gets a null search, and the refresh extra is not read by onCreate.
        int brandid = intent.getIntExtra("id",0);
        String name = intent.getStringExtra("name");

        // The current instance is finished before the replacement starts, so only one brand screen
        // for this flow stays open.
        finishActivity();
        Intent newActivity = new Intent(context,BrandDetailsActivity.class);
        newActivity.putExtra("id",brandid);
        newActivity.putExtra("name",name);
        newActivity.putExtra("refresh",false);
        startActivity(newActivity);
        Log.e("pharmabook","New Intent");
    }

}
