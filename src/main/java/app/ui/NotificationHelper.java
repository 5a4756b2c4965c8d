/*
 * Posts notifications on the "clinicaltreatment" channel through one shared instance that holds
 * the first Context it was given. showNotification posts a general notice that opens
 * FullscreenActivity. showBrandNotification posts one notice per brand key that opens
 * BrandDetailsActivity for that brand. Both register the channel first on Android O and later,
 * then build an auto-cancelling notification with the default notification sound.
 */
package app.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.FullscreenActivity;
import com.lannofen.pharmabook.R;

public class NotificationHelper {
    public Context context;
    public static NotificationHelper instance;

    public NotificationHelper(Context c)
    {
        context = c;
    }

    /**
     * Being synchronized keeps two first calls from making two instances. After the first call,
     * the context argument is ignored.
     */
    public static synchronized NotificationHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    public void showNotification(String title, String message)
    {

        // Channels exist only from API 26 (O). Below that, the builder ignores the channel id, so
        // no setup is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            String description = "www.notices.example";
            // This id must match the one given to the builder; on O and later, a notification
            // posted to a channel that doesn't exist is not shown.
            NotificationChannel channel = new NotificationChannel("clinicaltreatment",
                    "clinicaltreatment", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The values alternate wait and vibrate times in milliseconds: wait 100, vibrate 200,
            // wait 300, vibrate 400, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);

        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "clinicaltreatment");
        builder.setSmallIcon(R.drawable.ic_baseline_markunread_24);
        builder.setContentTitle(title);
        builder.setSound(soundUri);
        builder.setAutoCancel(true);
        builder.setContentText(message);

        Intent intent2 = new Intent(context, FullscreenActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every general notice reuse one
        // PendingIntent, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null)
        {
            // Fixed id 1 means a new general notice replaces the previous one instead of adding
            // another.
            mNotifyMgr.notify(1, builder.build());
        }
    }

    /**
     * key must be a decimal integer string, or Integer.parseInt throws NumberFormatException and
     * nothing is posted.
     */
    public void showBrandNotification(String title, String message, String key, String name)
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            String description = "www.notices.example";
            NotificationChannel channel = new NotificationChannel("clinicaltreatment",
                    "clinicaltreatment", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);

        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "clinicaltreatment");
        builder.setSmallIcon(R.drawable.ic_baseline_markunread_24);
        builder.setContentTitle(title);
        builder.setSound(soundUri);
        builder.setAutoCancel(true);
        builder.setContentText(message);

        Intent intent2 = new Intent(context, BrandDetailsActivity.class);
        intent2.putExtra("id", Integer.parseInt(key));
        intent2.putExtra("name", name);
        // With SINGLE_TOP, a BrandDetailsActivity already on top receives the intent through
        // onNewIntent instead of a second copy being made.
        intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The key as request code gives each brand its own PendingIntent, so FLAG_UPDATE_CURRENT
        // can't overwrite another brand's id and name extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                Integer.parseInt(key), intent2, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr != null)
        {
            // The key is also the notification id. Key "42" posts as id 42 and a repeat replaces
            // it, while key "1" shares id 1 with showNotification.
            mNotifyMgr.notify(Integer.parseInt(key), builder.build());
        }
    }


}
