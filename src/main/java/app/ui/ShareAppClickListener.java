/*
 * Shares an invitation text with both download links through the system share sheet, then logs the
 * share.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

public class ShareAppClickListener implements View.OnClickListener {
    public final MainFragment activity;
    public ShareAppClickListener(MainFragment activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Both links come from the fragment's appDetails, which must be loaded before a tap.
        String link = activity.appDetails.downloadDirect;
        String playStoreUrl = activity.appDetails.downloadPlaystore;
        StringBuilder builder = new StringBuilder();
        builder.append("I recommend you to download Pharmabook Pakistan:");
        builder.append("\n\n");
        builder.append("Playstore: ");
        builder.append(playStoreUrl);
        builder.append("\n\n");
        builder.append("Direct Download: ");
        builder.append(link);
        builder.append("\n\n");
        // ACTION_SEND with text/plain lets any app that accepts plain text receive the message.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        intent.setType("text/plain");
        // Passing a null title gives the chooser no custom heading.
        activity.startActivity(Intent.createChooser(intent, null));
        // Logged once the chooser opens, whether or not the user completes a share.
        app.util.EventHelper.logFirebaseEvent(activity.context, null, "share");
        app.util.EventHelper.logFacebookEvent(activity.context, "SHARE");
    }
}
