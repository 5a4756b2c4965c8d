package app.ui;

import android.content.DialogInterface;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertController;

import com.lannofen.pharmabook.CalcViewActivity;

public class CalcWebChromeClient extends WebChromeClient {

    public CalcWebChromeClient(CalcViewActivity activity) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result ) {
        b.b.c.h_2.a_2 builder = new b.b.c.h_2.a_2(view.getContext() );
        AlertController.b_2 params = builder.a;
        params.d = "Pharmabook Pakistan";
        params.f = message;
        params.g = "OK";
        params.h = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.a().show();
        result.confirm();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        return true;
    }
}
