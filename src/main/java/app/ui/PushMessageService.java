package app.ui;

import android.content.ContentValues;

import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

/**
 * Push messages: each one (data "title", "message", and for a brand "brandid", "brandname") is kept
 * unread in the inbox and shown as a notification. The push token is kept for sign-in.
 */
public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        new AppSettings(this).prefs.edit().putString("343334333332", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        ContentValues values = new ContentValues();
        values.put("title", data.get("title"));
        values.put("message", data.get("message"));
        values.put("created", DrugUtils.formatDateTime(new Date()));
        values.put("isread", 0);
        AppDataHelper.getInstance(this).database.insert("inbox", null, values);
        if (data.get("brandid") != null)
            NotificationHelper.getInstance(this).showBrandNotification(data.get("title"), data.get("message"), data.get("brandid"), data.get("brandname"));
        else
            NotificationHelper.getInstance(this).showNotification(data.get("title"), data.get("message"));
    }
}
