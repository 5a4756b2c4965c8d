package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.db.AppDataHelper;

/**
 * The "add missing brand" link, shown only while the server allows it (uploadmissingbrand). A tap
 * opens a WhatsApp chat with the team's number from the app details, where the brand is sent.
 */
public class AddMissingBrandClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public AddMissingBrandClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String whatsapp = AppDataHelper.getInstance(fragment.context).getAppDetails().whatsapp;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wa.me/" + whatsapp.replaceAll("\\D", "")));
        fragment.startActivity(intent);
    }
}
