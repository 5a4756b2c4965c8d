package c.f.d.y.f0;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's event and message helper: a logs a Facebook app event, b a Firebase Analytics event,
 * c shows a message to the user in a dialog.
 */
public class h_2 {

    public static void a(Context context, String name) {
        AppEventsLogger.newLogger(context).logEvent(name);
    }

    public static void b(Context context, Bundle params, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public static void c(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
