/*
 * Checks Main2's bottom tab bar and its web tabs. Each test starts from a fresh Main2 from
 * AppRunner, taps cells or sends Back keys, idles the main looper, then reads visibility, icons,
 * text colours, the current tab id and the last URL each FragmentWebView's web view loaded. Back
 * is checked in order: first a page's own history, then the tab history, then a two-step exit.
 * WebBridgeTest reuses loaded and the TAB constants.
 */
package com.renreno.radio.radioworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renreno.radio.radioworld.fragment.FragmentWebView;
import com.renreno.radio.radioworld.service.RadioService;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Main2's tab bar and the loading of its web tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    static final String TAB1 = "http://world.sample-host.example/pages/channel.html";
    static final String TAB4 = "http://world.sample-host.example/pages/favorite.html";
    private Main2 main;

    @Before
    public void launch() throws Exception {
        main = AppRunner.launchToMain();
    }

    private void tap(View cell) {
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        // Down and up are both sent, as a real key press would send them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String loaded(FragmentWebView tab) {
        return shadowOf(tab.myWebView).getLastLoadedUrl();
    }

    @Test
    public void aTapShowsThatTabAndHighlightsItsIconAndText() {
        View[] cells = {main.layoutChannel, main.layoutPlayer, main.layoutFavorite, main.layoutSetting};
        Fragment[] shown = {main.fragmentChannel, main.fragmentPlayer, main.fragmentFavorite, main.fragmentSettings};
        ImageView[] icons = {main.iv_channel, main.iv_player, main.iv_favorite, main.iv_setting};
        TextView[] texts = {main.tv_channel, main.tv_player, main.tv_favorite, main.tv_setting};
        int[] on = {R.drawable.icon01_on, R.drawable.icon03_on, R.drawable.icon04_on, R.drawable.icon05_on};
        int[] off = {R.drawable.icon01, R.drawable.icon03, R.drawable.icon04, R.drawable.icon05};
        // Channel is tapped last, so after the loop the national-genre view and the country
        // fragment can be checked as hidden.
        for (int t : new int[]{1, 2, 3, 0}) {
            tap(cells[t]);
            for (int i = 0; i < 4; i++) {
                assertEquals(i == t, shown[i].isVisible());
                // Only the tapped tab shows its _on icon and the darker text colour; every other
                // tab shows its plain icon and the lighter colour.
                assertEquals(i == t ? on[i] : off[i], shadowOf(icons[i].getDrawable()).getCreatedFromResId());
                assertEquals(Color.parseColor(i == t ? "#6e6e6e" : "#bfc0c3"), texts[i].getCurrentTextColor());
            }
        }
        assertEquals(View.GONE, main.layoutNationalGenre.getVisibility());
        assertFalse(main.fragmentCountry.isVisible());
    }

    @Test
    public void favouriteReloadsOnEachVisitAndASecondTapReloadsTheCurrentWebTab() {
        tap(main.layoutFavorite);
        // Both pages are blanked so the next checks can tell whether a tap reloaded them.
        main.fragmentChannel.myWebView.loadUrl("about:blank");
        main.fragmentFavorite.myWebView.loadUrl("about:blank");
        tap(main.layoutChannel);
        // Coming to the channel tab from another tab keeps its page.
        assertEquals("about:blank", loaded(main.fragmentChannel));
        // A second tap on the tab already shown reloads it from its config URL.
        tap(main.layoutChannel);
        assertTrue(loaded(main.fragmentChannel).startsWith(TAB1 + "?"));
        tap(main.layoutFavorite);
        // Favourite reloads each time it is shown, with the saved language.
        assertEquals(TAB4 + "?lang=en", loaded(main.fragmentFavorite));
    }

    @Test
    public void backWalksTheTabHistoryThenExitsOnASecondBackWithinTwoSeconds() throws Exception {
        tap(main.layoutPlayer);
        tap(main.layoutFavorite);
        tap(main.layoutSetting);
        // Each Back returns to the previous tab, in reverse order of the taps.
        back();
        assertEquals(Main2.ID_FAVORITE, main.iCurrentTab);
        back();
        assertEquals(Main2.ID_PLAYER, main.iCurrentTab);
        back();
        assertEquals(Main2.ID_CHANNEL, main.iCurrentTab);
        assertTrue(main.fragmentChannel.isVisible());
        // With no tab history left, the first Back only warns with a toast.
        back();
        assertEquals(main.getString(R.string.text_back_button_exit), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // Main2 reads the wall clock
        // More than two seconds after the warning, Back warns again instead of exiting; the toast
        // count of two shows it.
        back();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // A second Back within two seconds of the last warning finishes Main2.
        back();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theExitMenuItemStopsTheServiceAndCloses() {
        main.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.item01));
        // The item with id item01 finishes Main2 and stops RadioService.
        shadowOf(main).clickMenuItem(R.id.item01);
        assertTrue(main.isFinishing());
        Intent stopped = shadowOf(main.getApplication()).getNextStoppedService();
        assertEquals(RadioService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aTabLoadsItsConfigUrlWithTheSavedLanguageAndTheFirstInstallFlag() {
        // On first install the channel URL carries first=true; favourite carries only the
        // language.
        assertEquals(TAB1 + "?first=true&lang=en", loaded(main.fragmentChannel));
        assertEquals(TAB4 + "?lang=en", loaded(main.fragmentFavorite));
        // A saved region-qualified locale is sent as its language part, and clearing the static
        // install flag drops first=true; tapping the current tab reloads it with both changes.
        CommonUtil.setKeyValue(main, "SAVED_LOCALE", "zh_rtw");
        Constants.isFasetInstall = false;
        tap(main.layoutChannel);
        assertEquals(TAB1 + "?lang=zh", loaded(main.fragmentChannel));
    }

    @Test
    public void theProgressBarFollowsThePageAndTheSessionCookieIsStored() {
        FragmentWebView tab = main.fragmentChannel;
        WebView web = tab.myWebView;
        // The chrome client's progress callback shows the bar below 100 and hides it at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, tab.pbarWebLoading.getVisibility());
        assertEquals(40, tab.pbarWebLoading.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, tab.pbarWebLoading.getVisibility());

        String url = loaded(tab);
        // A real WebView's constructor allows CookieSyncManager.getInstance(); Robolectric's wants createInstance.
        CookieSyncManager.createInstance(main);
        // The cookie is set for the page's URL; onPageFinished copies mb_session_id into
        // preferences.
        CookieManager.getInstance().setCookie(url, "mb_session_id=s42");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("s42", CommonUtil.getKeyValue(main, "SUMRADIO_RADIO_MB_SESSION_ID", ""));
    }

    @Test
    public void backOnAWebTabFirstGoesBackInItsOwnPage() {
        tap(main.layoutFavorite);
        for (FragmentWebView tab : new FragmentWebView[]{main.fragmentFavorite, main.fragmentChannel}) {
            // Two entries give each page one step back.
            shadowOf(tab.myWebView).pushEntryToHistory(TAB1);
            shadowOf(tab.myWebView).pushEntryToHistory(TAB4);
        }
        // The first Back steps back inside the favourite page and stays on that tab.
        back();
        assertEquals(Main2.ID_FAVORITE, main.iCurrentTab);
        assertEquals(1, shadowOf(main.fragmentFavorite.myWebView).getGoBackInvocations());
        // With that history used up, the next Back switches to the channel tab.
        back();
        assertEquals(Main2.ID_CHANNEL, main.iCurrentTab);
        back();
        // On channel, Back again steps back inside its page, so no exit toast appears.
        assertEquals(1, shadowOf(main.fragmentChannel.myWebView).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotationKeepsOneSetOfTabsThatLoadTheirPages() {
        // A controller built over the launched intent lets recreate rebuild Main2.
        ActivityController<Main2> rotated = Robolectric.buildActivity(Main2.class, main.getIntent()).setup();
        rotated.recreate();
        main = rotated.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Five fragments after recreation: the restored tabs are reused and not added again next
        // to new ones.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
        assertEquals(TAB1 + "?first=true&lang=en", loaded(main.fragmentChannel));
        tap(main.layoutFavorite);
        assertTrue(main.fragmentFavorite.isVisible());
        assertEquals(TAB4 + "?lang=en", loaded(main.fragmentFavorite));
    }
}
