/*
 * Drives the download views through the callbacks of the file downloader. pending swaps the button
 * for the container and resets the bar to 0 of 100, progress turns the byte counts into a percent,
 * and completed or error hide the container again. All three of button, container and progress bar
 * must belong to the same screen, since each callback assumes the view state left by pending.
 */
package app.pharma.shared;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Shows a download on its screen: the progress bar in place of the button while it runs, then the
 * given message, or an error with the button back.
 */
public class DownloadProgressListener extends FileDownloadListener {

    public final CircularProgressBar progressBar;
    public final View container, button;
    public final TextView infoText;
    /**
     * Written into infoText only on completion.
     */
    public final String doneMessage;

    public DownloadProgressListener(CircularProgressBar progressBar, View container, View button, TextView infoText, String doneMessage) {
        this.progressBar = progressBar;
        this.container = container;
        this.button = button;
        this.infoText = infoText;
        this.doneMessage = doneMessage;
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        button.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // A maximum of 100 lets progress pass a percent rather than raw bytes.
        progressBar.setProgressMax(100);
        progressBar.setProgress(0);
    }

    /**
     * Computed in float, so 512 of 2048 bytes gives 25.0; without a positive total the bar keeps
     * its last value.
     */
    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // totalBytes is -1 when the server sends no length
        if (totalBytes > 0) progressBar.setProgress(soFarBytes * 100f / totalBytes);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        // The button stays hidden after success, so the download cannot be started again from this
        // screen.
        container.setVisibility(View.GONE);
        infoText.setText(doneMessage);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        // Logged under the tag pharmabook, then pending's view swap is undone so the user can try
        // again.
        Log.e("pharmabook", e.toString());
        container.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        infoText.setText("Error: Unable to download. Kindly check your internet connection and try again");
    }

    /**
     * Pausing and warnings leave every view as it is.
     */
    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
