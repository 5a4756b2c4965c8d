/*
 * On click, opens a mail app with a fixed recipient and subject already filled in, and does
 * nothing if no installed app handles mailto links.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannofen.pharmabook.PlactationcautionsActivity;

public class EmailContactListener implements View.OnClickListener {

    public final PlactationcautionsActivity activity;

    public EmailContactListener(PlactationcautionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] TO = {"support@mail.example"};
        String subject = "About new drug interaction research";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits matching apps to mail clients, and the
        // recipient travels in EXTRA_EMAIL instead of the URI.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Without this check, startActivity would throw ActivityNotFoundException on a device that
        // has no mail handler.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        }
    }
}
