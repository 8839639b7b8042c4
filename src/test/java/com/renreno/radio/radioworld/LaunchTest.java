/*
 * Robolectric tests that start Intro and Main2 the way the system would and check what follows:
 * settings seeded into preferences, the permission request and its denial dialog, the config
 * fetched from the stub server, the network dialog on a bad fetch, the language saved and applied,
 * and the timing of Main2's interstitials. Constants' static fields are reset around every test to
 * mimic a fresh process. The helpers networkDialogCloses and start wrap a common Intro launch, and
 * CountedInterstitial counts interstitial shows.
 */
package com.renreno.radio.radioworld;

import static com.renreno.radio.radioworld.AppRunner.PERMISSIONS;
import static com.renreno.radio.radioworld.AppRunner.app;
import static com.renreno.radio.radioworld.AppRunner.await;
import static com.renreno.radio.radioworld.AppRunner.nextActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/** Intro's start (settings, permissions, locale, config fetch) and Main2's ads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Run before and after every test because these static fields outlive a single activity in the
     * test JVM; resetting them mimics a fresh process.
     */
    @Before
    @After
    public void freshProcess() {
        Constants.g_strlocale = "";
        Constants.isFasetInstall = false;
        Constants.isNotPlayRadioStart = false;
        Constants.isNotAdmobFullPop = false;
    }

    @Test
    public void firstRunSeedsTheSettingsAndASecondRunKeepsThem() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        assertEquals("Ver 1.0.0", ((TextView) intro.findViewById(R.id.txIntroAppVersion)).getText().toString());
        for (String key : new String[]{"SETTING_3GLTE", "SETTING_NETSTATS", "AUTO_RETRY"}) {
            assertTrue(key, CommonUtil.getKeyValue(app(), key, false));
        }
        assertTrue(CommonUtil.getKeyValue(app(), "CyPush", "ENABLE_CYPUSH", false));
        String code = CommonUtil.getKeyValue(app(), "USER_KEY_CODE", "");
        // The first run generates a non-empty user code; the second run must keep the same one.
        assertFalse(code.isEmpty());
        assertEquals(1, CommonUtil.getKeyValue(app(), "PREF_KEY_RADIO_CONFIG_INIT", -1));
        assertTrue(Constants.isFasetInstall);

        // the user turns a setting off; the next start (same version) seeds nothing again
        CommonUtil.setKeyValue(app(), "AUTO_RETRY", false);
        // Cleared by hand so the assertion below proves the second start did not set it again, not
        // that the first run's value stayed.
        Constants.isFasetInstall = false;
        Robolectric.buildActivity(Intro.class).setup();
        // Read with default true, so a false result can only come from the stored false the user
        // set, not from a missing key.
        assertFalse(CommonUtil.getKeyValue(app(), "AUTO_RETRY", true));
        assertEquals(code, CommonUtil.getKeyValue(app(), "USER_KEY_CODE", ""));
        assertFalse(Constants.isFasetInstall);
    }

    @Test
    public void missingPermissionsAreRequestedAndADenialOffersTheAppSettingsOrClose() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Intro.REQUEST_SUMRADIO_PERMISSION, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Only the second permission is denied; one denial is enough for the dialog.
        intro.onRequestPermissionsResult(Intro.REQUEST_SUMRADIO_PERMISSION, PERMISSIONS, new int[]{GRANTED, DENIED, GRANTED});
        // The positive button leads to this app's details page in the system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings;
        // Other activities may have been started earlier in this test, so skip ahead to the first
        // settings intent.
        do {
            settings = shadowOf(app()).getNextStartedActivity();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        assertTrue(intro.isFinishing());

        // A fresh Intro, since the first is finishing; here the first permission is denied, so the
        // position of the denial does not matter.
        Intro again = Robolectric.buildActivity(Intro.class).setup().get();
        again.onRequestPermissionsResult(Intro.REQUEST_SUMRADIO_PERMISSION, PERMISSIONS, new int[]{DENIED, GRANTED, GRANTED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void grantingFetchesTheConfigAndOpensMainOnTheChannelPage() throws Exception {
        StubServer.start();
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        // Granted in the shadow too, so later checks of the real permission state agree with the
        // result array.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        intro.onRequestPermissionsResult(Intro.REQUEST_SUMRADIO_PERMISSION, PERMISSIONS, new int[]{GRANTED, GRANTED, GRANTED});
        Intent[] next = new Intent[1];
        // await idles the main looper between polls so the background config fetch can post back;
        // 15 seconds is the limit.
        assertTrue(await(() -> (next[0] = nextActivity(Main2.class)) != null, 15000));
        assertTrue(intro.isFinishing());

        // Expected values come from the same file the stub server serves for the config request.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                new File(StubServer.DATA, "api/android/footer_url.json").toPath()), StandardCharsets.UTF_8));
        // Each listed key of the reply is stored in preferences unchanged.
        for (String key : new String[]{"tab1", "tab1_2", "tab4", "lan_page", "version"}) {
            assertEquals(key, config.getString(key), CommonUtil.getKeyValue(app(), key, ""));
        }
        Main2 main = Robolectric.buildActivity(Main2.class, next[0]).setup().get();
        assertEquals(Main2.ID_CHANNEL, main.iCurrentTab);
        assertTrue(main.fragmentChannel.isVisible());
        WebView web = main.fragmentChannel.getView().findViewById(R.id.wvPopupContents);
        // tab1 gets the first-run flag and lang=en, the runner's default English locale.
        assertEquals(config.getString("tab1") + "?first=true&lang=en", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aServerThatIsDownOrAnswersNoJsonOrLacksAKeyGetsTheNetworkDialogWhoseOkCloses() throws Exception {
        // With the stub stopped the first case finds no server at all.
        StubServer.stop();
        HttpServer html = null;
        // Held in an array so the handler reads whatever body the test sets later.
        String[] body = {"<html>maintenance</html>"};
        try {
            AlertDialog down = networkDialogCloses(null);
            // A plain HTTP server on the config host's port 80 answers every path with the current
            // body.
            html = HttpServer.create(new InetSocketAddress(InetAddress.getByName("footer.example"), 80), 0);
            html.createContext("/", ex -> {
                byte[] page = body[0].getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                ex.close();
            });
            html.start();
            // Second case: the server answers 200 with HTML instead of JSON.
            AlertDialog noJson = networkDialogCloses(down);
            // Third case: valid JSON that has four of the five keys the config test checks,
            // lacking version.
            body[0] = "{\"tab1\":\"http://footer.example/tab1.html\",\"tab1_2\":\"x\",\"tab4\":\"x\",\"lan_page\":\"x\"}";
            networkDialogCloses(noJson);
        } finally {
            if (html != null) html.stop(0);
            // Restores the stub server even when an assertion fails, for the tests that follow.
            StubServer.start();
        }
    }

    /**
     * Each case passes the previous dialog, because getLatestAlertDialog still returns it until
     * Intro shows a new one.
     */
    private static AlertDialog networkDialogCloses(AlertDialog before) {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        AlertDialog[] dialog = new AlertDialog[1];
        assertTrue(await(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != before, 15000));
        assertEquals(app().getString(R.string.networkcheck), shadowOf(dialog[0]).getMessage().toString());
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertNull(nextActivity(Main2.class));
        return dialog[0];
    }

    @Test
    public void theSystemLanguageIsSavedAndASavedOneAppliedOnTheNextStart() throws Exception {
        StubServer.start();
        // Rows are the system qualifiers, the value saved, and the locale applied: zh-rTW saves
        // zh_rtw and applies zh_TW, while zh-rHK and ee both fall back to en.
        String[][] firstRuns = {{"zh-rTW", "zh_rtw", "zh_TW"}, {"zh-rCN", "zh_rcn", "zh_CN"}, {"zh-rHK", "en", "en"},
                {"de", "de", "de"}, {"ee", "en", "en"}};
        for (String[] run : firstRuns) {
            RuntimeEnvironment.setQualifiers(run[0]);
            // Emptied so each row runs as a first start that saves the system language.
            CommonUtil.setKeyValue(app(), "SAVED_LOCALE", "");
            Intro intro = start();
            assertEquals(run[0], run[1], CommonUtil.getKeyValue(app(), "SAVED_LOCALE", ""));
            assertEquals(run[0], run[2], Constants.g_strlocale);
            assertEquals(run[0], run[2], intro.getResources().getConfiguration().getLocales().get(0).toString());
        }
        // later starts, whatever the system says
        RuntimeEnvironment.setQualifiers("en-rUS");
        // Rows are the saved value and the applied locale; a bare zh becomes zh_CN.
        String[][] saved = {{"ko", "ko"}, {"zh_rtw", "zh_TW"}, {"zh", "zh_CN"}};
        for (String[] run : saved) {
            CommonUtil.setKeyValue(app(), "SAVED_LOCALE", run[0]);
            Intro intro = start();
            assertEquals(run[0], run[1], intro.getResources().getConfiguration().getLocales().get(0).toString());
            // Builds Main2 from the intent Intro started, so it starts as it would after Intro.
            Main2 main = Robolectric.buildActivity(Main2.class, toMain).setup().get();
            assertEquals(run[0], run[1], main.getResources().getConfiguration().getLocales().get(0).toString());
            // The settings fragment's resources follow the same locale as its activity.
            assertEquals(run[0], run[1], main.fragmentSettings.getResources().getConfiguration().getLocales().get(0).toString());
        }
        // The last row saved zh, and the start rewrote it as zh_rcn, the same form a first run
        // saves.
        assertEquals("zh_rcn", CommonUtil.getKeyValue(app(), "SAVED_LOCALE", ""));
    }

    /**
     * Set by start to the Main2 intent Intro sent, for the test to build Main2 from.
     */
    private Intent toMain;

    /** A new process starting Intro with the permissions allowed before: its onStart fetches the config and opens Main2. */
    private Intro start() {
        // Cleared so each start derives the locale from the saved value again.
        Constants.g_strlocale = "";
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = nextActivity(Main2.class)) != null, 15000));
        toMain = next[0];
        return intro;
    }

    @Test
    @Config(shadows = LaunchTest.CountedInterstitial.class, instrumentedPackages = "com.renreno.radio.radioworld.Main2")
    public void mainShowsTheBannerAndInterstitialsEveryTenMinutesAndOnARestartAfterTheCoolDown() {
        ActivityController<Main2> main = Robolectric.buildActivity(Main2.class).setup();
        FrameLayout box = main.get().findViewById(R.id.fl_ad_container_main);
        assertTrue(box.getChildAt(0) instanceof AdView);

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Static counter, so it is reset before counting this test's shows.
        CountedInterstitial.shown = 0;
        // None after 9 minutes, the first at 10, and 20 minutes more add two: 1 + 2 = 3.
        looper.idleFor(Duration.ofMinutes(9));
        assertEquals(0, CountedInterstitial.shown);
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals(1, CountedInterstitial.shown);
        looper.idleFor(Duration.ofMinutes(20));
        assertEquals(3, CountedInterstitial.shown);

        main.pause().stop();
        // No show while stopped, even though 4 minutes pass.
        looper.idleFor(Duration.ofMinutes(4));
        assertEquals(3, CountedInterstitial.shown);
        // Coming back after that stop shows one interstitial at once.
        main.restart().resume();
        looper.idle();
        assertEquals(4, CountedInterstitial.shown);
        // its close callback resumes the ten-minute cycle where the stop left it
        looper.idleFor(Duration.ofMinutes(5));
        // Counted from the restart: none after 5 minutes, the next after 6.
        assertEquals(4, CountedInterstitial.shown);
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals(5, CountedInterstitial.shown);

        // within the half-hour cool-down a restart shows none
        main.pause().stop();
        main.restart().resume();
        looper.idle();
        assertEquals(5, CountedInterstitial.shown);
    }

    @Test
    @Config(shadows = LaunchTest.CountedInterstitial.class, instrumentedPackages = "com.renreno.radio.radioworld.Main2")
    public void aReturnWithinTheFirstTenMinutesShowsOneInterstitialAndKeepsTheCycle() {
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L); // a device clock, not the epoch
        ActivityController<Main2> main = Robolectric.buildActivity(Main2.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        CountedInterstitial.shown = 0;
        // 2 minutes running, 1 stopped, then a restart: one show at once.
        looper.idleFor(Duration.ofMinutes(2));
        main.pause().stop();
        looper.idleFor(Duration.ofMinutes(1));
        main.restart().resume();
        looper.idle();
        assertEquals(1, CountedInterstitial.shown);
        // The next show comes 7 minutes after the restart, at 2 + 1 + 7 = 10 minutes from launch,
        // so the early show did not shift the ten-minute cycle.
        looper.idleFor(Duration.ofMinutes(6));
        assertEquals(1, CountedInterstitial.shown);
        looper.idleFor(Duration.ofMinutes(1));
        assertEquals(2, CountedInterstitial.shown);
    }

    /** Counts the interstitial's shows and lets the stand-in run. */
    @Implements(InterstitialAd.class)
    public static class CountedInterstitial {
        /**
         * Static because the runner makes a new shadow for each InterstitialAd; tests reset it
         * before counting.
         */
        static int shown;
        @RealObject
        InterstitialAd real;

        @Implementation
        protected void show() {
            shown++;
            // Calls InterstitialAd's own show through the @Direct reflector rather than this
            // shadow again, which would recurse.
            reflector(Real.class, real).show();
        }

        @ForType(InterstitialAd.class)
        interface Real {
            @Direct
            void show();
        }
    }
}
