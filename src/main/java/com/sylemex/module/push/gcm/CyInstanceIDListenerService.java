/*
 * Reacts to a token refresh from the instance ID service by starting RegistrationIntentService,
 * which fetches a new token and registers it again. Nothing is started while push is disabled for
 * the app.
 */
package com.sylemex.module.push.gcm;

import android.content.Intent;
import android.util.Log;

import com.sylemex.module.push.CyPushManager;
import com.google.android.gms.iid.InstanceIDListenerService;

public class CyInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "CyInstanceIDListenerService::onTokenRefresh() - 토큰이 갱신됨.");
        if(CyPushManager.getIsUsingPush(getApplicationContext())) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
