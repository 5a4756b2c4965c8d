package app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's event and message helper: logFacebookEvent logs a Facebook app event, logFirebaseEvent
 * a Firebase Analytics event, showMessage shows a message to the user in a dialog.
 */
public class EventHelper {

    public static void logFacebookEvent(Context context, String name) {
        AppEventsLogger.newLogger(context).logEvent(name);
    }

    public static void logFirebaseEvent(Context context, Bundle params, String name) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }
}
