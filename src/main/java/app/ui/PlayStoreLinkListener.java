/*
 * Opens a store listing with an ACTION_VIEW intent started from the hosting MainFragment. It then
 * records three analytics events through EventHelper with the fragment's context: two via
 * logFacebookEvent and one via logFirebaseEvent. The events are logged right after the activity
 * start is requested.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.EventHelper;

public class PlayStoreLinkListener implements View.OnClickListener {

    public final MainFragment activity;

    public PlayStoreLinkListener(MainFragment groupActivity) {
        this.activity=groupActivity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lannofen.clinicaltreatmentpro"));
        activity.startActivity(intent);
        //Log event for data analytics
        EventHelper.logFacebookEvent(activity.context, "ClinicalTreatmentClicked");
        EventHelper.logFacebookEvent(activity.context, "CustomizeProduct");
        EventHelper.logFirebaseEvent(activity.context, null, "add_to_wishlist");

    }
}
