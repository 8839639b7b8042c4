/*
 * Drives Main2's settings tab with Robolectric as a user would. Each test launches to Main2
 * through AppRunner, taps the settings cell and works on the FragmentSettingMain list, found by
 * tag in FragmentSetting's child fragment manager. The fields main and setting are set by
 * openSettings or settingsOf and read by the helpers title and backShown, so one of those two must
 * run before the helpers. Every tap is followed by idling the main looper, because fragment
 * transactions and posted work only run then. Stored switches are read back through CommonUtil
 * preferences or CyPushManager, and system effects through Robolectric shadows.
 */
package com.renreno.radio.radioworld;

import static com.renreno.radio.radioworld.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renreno.radio.radioworld.dialog.ShutdownPopupDialog;
import com.renreno.radio.radioworld.fragment.FragmentSetting;
import com.renreno.radio.radioworld.fragment.FragmentSettingLicense;
import com.renreno.radio.radioworld.fragment.FragmentSettingMain;
import com.renreno.radio.radioworld.fragment.FragmentWebView;
import com.renreno.radio.radioworld.service.RadioService;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.push.CyPushManager;
import com.sylemex.module.push.gcm.CyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.Scanner;

/** Issue 6: the settings tab (FragmentSetting, FragmentSettingMain, FragmentSettingLicense). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Main2 main;
    private FragmentSetting setting;

    /** Launches into Main2 and taps the settings tab as a user would; returns the settings list. */
    private FragmentSettingMain openSettings() throws Exception {
        // A fresh Main2 on each call; the language test calls this a second time, and that second
        // call gives the app as relaunched.
        main = AppRunner.launchToMain();
        main.layoutSetting.performClick();
        // Runs the tab switch's fragment transaction; without it the tab and visibility checks
        // below would still see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Main2.ID_SETTING, main.iCurrentTab);
        setting = (FragmentSetting) main.fragmentSettings;
        assertTrue(setting.isVisible());
        // The list lives in FragmentSetting's child manager under FRAGMENT_TAG, not in Main2's own
        // manager.
        return (FragmentSettingMain) setting.getChildFragmentManager().findFragmentByTag(FragmentSetting.FRAGMENT_TAG);
    }

    private void click(View v) {
        v.performClick();
        // Idles after every tap, so clicks that commit fragments or post work have settled before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) setting.getView().findViewById(R.id.txTitle)).getText().toString();
    }

    private boolean backShown() {
        return setting.getView().findViewById(1).getVisibility() == View.VISIBLE; // btnBack gets id 1 (FragmentSetting.ID_BACK)
    }

    /**
     * Gives the drawable resource id the icon was set from, so on and off images compare as
     * R.drawable ids rather than as pixels.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void languagePageSavesTheLanguageAndTheAppRestartsInIt() throws Exception {
        FragmentSettingMain list = openSettings();
        assertEquals("English", list.txLanguageSelect.getText().toString());
        click(list.layoutLanguage);
        FragmentWebView page = setting.getLastWebviewFragment();
        WebView web = page.getView().findViewById(R.id.wvPopupContents);
        // The language page URL carries the service name and the current language code, here en.
        assertEquals("http://world.sample-host.example/pages/language.html?service=homeboy&lang=en", shadowOf(web).getLastLoadedUrl());
        assertTrue(backShown());

        // The page calls Android.getLanguage(code, json); the app saves it and restarts, ending its process.
        FragmentWebView.JavaScriptInterface js = (FragmentWebView.JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        // The current manager is kept so the finally block can put it back for the tests that
        // follow.
        SecurityManager before = System.getSecurityManager();
        // Every permission passes and only checkExit throws, so the System.exit reached inside the
        // bridge call becomes a SecurityException instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkPermission(Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            // The exception shows the exit was reached; what the call did before exiting is
            // checked next.
            assertThrows(SecurityException.class, () -> js.getLanguage("ja", "{}"));
        } finally {
            System.setSecurityManager(before);
        }
        // The code ja was saved under SAVED_LOCALE before the exit, and Main2 was finished.
        assertEquals("ja", CommonUtil.getKeyValue(app(), "SAVED_LOCALE"));
        assertTrue(main.isFinishing());
        // The restart stops RadioService and schedules an alarm whose PendingIntent relaunches
        // Intro.
        assertEquals(RadioService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(Intro.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

        // The relaunched app shows its screens in the saved language.
        FragmentSettingMain again = openSettings();
        // The new Main2 runs in the saved locale, and its row now reads Japanese where it read
        // English before.
        assertEquals("ja", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Japanese", again.txLanguageSelect.getText().toString());
    }

    /** The stored switch as its readers see it: push through CyPushManager, the rest as FragmentPlayer/RadioService/Main2 read them. */
    private static boolean stored(String key) {
        // Push is read through CyPushManager; every other key defaults to false, so an unset key
        // reads as off.
        return key.equals("ENABLE_CYPUSH") ? CyPushManager.getIsUsingPush(app()) : CommonUtil.getKeyValue(app(), key, false);
    }

    @Test
    public void togglesFlipTheirStoredValueAndIcon() throws Exception {
        FragmentSettingMain list = openSettings();
        // Intro's first run turns push, 3G/LTE and auto retry on; keep playing starts off.
        View[] rows = {list.layoutPush, list.layout3glte, list.layoutKeepPlaying, list.layoutAutoRetry};
        ImageView[] icons = {list.ivPushOnOff, list.iv3glteOnOff, list.ivKeepPlayingOnOff, list.ivAutoRetryOnOff};
        String[] keys = {"ENABLE_CYPUSH", "SETTING_3GLTE", "KEEP_PLAYING", "AUTO_RETRY"};
        boolean[] initial = {true, true, false, true};
        for (int i = 0; i < rows.length; i++) {
            // The key is passed as the assertion message, so a failure names the switch.
            assertEquals(keys[i], initial[i], stored(keys[i]));
            click(rows[i]);
            assertEquals(keys[i], !initial[i], stored(keys[i]));
            // An initially-on switch shows push_off after the click; KEEP_PLAYING, off at first,
            // shows push_on.
            assertEquals(initial[i] ? R.drawable.push_off : R.drawable.push_on, icon(icons[i]));
            click(icons[i]); // the icon flips the same value back
            assertEquals(keys[i], initial[i], stored(keys[i]));
            assertEquals(initial[i] ? R.drawable.push_on : R.drawable.push_off, icon(icons[i]));
        }
    }

    @Test
    public void pushAndKeepPlayingSwitchesReachTheirReaders() throws Exception {
        FragmentSettingMain list = openSettings();
        // Push is on after the first run, so one click turns it off.
        click(list.layoutPush); // off
        Bundle message = new Bundle();
        message.putString("message", "hello");
        // Broadcasts so far are counted; an unchanged count after the push message shows that
        // nothing was broadcast for it.
        int sent = shadowOf(app()).getBroadcastIntents().size();
        // The message arrives as it would from the push service, carrying a message text.
        Robolectric.buildService(CyGcmListenerService.class).create().get().onMessageReceived("sender", message);
        assertEquals(sent, shadowOf(app()).getBroadcastIntents().size());

        click(list.layoutKeepPlaying); // on: leaving Main2 leaves the radio service running
        while (shadowOf(app()).getNextStoppedService() != null) { } // pass over earlier stops
        // Pause, stop and destroy are driven by hand, as leaving Main2 would drive them.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        system.callActivityOnDestroy(main);
        // With keep playing on, no stop request is queued; the queue was drained above, so any
        // entry here would have come from the teardown.
        assertNull(shadowOf(app()).getNextStoppedService());
    }

    @Test
    public void boardRowsOpenTheirPagesAndBackReturnsToTheList() throws Exception {
        FragmentSettingMain list = openSettings();
        // Board pages keep the settings title; only the back button appears.
        String settings = app().getString(R.string.tab_setting);
        View[] rows = {list.layoutAddBroadCast, list.layoutMissTranslation, list.layoutNotification};
        String[] pages = {"http://board.example/bbs/write.php?bo_table=streaming", "http://board.example/bbs/write.php?bo_table=qna",
                "http://board.example/bbs/board.php?bo_table=notice"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            FragmentWebView page = setting.getLastWebviewFragment();
            WebView web = page.getView().findViewById(R.id.wvPopupContents);
            // Each board URL already has a query, so the service and language parameters follow
            // with &.
            assertEquals(pages[i] + "&service=homeboy&lang=en", shadowOf(web).getLastLoadedUrl());
            assertTrue(backShown());
            assertEquals(settings, title());
            // The middle row is closed with the Back key given to Main2.onKeyUp, which must return
            // true to show it took the key; the other rows use the on-screen back button with id
            // 1.
            if (i == 1) { // the Back key, through Main2
                assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                click(setting.getView().findViewById(1));
            }
            // Either way the sub-page is popped, the list is resumed and the back button is hidden
            // again.
            assertNull(setting.getLastWebviewFragment());
            assertTrue(list.isResumed());
            assertFalse(backShown());
            assertEquals(settings, title());
        }
    }

    @Test
    public void rateAppOpensTheMarketOrToastsWithoutOne() throws Exception {
        FragmentSettingMain list = openSettings();
        // With activity checking on, starting an intent that no activity handles throws, as on a
        // device without a store app, and the app answers with the toast.
        shadowOf(app()).checkActivities(true); // the system throws when nothing handles the intent
        click(list.layoutEvaluation);
        assertEquals(app().getString(R.string.toast_exit_nogoogle), ShadowToast.getTextOfLatestToast());

        // Registers a store activity that accepts VIEW, DEFAULT and the market scheme, so the same
        // click now resolves.
        ComponentName market = new ComponentName("com.android.vending", "com.android.vending.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(market, filter);
        // Cleared so that the null check below can show this click raised no toast.
        ShadowToast.reset();
        click(list.layoutEvaluation);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store link names the app's own package.
        assertEquals("market://details?id=" + app().getPackageName(), started.getDataString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void licenceRowShowsLicenseTxtUnderItsTitle() throws Exception {
        FragmentSettingMain list = openSettings();
        click(list.layoutOpenLicense);
        FragmentSettingLicense licence = (FragmentSettingLicense) setting.getChildFragmentManager().findFragmentById(R.id.layoutMoreContents);
        String text;
        // The \A delimiter makes next() return the whole asset as one token.
        try (Scanner s = new Scanner(app().getAssets().open("license.txt"), "UTF-8").useDelimiter("\\A")) {
            text = s.next();
        }
        // Both sides are trimmed, so leading or trailing whitespace around the shown text does not
        // count.
        assertEquals(text.trim(), licence.txLicense.getText().toString().trim());
        // Unlike the board pages, the licence page sets its own title, and the back button
        // restores the settings title.
        assertEquals(app().getString(R.string.setting_license), title());
        click(setting.getView().findViewById(1));
        assertEquals(app().getString(R.string.tab_setting), title());
    }

    @Test
    public void versionRowShowsTheVersionNameAndShutdownRowOpensItsDialog() throws Exception {
        FragmentSettingMain list = openSettings();
        // The version row shows the app's version name.
        assertEquals("1.0.0", list.txVersion.getText().toString());
        click(list.layoutShutdown);
        // The dialog is shown through the list's own child manager under the tag popupDialog.
        ShutdownPopupDialog dialog = (ShutdownPopupDialog) list.getChildFragmentManager().findFragmentByTag("popupDialog");
        assertTrue(dialog.getDialog().isShowing());
        click(dialog.txPositive); // here both buttons only close it
        // Dismissing removes the dialog fragment, so looking it up again gives null.
        assertNull(list.getChildFragmentManager().findFragmentByTag("popupDialog"));
    }

    /** Taps the settings tab of that Main2; returns the settings list. */
    private FragmentSettingMain settingsOf(Main2 shown) {
        // Unlike openSettings, this neither relaunches nor asserts, so it can run on each new
        // instance after a recreate.
        main = shown;
        click(main.layoutSetting);
        setting = (FragmentSetting) main.fragmentSettings;
        return (FragmentSettingMain) setting.getChildFragmentManager().findFragmentByTag(FragmentSetting.FRAGMENT_TAG);
    }

    @Test
    public void aRotationClosesTheShutdownDialogAndKeepsAnOpenPageWithItsBackButton() throws Exception {
        // An ActivityController over the launched Main2's intent lets recreate rebuild the
        // activity as a configuration change would.
        ActivityController<Main2> rotated = Robolectric.buildActivity(Main2.class, AppRunner.launchToMain().getIntent()).setup();
        FragmentSettingMain list = settingsOf(rotated.get());
        click(list.layoutShutdown);
        ShutdownPopupDialog dialog = (ShutdownPopupDialog) list.getChildFragmentManager().findFragmentByTag("popupDialog");
        // Reads the dialog context's theme resource through reflection; the cast unboxes the
        // returned Integer for the int comparison.
        assertEquals(R.style.FragmentPopupDialog, (int) ReflectionHelpers.callInstanceMethod(dialog.getDialog().getContext(), "getThemeResId"));
        // After recreation the fields still point at the old instance, so settingsOf refreshes
        // them.
        rotated.recreate();
        list = settingsOf(rotated.get());
        assertNull(list.getChildFragmentManager().findFragmentByTag("popupDialog"));

        // Unlike the dialog, an open board page must come back after recreate, together with its
        // back button.
        click(list.layoutNotification);
        rotated.recreate();
        settingsOf(rotated.get());
        assertTrue(backShown());
        WebView web = setting.getLastWebviewFragment().myWebView;
        assertEquals("http://board.example/bbs/board.php?bo_table=notice&service=homeboy&lang=en", shadowOf(web).getLastLoadedUrl());
        // Back still pops the restored page.
        click(setting.getView().findViewById(1));
        assertNull(setting.getLastWebviewFragment());
        assertFalse(backShown());
    }
}
