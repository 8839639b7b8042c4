package com.sylemex.module.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sylemex.module.push.data.PushData;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;

/**
 * Receives the push extras from CyGcmListenerService (which already drops them while push is off)
 * and shows them as a notification; a tap opens CyPushPopup with the same extras.
 */
public class CyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "###" + CyPushReceiver.class.getSimpleName() + "###";
    private static final String CHANNEL_ID = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        PushData pushData = new PushData(extras);
        pushData.printData();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_message_title), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(context.getString(R.string.notification_channel_message_description));
            nm.createNotificationChannel(channel);
        }

        // CyPushPopup reads the extras as they came (flags as "true"/"false" strings).
        Intent popup = new Intent(context, CyPushPopup.class).putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, pushData.getNotiID(), popup,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(getIconResource(context, "noti2_icon"))
                .setContentTitle(pushData.getTitle())
                .setContentText(pushData.getMessage())
                .setTicker(CommonUtil.isEmpty(pushData.getTicker_message()) ? pushData.getMessage() : pushData.getTicker_message())
                .setDefaults((pushData.isSound() ? NotificationCompat.DEFAULT_SOUND : 0)
                        | (pushData.isVibrate() ? NotificationCompat.DEFAULT_VIBRATE : 0)
                        | (pushData.isLight() ? NotificationCompat.DEFAULT_LIGHTS : 0))
                .setContentIntent(pi)
                .setAutoCancel(true);
        int color = context.getResources().getIdentifier("push_icon_bg_color", "color", context.getPackageName());
        if (color != 0) builder.setColor(ContextCompat.getColor(context, color));
        nm.notify(pushData.getNotiID(), builder.build());
        LOG.d(TAG, "push notification shown : " + pushData.getNotiID());
    }

    /**
     * Drawable id by name in the app package, as CyPushPopup looks it up: an empty name gives the
     * app icon, an unknown name 0, and -1 when the package lookup fails.
     */
    public static int getIconResource(Context context, String resourceName) {
        return CyPushPopup.getIconResource(context, resourceName);
    }
}
