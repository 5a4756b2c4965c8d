/*
 * Starts a download of the activity's direct link when the view is clicked, saving it under the
 * URL's file name in the app's external Downloads folder. It hands the activity's progress bar,
 * container, button and info text to a DownloadProgressListener, which updates them and finally
 * shows the saved path with an install hint.
 */
package com.pharma.app;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import app.pharma.shared.DownloadProgressListener;

import com.liulishuo.filedownloader.FileDownloader;
import com.lannofen.pharmabook.DownloadappActivity;

import java.io.File;

/**
 * Downloads the new version of the app from the direct link into the app's download folder.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final DownloadappActivity activity;

    public DownloadClickListener(DownloadappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = activity.appDetails.downloadDirect;
        // A URL ending in /builds/app-v2.apk is saved as app-v2.apk.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
        // Forced re-download fetches the file again even when one already exists at that path.
        FileDownloader.getImpl().create(url).setPath(apk.getAbsolutePath()).setForceReDownload(true)
                .setListener(new DownloadProgressListener(activity.downloadProgress, activity.downloadContainer, activity.downloadButton,
                        activity.infoText, "Downloaded: " + apk + "\nKindly open it to install the new version"))
                .start();
    }
}
