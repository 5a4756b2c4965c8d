/*
 * Shows JavaScript alert() calls from a WebView as native dialogs and silences the page's console
 * output. The alert is confirmed as soon as the dialog appears, so page script continues without
 * waiting for the user.
 */
package app.ui;

import android.content.DialogInterface;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.PrescriptionviewActivity;

public class AlertWebChromeClient extends WebChromeClient {
    public AlertWebChromeClient(PrescriptionviewActivity activity){

    }
    @Override // android.webkit.WebChromeClient
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
        dialog.setTitle("Clinical Treatment Pro").setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog2, int which) {
            }
        }).show();
        // Confirms the JsResult right after show(), so the OK button only closes the dialog.
        // Returning true tells the WebView its own alert UI is not needed.
        result.confirm();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onConsoleMessage(ConsoleMessage cmg) {
        // Returning true marks each console message as handled.
        return true;
    }
}
