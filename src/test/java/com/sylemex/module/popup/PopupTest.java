/*
 * Checks how the WebView client of PopupExitDialog routes links. An .html page on the popup URL's
 * host stays in the WebView, a link to another host opens outside, and a link nothing can open is
 * swallowed.
 */
package com.sylemex.module.popup;

import static com.renreno.radio.radioworld.AppRunner.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /**
     * The dialog is shown before it is returned; its popup URL's host is the one the client keeps.
     */
    private PopupExitDialog exitDialog() {
        PopupExitDialog d = new PopupExitDialog(Robolectric.setupActivity(Activity.class),
                "http://world.sample-host.example/pages/top100.html", "GOOGLE", "com.example.app", true);
        d.show();
        return d;
    }

    @Test
    public void exitPopupKeepsItsOwnSiteAndOpensOtherSitesOutside() {
        PopupExitDialog d = exitDialog();
        WebViewClient client = shadowOf(d.myWebView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(d.myWebView, "http://world.sample-host.example/pages/channel.html"));
        assertTrue(client.shouldOverrideUrlLoading(d.myWebView, "http://shop.example/sale.html"));
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/sale.html", view.getDataString());
    }

    @Test
    public void exitPopupLinkWithNoAppToOpenItIsIgnored() {
        PopupExitDialog d = exitDialog();
        // Robolectric now fails a startActivity that no activity resolves, so the client meets
        // ActivityNotFoundException.
        shadowOf(app()).checkActivities(true);
        WebViewClient client = shadowOf(d.myWebView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(d.myWebView, "market://details?id=com.example.other"));
        // Even on the popup's own host, a media file link is taken out of the WebView.
        assertTrue(client.shouldOverrideUrlLoading(d.myWebView, "http://world.sample-host.example/media/show.mp4"));
        // Neither failed launch closed the dialog or escaped the client.
        assertTrue(d.isShowing());
    }
}
