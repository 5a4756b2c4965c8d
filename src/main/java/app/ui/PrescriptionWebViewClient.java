/*
 * Controls the prescription WebView. It stops all link navigation and reveals the page and its
 * print button once loading ends.
 */
package app.ui;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannofen.pharmabook.PrescriptionviewActivity;

public class PrescriptionWebViewClient extends WebViewClient {
    public final PrescriptionviewActivity activity;
    public PrescriptionWebViewClient(PrescriptionviewActivity activity){
        this.activity = activity;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from following any link or redirect, so the loaded
        // prescription stays on screen.
        return true;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Swaps the spinner for the content, and the print button appears only when there is a
        // finished page to print.
        activity.progressContainer.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.fabPrint.setVisibility(View.VISIBLE);
    }
}
