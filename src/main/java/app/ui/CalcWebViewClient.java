/*
 * Stops the calculator WebView from following any link: shouldOverrideUrlLoading returns true for
 * every request, so navigation is cancelled and nothing else is loaded.
 */
package app.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannofen.pharmabook.CalcViewActivity;

public class CalcWebViewClient extends WebViewClient {

    public CalcWebViewClient(CalcViewActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
    }
}
