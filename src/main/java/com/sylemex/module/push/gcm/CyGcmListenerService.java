/*
 * Receives a push message from the messaging service and logs its sender and payload. When push is
 * enabled for the app, it forwards the payload bundle as an explicit broadcast to CyPushReceiver.
 * When push is disabled the message is only logged and then dropped.
 */
package com.sylemex.module.push.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.sylemex.module.push.CyPushManager;
import com.sylemex.module.push.CyPushReceiver;
import com.sylemex.module.utils.LOG;
import com.google.android.gms.gcm.GcmListenerService;

public class CyGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        LOG.e("서버로부터 푸시 메시지를 받았습니다.");
        String message = data.getString("message");

        LOG.e("-------------------------------------------------------");
        LOG.e("From: " + from);
        LOG.e("Message: " + message);
        LOG.e(data.toString());
        LOG.e("-------------------------------------------------------");

        if(CyPushManager.getIsUsingPush(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), CyPushReceiver.class);
            intent.setAction(getApplicationContext().getPackageName());
            // Every extra of the incoming bundle is copied, not only the "message" value read
            // above.
            intent.putExtras(data);
            sendBroadcast(intent);
        }
    }
}
