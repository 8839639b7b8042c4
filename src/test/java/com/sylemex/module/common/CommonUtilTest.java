/*
 * Checks three CommonUtil helpers on one set-up Activity: the installer intent from
 * installPackage, the channel behind a notification from showNotification, and the request line
 * genHttpHeader builds from a method, path and query map.
 */
package com.sylemex.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renreno.radio.radioworld.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Helpers of the common module that no screen of the app calls. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void installUriNotificationChannelAndQuerySeparators() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getExternalCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        CommonUtil.installPackage(activity, apk.getPath(), 7);
        // The intent is read from the started-for-result queue, so installPackage must launch the
        // installer with startActivityForResult.
        Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("content", install.getData().getScheme());
        // Masking checks only that the read grant bit is set, whatever other flags are present.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        CommonUtil.showNotification(activity, R.drawable.icon, "Title", "Text", "Ticker", true, false, 5, null);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(5);
        // The channel is looked up by the notification's own id, so showNotification must have
        // registered it on the manager.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));

        // HashMap iterates key a before b, giving a=1&b=2 after "?", joined by "&", ending with
        // CRLF.
        assertEquals("GET /list?a=1&b=2 HTTP/1.1\r\n", CommonUtil.genHttpHeader("GET", "/list", new HashMap<>(Map.of("a", "1", "b", "2")), "0"));
    }
}
