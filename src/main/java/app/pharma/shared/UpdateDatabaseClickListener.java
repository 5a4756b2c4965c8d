package app.pharma.shared;

import android.view.View;

import com.liulishuo.filedownloader.FileDownloader;
import com.lannofen.pharmabook.UpdatedatabaseActivity;

/**
 * Downloads the latest core data file over pharmabook_v5.db. The file is replaced when the download
 * completes, and the app reads it after it is opened again.
 */
public class UpdateDatabaseClickListener implements View.OnClickListener {
    public final UpdatedatabaseActivity activity;

    public UpdateDatabaseClickListener(UpdatedatabaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileDownloader.getImpl().create(activity.versionInfo.downloadDatabase)
                .setPath(activity.getDatabasePath("pharmabook_v5.db").getAbsolutePath())
                .setForceReDownload(true)
                .setListener(new DownloadProgressListener(activity.downloadProgressBar, activity.downloadContainer, activity.downloadButton,
                        activity.infoText, "Database updated successfully. Kindly close and re-open the app"))
                .start();
    }
}
