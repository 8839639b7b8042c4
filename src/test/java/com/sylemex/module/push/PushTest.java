/*
 * Drives the push module under Robolectric against a StubServer. A registration stores the token
 * through CyPushManager and sends it, encrypted, to the server under a key made of the app name
 * and the encrypted unique ID. CyGcmListenerService turns a message into a notification unless
 * push is disabled. The CyPushPopup that the notification opens acts on the message's action and
 * action_data when confirm is pressed, then finishes. Services are built and started by hand.
 */
package com.sylemex.module.push;

import static com.renreno.radio.radioworld.AppRunner.app;
import static com.renreno.radio.radioworld.AppRunner.await;
import static com.renreno.radio.radioworld.AppRunner.nextService;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.iid.InstanceID;
import com.renreno.radio.radioworld.AppRunner;
import com.renreno.radio.radioworld.Intro;
import com.sylemex.module.push.gcm.CyGcmListenerService;
import com.sylemex.module.push.gcm.CyInstanceIDListenerService;
import com.sylemex.module.push.gcm.RegistrationIntentService;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.CryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void mainRegistersTheTokenWithThePushServer() throws Exception {
        // launchToMain leaves the registration service queued but not run; the test pulls that
        // intent and runs the service itself.
        AppRunner.launchToMain();
        Intent reg = nextService(RegistrationIntentService.class);
        assertNotNull("Main2 starts the registration", reg);
        Robolectric.buildService(RegistrationIntentService.class, reg).create().startCommand(0, 1);
        // The test expects InstanceID to hand back the token the service was given.
        String token = InstanceID.getInstance(app()).getToken("", "GCM", null);
        // The token is stored asynchronously, so the check is polled with a 15000 limit rather
        // than read once.
        assertTrue("the answered token is stored", await(() -> token.equals(CyPushManager.getRegistrationToken(app())), 15000));
        // The stub server keeps the token encrypted under serverKey(); decrypting it must give
        // back the plain token.
        assertEquals(token, CryptUtil.decryptData(StubServer.pushTokens.get(serverKey())));
    }

    @Test
    public void failedAnswerKeepsTheStoredTokenAndAStoredTokenIsNotSentAgain() throws Exception {
        StubServer.start();
        CyPushManager.setEnablePush(app());
        assertEquals("successful", register("token-1"));
        // A refused registration reports through onFail and must not overwrite the token already
        // stored.
        assertEquals("an empty token goes out as an empty reg_id", "failed", register(""));
        assertEquals("token-1", CyPushManager.getRegistrationToken(app()));
        // Deleting the server's copy makes any resend visible: the entry would reappear if the
        // same token were sent again.
        StubServer.pushTokens.remove(serverKey());
        // Its answer is not checked, but the helper still waits for a callback, so a skipped send
        // must report through one of them.
        register("token-1");
        assertNull("the same token is not sent again", StubServer.pushTokens.get(serverKey()));
    }

    @Test
    public void tokenRefreshStartsTheRegistrationAgain() {
        CyPushManager.setEnablePush(app());
        Robolectric.buildService(CyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertNotNull(nextService(RegistrationIntentService.class));
    }

    @Test
    public void messageBecomesANotificationWhoseTapOpensThePopup() throws Exception {
        StubServer.start();
        CyPushManager.setEnablePush(app());
        deliver(message("browse", "http://board.example/notice"));
        List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("News", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("New stations", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The expected small icon is the drawable named noti2_icon; the > 0 check makes sure the
        // name resolved.
        int icon = CyPushReceiver.getIconResource(app(), "noti2_icon");
        assertTrue(icon > 0);
        assertEquals(icon, n.getSmallIcon().getResId());

        // Sending the content intent stands for the user tapping the notification; the popup it
        // starts is then built from that intent.
        n.contentIntent.send();
        CyPushPopup popup = Robolectric.buildActivity(CyPushPopup.class, AppRunner.nextActivity(CyPushPopup.class)).setup().get();
        assertEquals("News", ((TextView) popup.findViewById(R.id.txPushPopupTitle)).getText().toString());
        assertEquals("New stations", ((TextView) popup.findViewById(R.id.txPushPopupDesc)).getText().toString());
        // The progress bar going GONE marks the end of the image load, which finishes
        // asynchronously, hence the polling.
        assertTrue("the image is loaded", await(() -> popup.findViewById(R.id.pbarLoadingImage).getVisibility() == View.GONE, 15000));
        assertNotNull(((ImageView) popup.findViewById(R.id.ivPushPopupDesc)).getDrawable());

        // With action browse, confirm opens action_data in an ACTION_VIEW activity and finishes
        // the popup.
        popup.findViewById(R.id.btnPushPopupConfirm).performClick();
        Intent browse = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://board.example/notice", browse.getDataString());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void anImageThatFailsLeavesThePlaceholderAndConfirmStillActs() throws Exception {
        StubServer.start();
        Intent message = message("browse", "http://board.example/notice")
                .putExtra("fullImageUrl", "http://world.sample-host.example/push/missing.png");
        CyPushPopup popup = Robolectric.buildActivity(CyPushPopup.class, new Intent(app(), CyPushPopup.class).putExtras(message)).setup().get();
        ImageView image = popup.findViewById(R.id.ivPushPopupDesc);
        // A missing image leaves a ColorDrawable placeholder in the image view, while title, text
        // and confirm still work.
        assertTrue("the failed image shows the placeholder", await(() -> image.getDrawable() instanceof ColorDrawable, 15000));
        assertEquals("News", ((TextView) popup.findViewById(R.id.txPushPopupTitle)).getText().toString());
        assertEquals("New stations", ((TextView) popup.findViewById(R.id.txPushPopupDesc)).getText().toString());

        popup.findViewById(R.id.btnPushPopupConfirm).performClick();
        assertEquals("http://board.example/notice", shadowOf(app()).getNextStartedActivity().getDataString());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void messageIsDroppedWhilePushIsDisabled() {
        // With push disabled the listener service drops the message: no broadcast goes out and no
        // notification is posted.
        CyPushManager.setDisablePush(app());
        deliver(message("app", ""));
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
        assertTrue(shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void confirmOpensTheAppOrTheMarketPage() {
        // Action app starts the Intro activity and passes the message title along as an extra.
        confirm(message("app", ""));
        Intent app = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intro.class.getName(), app.getComponent().getClassName());
        assertEquals("News", app.getStringExtra("title"));

        confirm(message("market", "com.renreno.radio.radioworld"));
        assertEquals("market://details?id=com.renreno.radio.radioworld", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /**
     * Builds the data a push message carries as extras on an intent aimed at CyGcmListenerService,
     * so it serves both deliver() and the popup intents.
     */
    private static Intent message(String action, String actionData) {
        return new Intent(app(), CyGcmListenerService.class).putExtra("from", "100000000001")
                .putExtra("title", "News").putExtra("message", "New stations").putExtra("icon", "link")
                .putExtra("fullImageUrl", "http://world.sample-host.example/push/notice.png")
                .putExtra("action", action).putExtra("action_data", actionData)
                .putExtra("text_popup_positive", "Open").putExtra("text_popup_negative", "Close");
    }

    /** Play services hands the message to the app's listener service. */
    private static void deliver(Intent message) {
        Robolectric.buildService(CyGcmListenerService.class, message).create().startCommand(0, 1);
        // Idling the main looper runs anything the service posted there before the test checks for
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(Intent message) {
        CyPushPopup popup = Robolectric.buildActivity(CyPushPopup.class, new Intent(app(), CyPushPopup.class).putExtras(message)).setup().get();
        popup.findViewById(R.id.btnPushPopupConfirm).performClick();
        assertTrue(popup.isFinishing());
    }

    /** Runs a registration as RegistrationIntentService does; gives the server's answer, or the reason nothing was sent. */
    private static String register(String token) {
        // A one-element array lets the anonymous callbacks hand a result back to this method; it
        // stays null until one of them runs.
        String[] answer = new String[1];
        new CyPushManager(app(), CyPushManager.TYPE_REGISTER, "radioworld", token, "") {
            @Override public void onSuccess() { answer[0] = "successful"; }
            @Override public void onFail() { answer[0] = "failed"; }
            @Override public void onUnknownError(String result) { answer[0] = result; }
        }.execute();
        assertTrue(await(() -> answer[0] != null, 15000));
        return answer[0];
    }

    private static String serverKey() {
        // The lookup matches the server's key only because encryptData yields the same text for
        // the same unique ID on each call.
        return "radioworld/" + CryptUtil.encryptData(CommonUtil.getUniqueID(app()));
    }
}
