/*
 * Opens an email app with a preset recipient and subject about drug interaction research when the
 * view is clicked.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannofen.pharmabook.PpregnancycautionsActivity;

public class ContactEmailClickListener implements View.OnClickListener {

    public final PpregnancycautionsActivity activity;

    public ContactEmailClickListener(PpregnancycautionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String devEmail = "info@mailhost.example";
        String emailSubject = "About new drug interaction research";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with bare "mailto:" data limits the choice to email apps, and the
        // recipient comes from EXTRA_EMAIL.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { devEmail });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        // When no app can handle the intent, the click does nothing instead of starting an
        // activity that would throw.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null)
        {
            activity.startActivity(emailIntent);
        }
    }
}
