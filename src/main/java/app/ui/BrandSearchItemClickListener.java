/*
 * Handles a tap on a brand search result. It opens the brand details screen for the tapped Product
 * and records the search on the host MainFragment. It then logs a search event to both the
 * Facebook and Firebase analytics helpers.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannofen.pharmabook.BrandDetailsActivity;

import app.core.model.Product;
import com.facebook.appevents.AppEventsLogger;
import app.util.EventHelper;

public class BrandSearchItemClickListener implements AdapterView.OnItemClickListener {

    public final MainFragment host;


    public BrandSearchItemClickListener(MainFragment host) {
        this.host = host;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Product brand = (Product) parent.getItemAtPosition(position);
        // view brand window
        Intent brandIntent = new Intent(host.context, BrandDetailsActivity.class);
        brandIntent.putExtra("id", brand.key);
        brandIntent.putExtra("name", brand.name);

        host.startActivity(brandIntent);

        // These values are saved on the host before its history task starts. Brand taps use
        // searchType 2 and set brandId, while DrugItemClickListener uses 1 and sets drugId.
        host.searchText = brand.name;
        host.searchType = 2;
        host.brandId = brand.key;
        host.new SearchHistoryTask().execute();

        // Search log event
        Bundle searchParams = new Bundle();
        // The same bundle, holding the brand id and name, goes to the Facebook logger and then to
        // the Firebase helper.
        searchParams.putString("fb_content_id", String.valueOf(brand.key));
        searchParams.putString("fb_content_type", brand.name);
        AppEventsLogger.newLogger(host.context).logEvent("fb_mobile_search", searchParams);
        EventHelper.logFirebaseEvent(host.context, searchParams, "search");
    }
}
