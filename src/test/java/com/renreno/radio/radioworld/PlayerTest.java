/*
 * Robolectric tests that drive the player tab from start to finish. A channel page's JavaScript
 * interface hands over a Base64 JSON station list, the activity opens the player tab, and each
 * intent the app starts is handed to RadioService by runServices. until() acts as the clock: each
 * round feeds queued service intents, moves the main looper 100 ms forward and checks a condition,
 * so the player's polling, dialogs and notifications appear as simulated time passes. The
 * assertions read the player's state title, the inflated player notification, and the stream paths
 * and report lines that StubServer records. setUp resets the local broadcast singleton and
 * StubServer's lists before each test, and tearDown destroys the service.
 */
package com.renreno.radio.radioworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.brideria.radiostreams.core.radio.Radio;
import com.renreno.radio.radioworld.data.RadioData;
import com.renreno.radio.radioworld.dialog.ShutdownPopupDialog;
import com.renreno.radio.radioworld.fragment.FragmentPlayer;
import com.renreno.radio.radioworld.fragment.FragmentWebView;
import com.renreno.radio.radioworld.service.RadioService;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.task.RequestSendData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The player tab (FragmentPlayer) driving RadioService and ExoplayerRadio against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String HOST = "http://world.sample-host.example";
    /**
     * PLS resolves to /stream/live.mp3, as the first test asserts. STALLED is the stream that
     * sends its headers and then stays silent, so a station on it remains connecting.
     */
    static final String PLS = HOST + "/playlist/station.pls", STALLED = HOST + "/stream/stalled.mp3";
    /**
     * Notification ids used to look up the player and sleep-timer notifications through the
     * NotificationManager shadow.
     */
    static final int NOTI_PLAYER = 8409, NOTI_SHUTDOWN = 8400;
    Main2 main;
    FragmentPlayer player;
    RadioService service;

    @Before
    public void setUp() throws Exception {
        // Each test is a new process: services left by earlier tests must not hear this one's commands.
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is a private static field, so it is opened and set to null. The next
        // getInstance call then builds a new manager that has none of the old receivers.
        lbm.setAccessible(true);
        lbm.set(null, null);
        // The launch comes after the reset, so the receivers it registers go on the new manager
        // instance.
        main = AppRunner.launchToMain();
        service = AppRunner.runRadioService();
        player = (FragmentPlayer) main.fragmentPlayer;
        // Cleared only after the launch and service start, so the lists hold just what the test
        // itself causes.
        StubServer.reports.clear();
        StubServer.streamed.clear();
    }

    /** The test's process ends here: the system destroys the service, which unregisters its command receiver. */
    @After
    public void tearDown() {
        service.onDestroy();
    }

    /** A channel page plays a list through its JavaScript interface (pos counts from 1); the app opens the player tab. */
    void playFromPage(int pos, String... links) throws Exception {
        // The list is a set of parallel arrays, one per key, with station i at index i and ids
        // counting from 1 like pos. For example, playFromPage(2, STALLED, PLS) gives id [1,2],
        // subject ["Station 1","Station 2"] and link [STALLED, PLS], and it starts Station 2.
        JSONObject list = new JSONObject();
        for (String key : new String[]{"id", "image", "subject", "station", "link"}) list.put(key, new JSONArray());
        for (int i = 0; i < links.length; i++) {
            list.getJSONArray("id").put(i + 1);
            list.getJSONArray("image").put("");
            list.getJSONArray("subject").put("Station " + (i + 1));
            list.getJSONArray("station").put("st" + (i + 1));
            list.getJSONArray("link").put(links[i]);
        }
        WebView web = main.fragmentChannel.getView().findViewById(R.id.wvPopupContents);
        FragmentWebView.JavaScriptInterface js = (FragmentWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        // The interface takes the list as the Base64 of its UTF-8 JSON text.
        js.playRadio(Base64.getEncoder().encodeToString(list.toString().getBytes("UTF-8")), pos);
        // Running the posted work lets the app start Main2. The started intent is then delivered
        // through onNewIntent, as for an activity that is already running, and a second idle lets
        // the tab switch happen.
        shadowOf(Looper.getMainLooper()).idle();
        main.onNewIntent(AppRunner.nextActivity(Main2.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the intents the app (or a tapped notification) started to RadioService, as the system does. */
    void runServices() {
        // Drains every queued RadioService intent in order. The startId is always 1.
        Intent i;
        while ((i = AppRunner.nextService(RadioService.class)) != null)
            service.onStartCommand(i, 0, 1);
    }

    /** Lets time pass (the player polls the service each second) until the condition holds. */
    boolean until(BooleanSupplier condition) {
        // Waits for up to 15 s of real time by default.
        return until(condition, 15000);
    }

    boolean until(BooleanSupplier condition, long ms) {
        // The deadline is wall-clock time, not looper time, so background threads such as stream
        // and report requests get real time to finish.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after a round has run. until(() -> true) is therefore
            // exactly one round: pending intents are delivered and 100 ms of looper time pass.
            if (condition.getAsBoolean()) return true;
            try {
                // The short real pause lets the background threads move on between rounds. An
                // interrupt ends the wait as a failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    void awaitState(int id) {
        // The current title is the failure message, so a timeout shows which state was reached
        // instead.
        assertTrue(state(), until(() -> state().equals(str(id))));
    }

    String state() {
        return player.txStateTitle.getText().toString();
    }

    static String str(int id, Object... args) {
        // Formats a string resource with arguments; for example, text_shutdown_remain_time with 2
        // gives the countdown title.
        return AppRunner.app().getString(id, args);
    }

    void click(View v) {
        v.performClick();
        // Runs the handlers the click posted, so assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog dialog() {
        // Returns the most recent alert dialog, which can be one shown earlier; tests therefore
        // check its text as well.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String dialogText() {
        return shadowOf(dialog()).getMessage().toString();
    }

    void clickDialog(int which) {
        click(dialog().getButton(which));
    }

    NotificationManager notifications() {
        return (NotificationManager) AppRunner.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The player notification as the status bar shows it. */
    View notification() {
        // Returns null when no player notification is posted. Otherwise it inflates the
        // RemoteViews into a new view tree, so its texts can be read and its buttons clicked.
        Notification n = shadowOf(notifications()).getNotification(NOTI_PLAYER);
        return n == null ? null : n.contentView.apply(AppRunner.app(), null);
    }

    String notificationText(int id) {
        return ((TextView) notification().findViewById(id)).getText().toString();
    }

    void tapNotificationButton(int id) {
        notification().findViewById(id).performClick();
        // One round delivers the service intent that the button's pending intent started.
        until(() -> true);
    }

    boolean reported(String code) {
        // The ampersands on both sides stop "200" from matching inside a longer code such as
        // "2001".
        return until(() -> StubServer.reports.stream().anyMatch(r -> r.contains("&code=" + code + "&")));
    }

    @Test
    public void playsAStationChosenOnAPage() throws Exception {
        playFromPage(1, PLS);
        awaitState(R.string.radio_service_playing);
        // The recorded path is that of the stream the playlist named, not the playlist itself.
        assertEquals("/stream/live.mp3", StubServer.streamed.get(0));
        assertEquals("Station 1", player.txMainTitle.getText().toString());
        assertEquals("Station 1", notificationText(R.id.txNotiTitle));
        assertEquals(str(R.string.radio_service_playing), notificationText(R.id.txNotiStatus));
        assertEquals(View.VISIBLE, notification().findViewById(R.id.btnNotiPause).getVisibility());
        assertEquals(View.VISIBLE, notification().findViewById(R.id.btnNotiStop).getVisibility());
        assertTrue(reported("200"));
        // The first report carries the station's id from the page list.
        assertTrue(StubServer.reports.get(0).contains("&channel=1&"));
    }

    @Test
    public void resolvesEachKindOfPlaylistBeforeOpeningTheStream() throws Exception {
        String[] links = {HOST + "/playlist/station.xspf", HOST + "/playlist/station.asx", "http://miniplay.imbc.com/aacplay.ashx?channel=sfm",
                "http://api.stream-locator.example/locate?station=1", "http://api.stream-locator.example/locate?station=2&text"};
        String[] streams = {"/stream/live.mp3", "/stream/live.mp3", "/stream/sfm.mp3", "/stream/1.mp3", "/stream/2.mp3"};
        playFromPage(1, links);
        for (int i = 0; i < links.length; i++) {
            // The first station is opened by playFromPage; each later one is reached with Next, in
            // list order.
            if (i > 0) click(player.btnPlayerNext);
            final int opened = i + 1;
            // Waiting for both the count and the playing state makes sure entry i of streamed
            // belongs to this station.
            assertTrue(links[i], until(() -> StubServer.streamed.size() == opened && state().equals(str(R.string.radio_service_playing))));
            assertEquals(links[i], streams[i], StubServer.streamed.get(i));
            assertEquals("Station " + opened, player.txMainTitle.getText().toString());
        }
    }

    @Test
    public void aStationLeftWhileItsAddressIsLookedUpOpensNoStream() throws Exception {
        playFromPage(1, "http://api.stream-locator.example/locate?station=1&slow");
        // The radio object exists once the service has started on the slow lookup.
        assertTrue(until(() -> RadioService.radio != null)); // looking the address up, for 2 s
        // the player tab's play command for another station
        AppRunner.app().startService(new Intent(AppRunner.app(), RadioService.class).putExtra("RADIO_SERVICE_COMMAND", 1)
                .putExtra("RADIO_SERVICE_COMMAND_DATA", new RadioData(2, "", "Station 2", PLS)));
        // The second station plays while the first one's lookup is still running.
        awaitState(R.string.radio_service_playing);
        // Waits 3 s, which is past the 2 s lookup, so a late result from the first station would
        // have had time to open a stream.
        until(() -> false, 3000);
        assertEquals("[/stream/live.mp3]", StubServer.streamed.toString());
        assertEquals(str(R.string.radio_service_playing), state());
    }

    @Test
    public void playsAnRtspStation() throws Exception {
        playFromPage(1, "rtsp://world.sample-host.example/stream/live.mp3");
        awaitState(R.string.radio_service_playing);
        // For rtsp the whole URL is recorded, not just a path.
        assertEquals("[rtsp://world.sample-host.example/stream/live.mp3]", StubServer.streamed.toString());
    }

    void assertFails(String link, int text, String code) throws Exception {
        // The failure must show both as the state title and as a report carrying the given code.
        playFromPage(1, link);
        awaitState(text);
        assertTrue(StubServer.reports.toString(), reported(code));
    }

    @Test
    public void aPlaylistWithoutAStreamIsAParseError() throws Exception {
        // 901 is the code reported for the parse error, and no stream is opened.
        assertFails(HOST + "/playlist/empty.pls", R.string.radio_service_error_parse, "901");
        assertTrue(StubServer.streamed.isEmpty());
    }

    @Test
    public void aMalformedLinkIsAStreamErrorAndHoldsNoLocks() throws Exception {
        // The space in the path makes the link malformed.
        playFromPage(1, HOST + "/stream/a b.mp3");
        awaitState(R.string.radio_service_error_stream);
        // wakeLock is a static field of RadioService; it must be released after the error.
        assertNull(RadioService.wakeLock);
    }

    @Test
    public void aRefusedStreamIsAStreamError() throws Exception {
        assertFails(HOST + "/stream/missing.aac", R.string.radio_service_error_stream, "903");
    }

    @Test
    public void aServerThatIsDownIsANetworkError() throws Exception {
        // Port 81 stands for a server that is down.
        assertFails("http://world.sample-host.example:81/playlist/station.pls", R.string.radio_service_error_network, "904");
    }

    @Test
    public void pausesResumesAndStopsFromThePlayerTheNotificationAndTheHeadset() throws Exception {
        playFromPage(1, PLS);
        awaitState(R.string.radio_service_playing);
        click(player.btnPlayerPause);
        awaitState(R.string.radio_service_pause);
        // After a pause, the notification shows its resume button.
        assertEquals(View.VISIBLE, notification().findViewById(R.id.btnNotiResume).getVisibility());
        tapNotificationButton(R.id.btnNotiResume);
        awaitState(R.string.radio_service_playing);
        tapNotificationButton(R.id.btnNotiPause);
        awaitState(R.string.radio_service_pause);
        tapNotificationButton(R.id.btnNotiResume);
        awaitState(R.string.radio_service_playing);
        // A headset plug broadcast with state 0 means unplugged, and playback pauses.
        AppRunner.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        awaitState(R.string.radio_service_pause);
        // Stop makes the service stop itself and removes the player notification.
        tapNotificationButton(R.id.btnNotiStop);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(notification());
        assertTrue(until(() -> !player.bBinded)); // told by onFinishService, the player lets the service go
    }

    @Test
    public void previousAndNextWalkTheListAndSayWhenTheyCannot() throws Exception {
        playFromPage(2, STALLED, PLS);
        // The page started the last entry, Station 2.
        awaitState(R.string.radio_service_playing);
        // Next on the last entry does not move and only shows a toast.
        click(player.btnPlayerNext);
        assertEquals(str(R.string.player_toast_backward), ShadowToast.getTextOfLatestToast());
        click(player.btnPlayerPrev);
        assertEquals("Station 1", player.txMainTitle.getText().toString());
        // Station 1 is the stalled stream, so it stays connecting.
        awaitState(R.string.radio_service_connecting);
        click(player.btnPlayerPrev);
        // While connecting, Prev is held back by a dialog instead of moving.
        assertEquals(str(R.string.text_player_wait_connecting), dialogText());
        click(player.btnPlayerPause);
        awaitState(R.string.radio_service_pause);
        click(player.btnPlayerPrev);
        // Once paused, Prev on the first entry shows the other toast.
        assertEquals(str(R.string.player_toast_forward), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void retriesFromTheLongBufferingDialog() throws Exception {
        playFromPage(1, STALLED);
        // The stalled stream buffers long enough for the long-buffering dialog to appear while the
        // title still reads connecting.
        assertTrue(until(() -> dialog() != null && dialogText().equals(str(R.string.text_player_longtime_buffering))));
        assertEquals(str(R.string.radio_service_connecting), state());
        // The neutral button retries, so the stream is opened a second time.
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(until(() -> StubServer.streamed.size() == 2));
    }

    @Test
    public void autoRetryReconnectsAStationStillBufferingAfterTheWait() throws Exception {
        playFromPage(1, PLS);
        awaitState(R.string.radio_service_playing);
        // Calling the callback directly simulates the stream running dry without touching the
        // network.
        service.radioStateChanged(Radio.RadioState.RADIO_STATE_BUFFERING); // the stream ran dry
        // The service waits 12 s of real time, so the player's once-a-second polling runs only a
        // quarter faster than that: enough polls to show the buffering dialog if auto retry did not
        // hold it back, and too few to show the connecting one while the retry connects.
        long end = System.currentTimeMillis() + 25000, last = System.currentTimeMillis();
        while (!(StubServer.streamed.size() == 2 && state().equals(str(R.string.radio_service_playing)))
                && System.currentTimeMillis() < end) {
            runServices();
            Thread.sleep(100);
            long now = System.currentTimeMillis();
            // The looper moves 5/4 of the real time that passed; for example, 120 ms of real time
            // gives 150 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((now - last) * 5 / 4));
            last = now;
        }
        // Exactly one reconnect happened.
        assertEquals(2, StubServer.streamed.size());
        // No alert dialog was shown at all during the wait.
        assertNull(dialog());
        awaitState(R.string.radio_service_playing);
    }

    ShutdownPopupDialog openShutdown() {
        click(player.btnPlayerShutdown);
        // Returns the sleep-timer popup that the shutdown button adds under the tag "popupDialog",
        // or null if none was added.
        return (ShutdownPopupDialog) player.getChildFragmentManager().findFragmentByTag("popupDialog");
    }

    @Test
    public void theSleepTimerCountsDownAndStopsPlayback() throws Exception {
        playFromPage(1, PLS);
        // Right after the page, the station is not yet playing, so the button only shows a dialog.
        click(player.btnPlayerShutdown);
        assertEquals(str(R.string.text_player_isnot_playing), dialogText());
        awaitState(R.string.radio_service_playing);
        ShutdownPopupDialog popup = openShutdown();
        click(popup.layoutShutdownItem2);
        // The second preset fills the field with 30.
        assertEquals("30", popup.etShutdownCustom.getText().toString());
        // Both 0 and an empty field are refused, so the popup stays open.
        for (String refused : new String[]{"0", ""}) {
            popup.etShutdownCustom.setText(refused);
            click(popup.txPositive);
            assertTrue(popup.isAdded());
        }
        popup.etShutdownCustom.setText("2");
        click(popup.txPositive);
        // Two minutes is accepted and the popup closes.
        assertFalse(popup.isAdded());
        until(() -> true);
        Notification countdown = shadowOf(notifications()).getNotification(NOTI_SHUTDOWN);
        assertEquals(str(R.string.text_shutdown_remain_time, 2), countdown.extras.getString(Notification.EXTRA_TITLE));
        // Sending the countdown's content intent removes that notification. The 3 minutes of
        // looper time that follow show that the 2-minute timer no longer stops playback.
        countdown.contentIntent.send();
        until(() -> true);
        assertNull(shadowOf(notifications()).getNotification(NOTI_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(str(R.string.radio_service_playing), state());

        popup = openShutdown();
        popup.etShutdownCustom.setText("1");
        click(popup.txPositive);
        until(() -> true);
        assertNotNull(shadowOf(notifications()).getNotification(NOTI_SHUTDOWN));
        // 61 s of looper time passes the 1-minute timer, so playback stops and the countdown
        // notification goes away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        awaitState(R.string.radio_service_stopped);
        assertNull(shadowOf(notifications()).getNotification(NOTI_SHUTDOWN));
    }

    @Test
    public void theTrafficDialogTurnsTheStatsOnAndOff() throws Exception {
        playFromPage(1, PLS);
        awaitState(R.string.radio_service_playing);
        // Tapping the animation opens the traffic dialog. The negative button turns
        // SETTING_NETSTATS off and hides the stats.
        click(player.ivPlayerAnim);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(CommonUtil.getKeyValue(main, "SETTING_NETSTATS", true));
        assertEquals(View.GONE, ((TextView) player.getView().findViewById(R.id.txTrafficStats)).getVisibility());
        click(player.ivPlayerAnim);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(CommonUtil.getKeyValue(main, "SETTING_NETSTATS", false));
        assertEquals(View.VISIBLE, ((TextView) player.getView().findViewById(R.id.txTrafficStats)).getVisibility());
        // Once stats are back on, the text must take a form such as "12KB [Total: 340KB]".
        assertTrue(until(() -> ((TextView) player.getView().findViewById(R.id.txTrafficStats)).getText().toString().matches("\\S+B \\[Total: \\S+B\\]")));
    }

    @Test
    public void theFavouriteButtonTogglesTheStationOnTheServer() throws Exception {
        // Both entries use the same link, so the favourite state depends only on the station
        // entry.
        playFromPage(1, PLS, PLS);
        awaitState(R.string.radio_service_playing);
        assertFalse(player.btnPlayerFavorite.isSelected());
        click(player.btnPlayerFavorite);
        // The button shows selected only after the server's answer arrives, hence the wait.
        assertTrue(until(() -> player.btnPlayerFavorite.isSelected()));
        click(player.btnPlayerNext);
        // Moving to the other station shows its own favourite state, which is off.
        assertTrue(until(() -> !player.btnPlayerFavorite.isSelected()));
        awaitState(R.string.radio_service_playing);
        click(player.btnPlayerPrev);
        assertTrue(until(() -> player.btnPlayerFavorite.isSelected()));
        click(player.btnPlayerFavorite);
        assertTrue(until(() -> !player.btnPlayerFavorite.isSelected()));
    }

    @Test
    public void aFavouriteRequestSendsEachParameterAsItsOwnField() throws Exception {
        // Removing s1 first means the check starts from off and the server answers "on".
        StubServer.favorites.remove("s1");
        // An array is used so the anonymous request can write back the answer.
        String[] answer = new String[1];
        new RequestSendData(main, "http://api.example/z_worldradio/api/android/init/appCheck_favorite.php") {
            @Override public void RecvData(String respdata) { answer[0] = respdata; }
            @Override public void RecvError(int err_code, String err_msg) { answer[0] = "error"; }
        }.execute("session=s1", "id=7", "check=true");
        // Waits for up to 15 s of real time for either callback.
        assertTrue(AppRunner.await(() -> answer[0] != null, 15000));
        assertEquals("on", answer[0]);
    }

    @Test
    public void onMobileDataPlayAsksFirstUnlessAllowed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppRunner.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi and a connected mobile network, and mobile playback not allowed, play asks
        // first.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        CommonUtil.setKeyValue(main, "SETTING_3GLTE", false);
        playFromPage(1, PLS);
        assertEquals(str(R.string.text_player_3g_connection_desc), dialogText());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // After a refusal, nothing is streamed within a second.
        until(() -> false, 1000);
        assertTrue(StubServer.streamed.isEmpty());
        // Pressing play asks again. Accepting plays the station and stores permission for mobile
        // data.
        click(player.btnPlayerPlay);
        assertEquals(str(R.string.text_player_3g_connection_desc), dialogText());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        awaitState(R.string.radio_service_playing);
        assertTrue(CommonUtil.getKeyValue(main, "SETTING_3GLTE", false));
    }

    @Test
    public void titleDialogShareAndVolume() throws Exception {
        playFromPage(1, PLS);
        awaitState(R.string.radio_service_playing);
        // Tapping the title shows it in a dialog. The positive button copies it to the clipboard
        // and shows a confirmation toast.
        click(player.txMainTitle);
        assertEquals("Station 1", dialogText());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clip = (ClipboardManager) AppRunner.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Station 1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.text_copy_to_clipboard_complete), ShadowToast.getTextOfLatestToast());

        // Sharing starts a chooser that wraps an ACTION_SEND. Its text is the share message
        // formatted with the app name, then " : " and the short domain.
        click(player.btnPlayerShare);
        Intent chooser = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(str(R.string.player_share_msg, str(R.string.share_app_name)) + " : " + str(R.string.setting_install_shortdomain),
                send.getStringExtra(Intent.EXTRA_TEXT));

        click(player.btnPlayerVolume);
        assertEquals(View.VISIBLE, player.flVolumeBar.getVisibility());
        // Seekbar progress 3 sets the music stream volume to 3.
        player.sb_volume.setProgress(3);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Closes Main2 as the system does when the user leaves the app; true when the app stopped RadioService. */
    boolean closeMainStopsService(boolean keepPlaying) throws Exception {
        playFromPage(1, PLS);
        awaitState(R.string.radio_service_playing);
        // The preference is stored before closing, so onDestroy reads the chosen value.
        CommonUtil.setKeyValue(main, "KEEP_PLAYING", keepPlaying);
        main.finish();
        // Finishing alone does not destroy the activity here; this call runs onDestroy as the
        // system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // Returns null when the app stopped no service; otherwise the stopped intent's class is
        // checked.
        Intent stopped = shadowOf(AppRunner.app()).getNextStoppedService();
        return stopped != null && RadioService.class.getName().equals(stopped.getComponent().getClassName());
    }

    @Test
    public void closingTheAppStopsTheService() throws Exception {
        assertTrue(closeMainStopsService(false));
    }

    @Test
    public void withKeepPlayingClosingTheAppLetsPlaybackGoOn() throws Exception {
        assertFalse(closeMainStopsService(true));
        // One round lets any pending command reach the service before its status is read.
        until(() -> true);
        assertEquals(4, RadioService.iRadioStatus);
    }
}
