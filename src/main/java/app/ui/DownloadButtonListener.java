/*
 * Opens the direct download address from the activity's appDetails through an ACTION_VIEW intent,
 * or shows a toast when the details or the address are missing.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.DownloadappActivity;

public class DownloadButtonListener implements View.OnClickListener {
    public final DownloadappActivity activity;

    public DownloadButtonListener(DownloadappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A missing details object and a missing address give different messages, so the user can
        // tell a missing record from a missing link.
        if (activity.appDetails != null) {
            String website = activity.appDetails.downloadDirect;
            if (website != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(website));
                activity.startActivity(intent);
            } else
                Toast.makeText(activity.context, "Error: website not found", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(activity.context, "Some thing went wrong. Kindly uninstall and reinstall the app", Toast.LENGTH_LONG).show();

    }
}
