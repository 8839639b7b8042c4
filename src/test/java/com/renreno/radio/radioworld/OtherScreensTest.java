/*
 * Robolectric tests of the app's smaller screens: FrameMove's sliding panel, the Test activity's
 * store version check, NotiPopup's notice and buttons, and PackageDownloader fetching a file from
 * the stub server. The stub server is started once for the whole class; helpers build each screen
 * from an intent and idle the main looper so posted work and broadcasts are handled before
 * assertions.
 */
package com.renreno.radio.radioworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylemex.module.common.NotiPopup;
import com.sylemex.module.updater.PackageDownloader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * Action of the version-check broadcast the Test activity registers for.
     */
    private static final String VERSIONCHECK = "com.lguplus.appstore.VERSIONCHECK";

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; the downloads fetch their files from it.
        stubserver.StubServer.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frameMoveSlidesView2InAndOut() {
        FrameMove a = Robolectric.setupActivity(FrameMove.class);
        View view2 = a.findViewById(R.id.view2);
        assertEquals(View.GONE, view2.getVisibility());
        a.findViewById(R.id.view1Btn).performClick();
        assertEquals(View.VISIBLE, view2.getVisibility());
        // view2 slides in from one width to the left, so its animation starts at -1.
        assertEquals(-1f, dx(view2), 0f);
        a.findViewById(R.id.view1Btn).performClick();
        assertEquals(View.GONE, view2.getVisibility());
        // The slide-out starts from view2's own place, offset 0.
        assertEquals(0f, dx(view2), 0f);
        a.findViewById(R.id.view1Btn).performClick();
        // Open view2 again, then hide it with its own button, which also toasts.
        a.findViewById(R.id.view2Btn).performClick();
        assertEquals(View.GONE, view2.getVisibility());
        assertEquals("View2 Btn Clicked", ShadowToast.getTextOfLatestToast());
        // After view2Btn hid it, one view1Btn click shows it again.
        a.findViewById(R.id.view1Btn).performClick();
        assertEquals(View.VISIBLE, view2.getVisibility());
    }

    /** The start offset (in widths) of the animation started on v: -1 for left_in, 0 for left_out. */
    private static float dx(View v) {
        Animation an = v.getAnimation();
        // A 100-pixel width turns the animation's width-relative offset into pixels.
        an.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        // Before its first frame an animation's start time is -1, so max with 0 samples the first
        // frame either way.
        an.getTransformation(Math.max(an.getStartTime(), 0), t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // Matrix entry 2 is the x translation; dividing by the 100-pixel width gives widths, e.g.
        // -100 px gives -1.
        return m[2] / 100f;
    }

    @Test
    public void testLogsTheStoresVersionCheckAndUnregisters() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        org.robolectric.android.controller.ActivityController<com.renreno.radio.radioworld.Test> c =
                Robolectric.buildActivity(com.renreno.radio.radioworld.Test.class).setup();
        // Creating the Test activity starts the store's background service with a versioncheck URI
        // for this app.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.lguplus.appstore.datamanager.service.BackgroundService", started.getComponent().getClassName());
        assertEquals("onestore://uplusstore/versioncheck/korea.sumradio.sylemex.apps", started.getDataString());

        // A RESULT other than 000 logs only the action; 000 also logs the product id, version name
        // and version code, giving the five lines below.
        app.sendBroadcast(new Intent(VERSIONCHECK).putExtra("RESULT", "001").putExtra("PRODID", "none"));
        app.sendBroadcast(new Intent(VERSIONCHECK).putExtra("RESULT", "000").putExtra("PRODID", "P0001")
                .putExtra("VERSION_NAME", "2.0.0").putExtra("VERSION_CODE", "20"));
        idle();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("VersionCheck")) logs.add(i.msg);
        assertEquals(List.of("action : " + VERSIONCHECK, "action : " + VERSIONCHECK, "prodId : P0001",
                "newVersionName : 2.0.0", "newVersionCode : 20"), logs);

        // Destroying the activity leaves no receiver for the action.
        c.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(VERSIONCHECK)).isEmpty());
    }

    @Test
    public void testOnlyLogsAVersionCheckWithoutAResult() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        Robolectric.buildActivity(com.renreno.radio.radioworld.Test.class).setup();
        app.sendBroadcast(new Intent(VERSIONCHECK));
        // Neither broadcast has RESULT, so only the two action lines are logged.
        app.sendBroadcast(new Intent(VERSIONCHECK).putExtra("PRODID", "P0001"));
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("VersionCheck").size());
    }

    /**
     * Builds NotiPopup from the extras a push notice carries; only msgType, appData and iconType
     * vary between cases.
     */
    private NotiPopup popup(String msgType, String appData, String iconType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotiPopup.class).putExtra("msgType", msgType)
                .putExtra("appData", appData).putExtra("notiTitle", "Title").putExtra("notiMessage", "Msg")
                .putExtra("notiMessageDetail", "Detail").putExtra("iconType", iconType);
        return Robolectric.buildActivity(NotiPopup.class, i).setup().get();
    }

    @Test
    public void notiPopupShowsTheNoticeAndOkActsOnItsType() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // msgType, appData, iconType, the URI opened (null: the app's Main2)
        String[][] cases = {{"noti", "", "icon", null}, {"link", "example.org/news", "link", "http://example.org/news"},
                {"update", "com.renreno.radio.radioworld", "market", "market://details?id=com.renreno.radio.radioworld"}};
        // Expected icon per case, in the order of cases.
        int[] icons = {R.drawable.icon, R.drawable.linkicon, R.drawable.marketicon};
        for (int k = 0; k < cases.length; k++) {
            // Posted before each case so the cancel check below sees this case's click.
            nm.notify(999, new Notification());
            NotiPopup p = popup(cases[k][0], cases[k][1], cases[k][2]);
            assertEquals("Title", ((TextView) p.findViewById(R.id.textView1)).getText().toString());
            assertEquals("Detail", ((TextView) p.findViewById(R.id.textView2)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
            // NotiPopup shows the icon scaled to 60 by 60, so the resource is scaled the same way
            // before comparing pixels.
            assertTrue(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(p.getResources(), icons[k]), 60, 60, true).sameAs(shown));

            p.findViewById(R.id.button1).performClick();
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (cases[k][3] == null) {
                assertEquals(Main2.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(cases[k][3], next.getDataString());
            }
            // OK also cancels notification 999 and finishes the popup.
            assertNull(shadowOf(nm).getNotification(999));
            assertTrue(p.isFinishing());
        }
    }

    @Test
    public void notiPopupCancelClosesAndKeepsTheNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(999, new Notification());
        NotiPopup p = popup("link", "example.org", "");
        // Cancel finishes the popup without starting anything or cancelling notification 999.
        p.findViewById(R.id.button2).performClick();
        assertTrue(p.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(shadowOf(nm).getNotification(999));
    }

    /**
     * Opens PackageDownloader on the URL and waits up to 10 seconds, idling the main looper, for
     * the background download to finish the activity.
     */
    private PackageDownloader download(String url) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PackageDownloader.class).putExtra("apkFileURL", url);
        PackageDownloader d = Robolectric.buildActivity(PackageDownloader.class, i).setup().get();
        ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().contains(bar));
        // A determinate bar, since the download reports its progress.
        assertFalse(bar.isIndeterminate());
        long end = System.currentTimeMillis() + 10000;
        while (!d.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(d.isFinishing());
        // A finished download leaves the bar at 100 and dismissed, also on the failing path.
        assertEquals(100, bar.getProgress());
        assertFalse(bar.isShowing());
        return d;
    }

    @Test
    public void packageDownloaderDownloadsTheApkAndReturnsItsPath() throws Exception {
        PackageDownloader d = download("http://world.sample-host.example/apk/app.apk");
        assertEquals(d.RESULT_OK, shadowOf(d).getResultCode());
        // The result intent carries the absolute path of the saved file, which lies in the
        // external cache dir and matches the server's copy byte for byte.
        File f = new File(d.getExternalCacheDir(), d.downloadFileName);
        assertEquals(f.getAbsolutePath(), shadowOf(d).getResultIntent().getStringExtra("apkDownloadPath"));
        assertArrayEquals(Files.readAllBytes(new File(stubserver.StubServer.DATA, "apk/app.apk").toPath()), Files.readAllBytes(f.toPath()));
    }

    @Test
    public void packageDownloaderFailsOnAMissingFile() throws Exception {
        // A file the stub server lacks ends with RESULT_FAIL, after the bar still reaches 100 and
        // closes.
        PackageDownloader d = download("http://world.sample-host.example/apk/missing.apk");
        assertEquals(d.RESULT_FAIL, shadowOf(d).getResultCode());
    }
}
