/*
 * Handles JavaScript dialogs and console output for the calculator WebView: page alerts appear as
 * a native AlertDialog with a fixed title and an OK button, and console messages are consumed.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.CalcViewActivity;

public class CalcWebChromeClient extends WebChromeClient {

    public CalcWebChromeClient(CalcViewActivity activity) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext() );
        builder.setTitle("Pharmabook Pakistan");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
        // The JsResult is confirmed at once, not when OK is tapped, so the page's script resumes
        // while the dialog is still showing and the OK handler only dismisses it.
        result.confirm();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Returning true marks the message as handled, so WebView does not pass it on to its
        // default console logging.
        return true;
    }
}
