/*
 * Obtains a messaging registration token on the service's worker thread and hands it, with the app
 * ID, to CyPushManager. It then subscribes the token to two topics and records in default shared
 * preferences whether the token was passed on. Both the sender ID and the app ID come from
 * manifest meta-data. Each handled intent ends with a local REGISTRATION_COMPLETE broadcast,
 * except when the sender ID is missing. CyInstanceIDListenerService starts this service when the
 * token is refreshed.
 */
package com.sylemex.module.push.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylemex.module.push.CyPushManager;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    /**
     * Action of the local broadcast sent when a registration attempt finishes, whether it
     * succeeded or threw.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * Preference key set to true once a token is obtained and handed on, and false when fetching
     * or handing over the token throws.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.d(TAG, "RegistrationIntentService::onHandleIntent()");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String app_id = CommonUtil.getStringMetaData(getApplicationContext(), "cypush_app_id");
            String sender_id= CommonUtil.getStringMetaData(getApplicationContext(), "cypush_gcm_sender_id");

            // A missing sender ID returns before the preference or the completion broadcast is
            // touched, so listeners waiting for REGISTRATION_COMPLETE receive nothing.
            if (CommonUtil.isEmpty(sender_id)) {
                LOG.e(TAG, "GCM SENDER ID를 확인할 수 없어 GCM 등록을 하지 못했습니다.");
                return;
            } else {
                LOG.e(TAG, "CY PUSH GCM APP ID : " + app_id);
                LOG.e(TAG, "CY PUSH GCM SENDER ID : " + sender_id);

                InstanceID instanceID = InstanceID.getInstance(this);
                // getToken blocks on the network, which is allowed here because onHandleIntent
                // runs off the main thread.
                String token = instanceID.getToken(sender_id, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                LOG.i(TAG, "GCM Registration Token received");

                sendRegistrationToServer(getApplicationContext(), app_id, token);

                // Topic errors are caught here, so a failed subscription still leaves the token
                // marked as sent.
                try {
                    ArrayList<String> topics = new ArrayList<String>();
                    topics.add("global"); // TYPE : 전체
                    topics.add(getApplicationContext().getPackageName()); // TYPE : 앱 패키지 명
                    subscribeTopics(token, topics);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(TAG, "토픽 설정 도중에 오류남.");
                }

                // Remember that the token has been sent to the server.
                sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, true).apply();
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Passes the token to CyPushManager only while push is enabled. Otherwise nothing is sent, but
     * the caller still marks the token as sent.
     */
    public void sendRegistrationToServer(Context context, String app_id, String token) {
        if(CyPushManager.getIsUsingPush(getApplicationContext())) {
            CyPushManager cyPushManager = new CyPushManager(context, 1, app_id, token, "");
            cyPushManager.execute();
        }
    }

    /**
     * Does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

    }

    /**
     * Subscribe the token to each of the given GCM topics.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token, ArrayList<String> topics) throws IOException {
        // Each topic name gets the "/topics/" prefix, so "global" becomes "/topics/global". The
        // first IOException ends the loop and skips the remaining topics.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
