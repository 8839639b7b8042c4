/*
 * Calls the JavaScript interface that FragmentWebView registers under the name Android directly,
 * as a page's script would. Each test checks what a call leaves behind: returned values,
 * preferences, toasts and dialogs, started intents, loaded javascript: URLs and files received by
 * StubServer. Each test starts from a fresh Main2. Calls that start Main2 are picked up with
 * AppRunner.nextActivity and fed back through onNewIntent to see which tab they open. Settings
 * sub-pages are reached by tapping rows as a user would, and work done off the main thread is
 * awaited with AppRunner.await and a 15-second limit.
 */
package com.renreno.radio.radioworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renreno.radio.radioworld.fragment.FragmentSetting;
import com.renreno.radio.radioworld.fragment.FragmentSettingMain;
import com.renreno.radio.radioworld.fragment.FragmentWebView;
import com.renreno.radio.radioworld.service.RadioService;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;
import com.sylemex.module.common.URLConn2;
import com.sylemex.module.popup.PopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The pages' JavaScript interface `Android` of FragmentWebView, called as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private Main2 main;

    @Before
    public void launch() throws Exception {
        main = AppRunner.launchToMain();
    }

    private static void idle() {
        // Runs posted main-thread work so fragment and dialog changes have taken effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FragmentWebView.JavaScriptInterface page(FragmentWebView tab) {
        // The interface object is read back from the shadow web view under its registered name.
        return (FragmentWebView.JavaScriptInterface) shadowOf(tab.myWebView).getJavascriptInterface("Android");
    }

    /** The app's URL-safe Base64: '+' '/' '=' as '-' '_' ','. */
    private static String b64(String text) {
        // Java's URL-safe encoder already gives '-' and '_'; only the padding is swapped, so "a"
        // encodes to YQ== and then to YQ,,.
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)).replace('=', ',');
    }

    private String pref(String key) {
        // Gives an empty string when the key is unset.
        return CommonUtil.getKeyValue(main, key, "");
    }

    /** Opens a settings row that pushes a web sub-page and returns that page. */
    private FragmentWebView openSettingsPage(int rowId) {
        main.layoutSetting.performClick();
        idle();
        FragmentSetting setting = (FragmentSetting) main.fragmentSettings;
        FragmentSettingMain list = (FragmentSettingMain) setting.getChildFragmentManager().findFragmentByTag(FragmentSetting.FRAGMENT_TAG);
        // The row is found by id in the list's view; rowId is one of FragmentSettingMain's ID
        // constants.
        list.getView().findViewById(rowId).performClick();
        idle();
        // Returns the newest pushed web page, not the list.
        return setting.getLastWebviewFragment();
    }

    @Test
    public void infoCallsAnswerUrlSafeBase64() {
        FragmentWebView.JavaScriptInterface js = page(main.fragmentChannel);
        assertEquals("MS4wLjA,", js.AppVersion());
        // Each info call answers in the same encoding, checked against b64 of the raw value.
        assertEquals(b64(Build.MODEL), js.AppModelName());
        assertEquals(b64("com.renreno.radio.radioworld"), js.AppPackageName());
        // The launch must have stored a non-empty user key, or the UUID check below would hold
        // even for an empty value.
        assertFalse(pref("USER_KEY_CODE").isEmpty());
        assertEquals(b64(pref("USER_KEY_CODE")), js.AppUUID());
        assertEquals(b64("google"), js.downloadMarket());
        // getLanguage with no arguments answers plain text, not Base64, and answers a saved
        // region-qualified code with its language part.
        assertEquals("en", js.getLanguage());
        CommonUtil.setKeyValue(main, "SAVED_LOCALE", "zh_rtw");
        assertEquals("zh", js.getLanguage());
    }

    @Test
    public void toastsAlertAndClipboard() {
        FragmentWebView.JavaScriptInterface js = page(main.fragmentChannel);
        js.showToast("short one");
        assertEquals("short one", ShadowToast.getTextOfLatestToast());
        // showToast uses the short duration and showToastL the long one.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        js.showToastL("long one");
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        js.showAlertDialog("Title", "Message");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Title", shadowOf(alert).getTitle().toString());
        assertEquals("Message", shadowOf(alert).getMessage().toString());

        // Copying returns true; an empty text returns false and shows the no-copy toast.
        assertTrue(js.ClipBoardText("http://world.sample-host.example/s/1"));
        ClipboardManager clip = main.getSystemService(ClipboardManager.class);
        assertEquals("http://world.sample-host.example/s/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(js.ClipBoardText(""));
        assertEquals(main.getString(R.string.toast_nocopy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openBrowserTriesChromeFirstThenAnyBrowser() {
        FragmentWebView.JavaScriptInterface js = page(main.fragmentChannel);
        String url = "http://news.example/today";
        // The first intent is bound to the com.android.chrome package.
        assertTrue(js.OpenBrowser(url));
        Intent chrome = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals(url, chrome.getDataString());
        assertEquals("com.android.chrome", chrome.getPackage());

        // Without Chrome, a plain VIEW intent goes to whichever browser there is.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        js.OpenBrowser(url);
        Intent plain = shadowOf(main).getNextStartedActivity();
        assertEquals(url, plain.getDataString());
        // The fallback intent names no package, so the resolver picks the browser.
        assertNull(plain.getPackage());
    }

    @Test
    public void webViewClosePopsTheSettingsSubPage() {
        FragmentWebView notice = openSettingsPage(FragmentSettingMain.ID_NOTIFICATION);
        FragmentSetting setting = (FragmentSetting) main.fragmentSettings;
        assertEquals("http://board.example/bbs/board.php?bo_table=notice&service=homeboy&lang=en", TabsTest.loaded(notice));
        // WebViewClose returns true and pops the page from FragmentSetting's back stack, leaving
        // it empty.
        assertTrue(page(notice).WebViewClose());
        idle();
        assertNull(setting.getLastWebviewFragment());
        assertEquals(0, setting.getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void showChannelAndRefreshTabSetTheirFlagsAndOpenTheirTabWithTheUrl() {
        FragmentWebView.JavaScriptInterface js = page(main.fragmentChannel);
        String list = "http://world.sample-host.example/pages/top100.html?genre=jazz";
        js.showChannel(list); // as the code does it: the list opens in tab 2, the channel tab reloads on its next visit
        // showChannel clears the first-install flag both in memory and in preferences, and marks
        // the channel tab for reload.
        assertFalse(Constants.isFasetInstall);
        assertFalse(CommonUtil.getKeyValue(main, "FASET_INSTALL_KEY", true));
        assertTrue(CommonUtil.getKeyValue(main, "PREF_KEY_REFRESH_CHANNEL", false));
        Intent intent = AppRunner.nextActivity(Main2.class);
        // Exactly these two flags are set, so the running Main2 receives the intent through
        // onNewIntent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        assertEquals(list, intent.getStringExtra("RADIO_REFRESH_URL"));
        main.onNewIntent(intent);
        idle();
        // The list opens in the national-genre tab, whose fragmentCountry loads it.
        assertEquals(Main2.ID_NATIONAL_GENRE, main.iCurrentTab);
        assertEquals(list, TabsTest.loaded(main.fragmentCountry));

        // refreshTab with type top100 saves the URL and a top100 flag; the next Main2 intent
        // switches to channel and loads that URL.
        js.refreshTab(TabsTest.TAB1 + "?top=100", "top100");
        assertEquals(TabsTest.TAB1 + "?top=100", pref("PREF_KEY_REFRESH_URL"));
        assertTrue(CommonUtil.getKeyValue(main, "PREF_KEY_REFRESH_TOP100", false));
        main.onNewIntent(AppRunner.nextActivity(Main2.class));
        idle();
        assertEquals(Main2.ID_CHANNEL, main.iCurrentTab);
        assertEquals(TabsTest.TAB1 + "?top=100", TabsTest.loaded(main.fragmentChannel));

        js.refreshTab(list, "channel");
        // Type channel asks for a tab change with value 2; an unknown type starts no activity.
        assertEquals(2, AppRunner.nextActivity(Main2.class).getIntExtra("RADIO_TAB_CHANGE", -1));
        js.refreshTab(list, "other");
        assertNull(AppRunner.nextActivity(Main2.class));
    }

    @Test
    public void playRadioStoresTheStationListAndShowsThePlayer() {
        String json = "{\"id\":[7,8],\"image\":[\"\",\"\"],\"subject\":[\"Jazz\",\"News\"],\"station\":[\"Stub FM\",\"Stub AM\"],"
                + "\"link\":[\"http://world.sample-host.example/stream/live.mp3\",\"http://world.sample-host.example/playlist/station.pls\"]}";
        // The station list is sent encoded, with position 2 counted from one.
        page(main.fragmentChannel).playRadio(b64(json), 2);
        assertEquals(json, pref("SUMRADIO_RADIO_DATA_JSON"));
        // It is stored and passed on as 1, the zero-based index of the second station.
        assertEquals(1, CommonUtil.getKeyValue(main, "SUMRADIO_RADIO_DATA_POSITION", -1));
        assertFalse(CommonUtil.getKeyValue(main, "PLAY_RADIO_START_KEY", true));
        Intent intent = AppRunner.nextActivity(Main2.class);
        assertTrue(intent.getBooleanExtra("RADIO_PLAY_NOW", false));
        assertEquals(1, intent.getIntExtra("RADIO_PLAY_POSITION", -1));
        main.onNewIntent(intent);
        idle();
        // The new intent switches Main2 to the player tab.
        assertEquals(Main2.ID_PLAYER, main.iCurrentTab);
        assertTrue(main.fragmentPlayer.isVisible());
    }

    @Test
    public void getLanguageSavesTheCodeAndChangesTheConfiguration() {
        // From a tab page the language changes in place without a restart; zh is saved as zh_rcn
        // and applied as simplified Chinese, while ko is saved as given.
        page(main.fragmentChannel).getLanguage("zh", "{}");
        idle();
        assertEquals("zh_rcn", pref("SAVED_LOCALE"));
        assertEquals(java.util.Locale.SIMPLIFIED_CHINESE, main.getResources().getConfiguration().locale);
        page(main.fragmentChannel).getLanguage("ko", "{}");
        assertEquals("ko", pref("SAVED_LOCALE"));
        assertEquals("ko", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void fromTheSettingsLanguagePageTheAppRestartsInThatLanguage() {
        FragmentWebView languages = openSettingsPage(FragmentSettingMain.ID_LANGUAGE);
        // restartApp ends the process with System.exit; this turns the exit into an exception the test sees.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
                // Only the exit permission, whose name starts with exitVM, is refused; every other
                // check passes, so the rest of the call runs.
                if (perm.getName().startsWith("exitVM")) throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, () -> page(languages).getLanguage("ko", "{}"));
        } finally {
            // The previous manager is restored even when the assertion fails.
            System.setSecurityManager(none);
        }
        assertEquals("ko", pref("SAVED_LOCALE"));
        assertTrue(main.isFinishing());
        assertEquals(RadioService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(android.app.AlarmManager.class));
        // The alarm's PendingIntent holds the Intro intent that the restart scheduled.
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Intro.class.getName(), relaunch.getComponent().getClassName());
        // Intro is started from that intent as the relaunch would start it; it starts Main2 later,
        // so the test waits up to 15 seconds for that start.
        Robolectric.buildActivity(Intro.class, relaunch).setup();
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(AppRunner.await(() -> (next[0] = AppRunner.nextActivity(Main2.class)) != null, 15000));
        Main2 again = Robolectric.buildActivity(Main2.class, next[0]).setup().get();
        // The Main2 that Intro started runs in the saved locale.
        assertEquals("ko", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void showPopupDialogOpensTheUrlWithOrWithoutItsControlTab() {
        String url = "http://world.sample-host.example/pages/top100.html";
        // true shows the popup's control tab and false hides it; each popup closes, by its close
        // button or by Back.
        page(main.fragmentChannel).showPopupDialog(url, true);
        idle();
        PopupDialog popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(url, shadowOf(popup.myWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, popup.findViewById(com.sylemex.module.popup.R.id.layoutPopupControlTab).getVisibility());
        popup.findViewById(com.sylemex.module.popup.R.id.lPopupClose).performClick();
        assertFalse(popup.isShowing());

        page(main.fragmentChannel).showPopupDialog(url, false);
        idle();
        popup = (PopupDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, popup.findViewById(com.sylemex.module.popup.R.id.layoutPopupControlTab).getVisibility());
        popup.onBackPressed();
        assertFalse(popup.isShowing());
    }

    @Test
    public void uploadImagePicksCropsSavesAndUploadsThenAnswersThePage() throws Exception {
        // StubServer keeps uploads in static maps, so they are cleared first for the size checks
        // below.
        StubServer.uploads.clear();
        FragmentWebView form = openSettingsPage(FragmentSettingMain.ID_ADD_BROADCAST);
        // The flow goes pick, crop, save and upload, then answers the page with a javascript: URL.
        page(form).UploadImage();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File photo = new File(main.getCacheDir(), "photo.jpg");
        // Three bytes are written as the picked file; only its Uri is handed to the app.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The picked Uri goes to the crop action.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // The crop result arrives as a bitmap in the data extra; the app saves it and uploads it
        // off the main thread.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        WebView web = form.myWebView;
        // Waits up to 15 seconds until the page has been answered.
        assertTrue(AppRunner.await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:UploadImage"), 15000));
        assertEquals(1, StubServer.uploads.size());
        String name = StubServer.uploads.keySet().iterator().next();
        // The server received one file, whose name ends in _photo.jpg.
        assertTrue(name.endsWith("_photo.jpg"));
        // The answer joins status, message, path and file name with '|', escapes slashes as \/ and
        // quotes the whole inside UploadImage.
        assertEquals("javascript:UploadImage(\"success|uploaded|\\/data\\/channel\\/|" + name + "\")", shadowOf(web).getLastLoadedUrl());
        File saved = new File(CommonUtil.getExternalStorageCachePath(main, "profile"), "photo.jpg");
        // The uploaded bytes equal the file saved in the profile cache folder.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), StubServer.uploads.get(name));

        page(form).UploadImage();
        pick = shadowOf(main).getNextStartedActivityForResult();
        // RESULT_OK without data cannot be attached and only shows a toast; RESULT_CANCELED
        // answers the page with 'cancel'.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(main.getString(R.string.text_broadcast_image_cannot_attach), ShadowToast.getTextOfLatestToast());
        page(form).UploadImage();
        pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:UploadImage('cancel')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aTabPagesImagePickIsAnsweredToThatPage() {
        // A pick started from a tab page is answered to that same page.
        page(main.fragmentChannel).UploadImage();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:UploadImage('cancel')", shadowOf(main.fragmentChannel.myWebView).getLastLoadedUrl());
    }

    @Test
    public void anUploadCarriesEveryFileAndFieldsInAnyLanguage() throws Exception {
        StubServer.uploads.clear();
        File a = new File(main.getCacheDir(), "a.jpg"), b = new File(main.getCacheDir(), "b.jpg");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2});
        Map<String, Object> files = new LinkedHashMap<>();
        files.put("pimg", a.getPath());
        files.put("pimg2", b.getPath());
        String[] answer = new String[1];
        // The handler stores the result text from the message data and reports the message handled
        // once that text is non-null.
        Handler handler = new Handler(Looper.getMainLooper(), m -> (answer[0] = m.getData().getString("result")) != null);
        // Fields go in a HashMap and files as name-to-path entries; the checks below show both
        // files and the non-ASCII title reach the server unchanged.
        URLConn2.SendFile(handler, "http://world.sample-host.example/bbs/request_channel.fileupload.php",
                new HashMap<>(Map.of("title", "세계 라디오")), files, true, 15000, 1);
        assertTrue(AppRunner.await(() -> answer[0] != null, 15000));
        assertEquals(2, StubServer.uploads.size());
        assertEquals("세계 라디오", StubServer.uploadFields.get("title"));
    }

    /** Checks the latest native dialog shows the page's message and presses one of its buttons. */
    private static void answer(String message, int button) {
        // The app turns page dialogs into AlertDialogs; the latest one must show the page's text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // idle runs what the button click posts.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void linksStayInTheWebViewOnlyForAllowedHostsAndJsDialogsBecomeNative() {
        WebView web = main.fragmentChannel.myWebView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Starts left over from the launch (a late one from an earlier test's Intro) are passed over first.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Both http pages stay in the web view: the call returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://world.sample-host.example/pages/top100.html"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.other-host.example/list"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Each pair is a link and the MIME type its VIEW intent must carry: audio or video for
        // media files by extension, none for store, rtsp, other files and a host that only begins
        // with the allowed name.
        String[][] handedOver = {{"market://details?id=org.example", null}, {"rtsp://live.example/ch1", null},
                {"http://cdn.example/song.mp3", "audio/*"}, {"http://cdn.example/clip.mp4", "video/*"},
                {"http://cdn.example/clip.avi?x=1", null}, {"http://sample-host.example.evil.example/", null}};
        for (String[] link : handedOver) {
            // The link is the assertion message, so a failure names it.
            assertTrue(link[0], client.shouldOverrideUrlLoading(web, link[0]));
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link[0], view.getDataString());
            assertEquals(link[1], view.getType());
        }

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The receivers do nothing; the outcome is read back from the result objects.
        JsResult alert = new JsResult(r -> { }), confirm = new JsResult(r -> { });
        JsPromptResult prompt = new JsPromptResult(r -> { });
        assertTrue(chrome.onJsAlert(web, TabsTest.TAB1, "Saved", alert));
        // Positive on the alert confirms it.
        answer("Saved", AlertDialog.BUTTON_POSITIVE);
        assertTrue(chrome.onJsConfirm(web, TabsTest.TAB1, "Delete?", confirm));
        // Negative on the confirm cancels it.
        answer("Delete?", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(chrome.onJsPrompt(web, TabsTest.TAB1, "Name?", "", prompt));
        answer("Name?", AlertDialog.BUTTON_POSITIVE);
        // The alert and the prompt report confirmed, and the confirm reports cancelled.
        assertTrue(alert.getResult());
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(prompt.getResult());
    }
}
