/*
 * Runs a five-tab radio screen in which channel, country and favorite web views, a player and a
 * settings fragment all sit in one container. Tabs switch by hiding and showing these fragments,
 * while iCurrentTab records the visible tab and tabON repaints the tab bar. A tab change can come
 * from a tab click, from an intent with the RADIO_TAB_CHANGE extra, or from Back, which pops a
 * stack of tabs left earlier. Interstitial ads run on a self-rescheduling ten-minute Handler
 * chain: onStop removes its messages, and onRestart reschedules it and may first show a return ad
 * once thirty minutes have passed. The activity also starts RadioService, registers for push when
 * Play services are usable, and applies a saved or system-derived locale.
 */
package com.renreno.radio.radioworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.sylemex.module.popup.CyPopup;
import com.sylemex.module.push.gcm.RegistrationIntentService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.renreno.radio.radioworld.ad.AdMaster;
import com.renreno.radio.radioworld.fragment.FragmentPlayer;
import com.renreno.radio.radioworld.fragment.FragmentSetting;
import com.renreno.radio.radioworld.fragment.FragmentWebView;
import com.renreno.radio.radioworld.fragment.listener.OnMainMenuListener;
import com.renreno.radio.radioworld.service.RadioService;

import java.util.Locale;
import java.util.Stack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class Main2 extends FragmentActivity implements View.OnClickListener, OnMainMenuListener {
    private static final String TAG = "###" + Main2.class.getSimpleName() + "###";
    private final long FINISH_INTERVAL_TIME = 2000;
    public ComponentActivity.ExtraData exData;
    ImageView iv_channel;
    ImageView iv_favorite;
    ImageView iv_nationgenre;
    ImageView iv_player;
    ImageView iv_setting;

    boolean bGcmRegister = false;
    public FragmentWebView fragmentChannel;
    public FragmentWebView fragmentCountry;
    public FragmentWebView fragmentFavorite;
    public Fragment fragmentPlayer;
    public Fragment fragmentSettings;
    /**
     * Holds one of the ID_ constants for the visible tab. Show methods set it after their
     * transaction, while ShowChannel and ShowCountry read the old value first to decide on
     * reloading; refreshFragment, onKeyUp and onActivityResult read it to pick a fragment.
     */
    public int iCurrentTab;
    /**
     * Zero until an interstitial opens through LoadAdmobPlay, then the wall-clock time of that
     * opening, which gates the next show there.
     */
    public long lAdViewPlayTime = 0;
    public FrameLayout layoutBanner;
    public FrameLayout layoutCPMBanner;
    LinearLayout layoutChannel;
    private Activity context;
    LinearLayout layoutFavorite;
    LinearLayout layoutNationalGenre;
    LinearLayout layoutPlayer;
    LinearLayout layoutSetting;
    /**
     * Time of the last Back press that showed the exit toast; starting at 0 puts the first press
     * far outside the 2000 ms window.
     */
    private long backPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        LOG.e(TAG, "Main :: onCreate()");
        context = this;
        // loadLayout has to run before the banner call below, because it is what assigns
        // fl_ad_container_main; it also finds the tab views that tabON, called by every Show
        // method, writes to.
        loadLayout();
        InitCyPopup();
        adMaster.createBannerAd(this, fl_ad_container_main, 0);
        adMaster.createInterstitialAd(this, 0, null, null);
        initService();
        // The fragment fields must be filled before the Show calls below, since every Show method
        // hides or shows all five of them.
        if (savedInstanceState == null) {
            attachFragment();
        } else {
            // After a recreation the manager has restored the tab fragments; they are found again
            // by their tags instead of adding a second set.
            this.fragmentChannel = (FragmentWebView) getLastFragment("FragmentWebViewChannel");
            this.fragmentCountry = (FragmentWebView) getLastFragment("FragmentWebViewCountry");
            this.fragmentFavorite = (FragmentWebView) getLastFragment("FragmentWebViewFavorite");
            this.fragmentPlayer = getLastFragment("FragmentPlayer");
            this.fragmentSettings = getLastFragment("setting");
        }
        // Start tab: when Constants.isFasetInstall is set, the channel tab opens; otherwise
        // isNotPlayRadioStart chooses channel over player.
        if (!Constants.isFasetInstall) {
            if (Constants.isNotPlayRadioStart) {
                ShowChannel(null);
            } else {
                ShowPlayer(null);
            }
        } else {
            ShowChannel(null);
        }
        // The launching intent is applied after the start tab, so a RADIO_TAB_CHANGE extra
        // overrides the choice above.
        getParseIntent(getIntent());
        GCMRegistration();
        // Starts the ad chain; the first timed show comes 600,000 ms after creation.
        repeatShowInterstitialAd(REPEAT_INTERSTITIAL_AD_COOL_TIME_MS);
    }

    /**
     * Schedules one interstitial after runDelay ms, and each run reschedules itself with the full
     * 600,000 ms, so the chain goes on until its message is removed. Each call replaces adHandler
     * with a new Handler, so onStop and onDestroy reach only the most recent one.
     */
    private void repeatShowInterstitialAd(long runDelay) {
        this.adHandler = new Handler();
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both listeners are cleared first, so callbacks set earlier by onRestart or
                // LoadAdmobPlay do not fire for this timed show.
                adMaster.setOnCloseInterstitialAd(null)
                        .setOnOpenedInterstitialAd(null)
                        .showInterstitialAd(0);
                // Marks the start of the new cycle; onRestart measures the remaining delay from
                // this value.
                stopCurrentTime = System.currentTimeMillis();
                repeatShowInterstitialAd(REPEAT_INTERSTITIAL_AD_COOL_TIME_MS);
            }
        }, runDelay);
    }

    /**
     * Wraps the base context with the locale held in Constants.g_strlocale before this activity
     * reads any resources, so its layouts inflate in that language.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase, Constants.g_strlocale));
    }

    /**
     * Shows an interstitial unless Constants.isNotAdmobFullPop is set. When the flag is set, a
     * show needs lAdViewPlayTime to be recorded and at least two whole minutes to have passed;
     * integer division decides this, so 119,999 ms gives 1 and no show, while 120,000 ms gives 2
     * and a show. With the flag set and lAdViewPlayTime still 0, nothing is shown.
     */
    private void LoadAdmobPlay() {
        boolean isShow = true;
        if (Constants.isNotAdmobFullPop) {
            isShow = false;
            if (lAdViewPlayTime > 0) {
                long lCurTime = System.currentTimeMillis();
                if (lCurTime > lAdViewPlayTime) {
                    long lBaseTime = lCurTime - lAdViewPlayTime;
                    if (lBaseTime > 0) {
                        isShow = lBaseTime / 60000 > 1;
                    }
                }
            }
        }
        if (isShow) {
            // Opening the ad sets the flag and stamps the time, so the next call falls under the
            // two-minute gate; onBackPressed clears the flag again on exit.
            adMaster.setOnOpenedInterstitialAd(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Log.d("AdMaster", "OnOpend()!");
                    Constants.isNotAdmobFullPop = true;
                    lAdViewPlayTime = System.currentTimeMillis();
                    return null;
                }
            }).setOnCloseInterstitialAd(null).showInterstitialAd(0);
        }
    }

    /**
     * RegistrationIntentService is started only when checkPlayServices reports Play services
     * usable; otherwise this run registers nothing.
     */
    public void GCMRegistration() {
        if (checkPlayServices(this)) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    /**
     * Returns true only for result code 0, ConnectionResult.SUCCESS. Any other code returns false:
     * a user-resolvable error also shows the Play services error dialog with request code 9999,
     * and other errors are only logged.
     */
    public static boolean checkPlayServices(Activity act) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(act);
        if (resultCode != 0) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(act, resultCode, 9999).show();
            } else {
                LOG.e("이 기기에서는 푸시 서비스를 지원하지 않습니다.");
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the five tab fragments and adds them all to layoutContents in one transaction, with
     * only the channel tab showing. The three web views load the URLs saved under the preference
     * keys tab1, tab2 and tab4. Keeping every tab added and switching by hide and show keeps each
     * web view's page between tab changes.
     */
    public void attachFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", CommonUtil.getKeyValue(context, "tab1", ""));
        mBundle.putString("BUNDLE_LOAD_PARAM", "");
        this.fragmentChannel = FragmentWebView.newInstance(mBundle, null, true);

        mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", CommonUtil.getKeyValue(context, "tab2", ""));
        mBundle.putString("BUNDLE_LOAD_PARAM", "");
        this.fragmentCountry = FragmentWebView.newInstance(mBundle, null, false);

        mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", CommonUtil.getKeyValue(context, "tab4", ""));
        mBundle.putString("BUNDLE_LOAD_PARAM", "");
        this.fragmentFavorite = FragmentWebView.newInstance(mBundle, null, false);
        this.fragmentPlayer = FragmentPlayer.newInstance(null);
        this.fragmentSettings = FragmentSetting.newInstance();

        Log.e("SR", "FragmentTransaction1 : fragmentFavorite:" + this.fragmentFavorite.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentCountry:" + this.fragmentCountry.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentPlayer:" + this.fragmentPlayer.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentSettings:" + this.fragmentSettings.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentChannel:" + this.fragmentChannel.isVisible());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // These tags are what getLastFragment(tag) looks up, also in onKeyUp for the Back key.
        ft.add(R.id.layoutContents, this.fragmentChannel, "FragmentWebViewChannel");
        ft.add(R.id.layoutContents, this.fragmentCountry, "FragmentWebViewCountry");
        ft.add(R.id.layoutContents, this.fragmentFavorite, "FragmentWebViewFavorite");
        ft.add(R.id.layoutContents, this.fragmentPlayer, "FragmentPlayer");
        ft.add(R.id.layoutContents, this.fragmentSettings, "setting");
        ft.hide(this.fragmentFavorite);
        ft.hide(this.fragmentCountry);
        ft.hide(this.fragmentPlayer);
        ft.hide(this.fragmentSettings);
        ft.show(this.fragmentChannel);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The transaction goes on the fragment back stack. commitAllowingStateLoss lets it run
        // even after state has been saved, but the change may then be missing from that saved
        // state.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Rebuilds the tab fragments after onConfigurationChanged has set a new content view, using
     * the same URLs and tags as attachFragment. It then shows the fragment for iCurrentTab and
     * repaints the bar, so it must run after loadLayout has found the new tab views.
     */
    private void refreshFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", CommonUtil.getKeyValue(context, "tab1", ""));
        mBundle.putString("BUNDLE_LOAD_PARAM", "");
        this.fragmentChannel = FragmentWebView.newInstance(mBundle, null, true);

        mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", CommonUtil.getKeyValue(context, "tab2", ""));
        mBundle.putString("BUNDLE_LOAD_PARAM", "");
        this.fragmentCountry = FragmentWebView.newInstance(mBundle, null, false);

        mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", CommonUtil.getKeyValue(context, "tab4", ""));
        mBundle.putString("BUNDLE_LOAD_PARAM", "");
        this.fragmentFavorite = FragmentWebView.newInstance(mBundle, null, false);
        this.fragmentPlayer = FragmentPlayer.newInstance(null);
        this.fragmentSettings = FragmentSetting.newInstance();

        Log.e("SR", "FragmentTransaction1 : fragmentFavorite:" + this.fragmentFavorite.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentCountry:" + this.fragmentCountry.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentPlayer:" + this.fragmentPlayer.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentSettings:" + this.fragmentSettings.isVisible());
        Log.e("SR", "FragmentTransaction1 : fragmentChannel:" + this.fragmentChannel.isVisible());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layoutContents, this.fragmentChannel, "FragmentWebViewChannel");
        ft.add(R.id.layoutContents, this.fragmentCountry, "FragmentWebViewCountry");
        ft.add(R.id.layoutContents, this.fragmentFavorite, "FragmentWebViewFavorite");
        ft.add(R.id.layoutContents, this.fragmentPlayer, "FragmentPlayer");
        ft.add(R.id.layoutContents, this.fragmentSettings, "setting");
        // Only the fragment for iCurrentTab stays visible, and ID_UNKNOWN, the state ShowTest
        // leaves, falls back to the channel fragment. A value matching no case would leave all
        // five fragments visible.
        switch (this.iCurrentTab) {
            case ID_CHANNEL:
                ft.hide(this.fragmentFavorite);
                ft.hide(this.fragmentCountry);
                ft.hide(this.fragmentPlayer);
                ft.hide(this.fragmentSettings);
                ft.show(this.fragmentChannel);
                break;
            case ID_NATIONAL_GENRE:
                ft.hide(this.fragmentFavorite);
                ft.show(this.fragmentCountry);
                ft.hide(this.fragmentPlayer);
                ft.hide(this.fragmentSettings);
                ft.hide(this.fragmentChannel);
                break;
            case ID_PLAYER:
                ft.hide(this.fragmentFavorite);
                ft.hide(this.fragmentCountry);
                ft.show(this.fragmentPlayer);
                ft.hide(this.fragmentSettings);
                ft.hide(this.fragmentChannel);
                break;
            case ID_FAVORITE:
                ft.show(this.fragmentFavorite);
                ft.hide(this.fragmentCountry);
                ft.hide(this.fragmentPlayer);
                ft.hide(this.fragmentSettings);
                ft.hide(this.fragmentChannel);
                break;
            case ID_SETTING:
                ft.hide(this.fragmentFavorite);
                ft.hide(this.fragmentCountry);
                ft.hide(this.fragmentPlayer);
                ft.show(this.fragmentSettings);
                ft.hide(this.fragmentChannel);
                break;
            case ID_UNKNOWN:
                ft.hide(this.fragmentFavorite);
                ft.hide(this.fragmentCountry);
                ft.hide(this.fragmentPlayer);
                ft.hide(this.fragmentSettings);
                ft.show(this.fragmentChannel);
                break;
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        tabON(this.iCurrentTab);
    }

    /**
     * While the activity is already running, a new intent's RADIO_TAB_CHANGE extra is applied in
     * the same way as the launching one in onCreate.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LOG.e(TAG, "onNewIntent : " + intent);
        getParseIntent(intent);
    }

    /**
     * Handles the change in place. setting reapplies the locale before the layout is inflated
     * again, then loadLayout binds the new views and refreshFragment rebuilds the tabs in the new
     * container. All three orientation branches load the same layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setting();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.main);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.main);
        } else {
            setContentView(R.layout.main);
        }
        loadLayout();
        refreshFragment();
    }

    /**
     * Switches tabs on the int extra RADIO_TAB_CHANGE. The default -1, or any value outside
     * ID_CHANNEL to ID_SETTING, leaves the screen unchanged, and a null intent returns at once.
     */
    public void getParseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int iChangeTabNo = intent.getIntExtra("RADIO_TAB_CHANGE", -1);
        LOG.e(TAG, "탭 변경요청 받음 : " + iChangeTabNo);
        switch (iChangeTabNo) {
            case ID_CHANNEL:
                // An optional RADIO_REFRESH_URL is loaded into the channel web view. When it is
                // empty, "" is passed, so ShowChannel goes on to its preference and same-tab
                // reload checks.
                String strRefreshUrl = intent.getStringExtra("RADIO_REFRESH_URL");
                if (!CommonUtil.isEmpty(strRefreshUrl)) {
                    ShowChannel(strRefreshUrl);
                } else {
                    ShowChannel("");
                }
                ShowBanner();
                return;
            case ID_NATIONAL_GENRE:
                String strCountryRefreshUrl = intent.getStringExtra("RADIO_REFRESH_URL");
                if (!CommonUtil.isEmpty(strCountryRefreshUrl)) {
                    ShowCountry(strCountryRefreshUrl);
                } else {
                    ShowCountry("");
                }
                ShowBanner();
                return;
            case ID_PLAYER:
                // Unlike a tab click, a player intent records history only when it leaves the
                // channel or favorite tab; leaving any other tab pushes nothing.
                if (this.iCurrentTab == ID_CHANNEL || this.iCurrentTab == ID_FAVORITE) {
                    addCurrentTabIdToHistoryStack();
                }
                // The player fragment receives all of the intent's extras through loadBundle.
                ShowPlayer(intent.getExtras());
                ShowBanner();
                return;
            case ID_FAVORITE:
                ShowFavorite("");
                ShowBanner();
                return;
            case ID_SETTING:
                ShowSetting();
                ShowBanner();
                return;
            default:
                return;
        }
    }

    /**
     * Tabs left through onClick or a player intent, with the newest on top; processBackHistory
     * pops it on Back. It has no size limit.
     */
    private Stack<Integer> tabHistoryStack = new Stack<Integer>();

    /**
     * Pushes iCurrentTab unless it is already on top, so repeated taps on one tab do not stack
     * duplicates. Example: stack [1] with current tab 1 stays [1], and with current tab 4 it
     * becomes [1, 4]; repeats that are not adjacent stay, so 1, 4, 1 gives [1, 4, 1]. It must run
     * before the Show call that changes iCurrentTab.
     */
    private void addCurrentTabIdToHistoryStack() {
        if (tabHistoryStack.isEmpty()) {
            tabHistoryStack.push(iCurrentTab);
        } else {
            int lastStackTabId = tabHistoryStack.get(tabHistoryStack.size() - 1);
            if (lastStackTabId != iCurrentTab) {
                tabHistoryStack.push(iCurrentTab);
            }
        }
    }

    /**
     * Starts RadioService with the application context; onDestroy, the menu's item01 and
     * restartActivity stop it.
     */
    public void initService() {
        Intent intent = new Intent(getApplicationContext(), RadioService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startService(intent);
    }

    /**
     * Decides on a reload before showing the tab. A non-empty URL is loaded into the channel web
     * view; otherwise the one-shot preference PREF_KEY_REFRESH_CHANNEL, cleared before use, forces
     * a reload; otherwise the page reloads only when the channel tab was already current, so
     * tapping it again refreshes while arriving from another tab keeps the page.
     */
    public void ShowChannel(String strRefreshUrl) {
        if (!CommonUtil.isEmpty(strRefreshUrl)) {
            this.fragmentChannel.LoadRefresh(strRefreshUrl);
        } else if (CommonUtil.getKeyValue(context, "PREF_KEY_REFRESH_CHANNEL", false)) {
            CommonUtil.setKeyValue(context, "PREF_KEY_REFRESH_CHANNEL", false);
            this.fragmentChannel.LoadRefresh();
        } else if (this.iCurrentTab == ID_CHANNEL) {
            this.fragmentChannel.LoadRefresh();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(this.fragmentChannel);
        ft.hide(this.fragmentCountry);
        ft.hide(this.fragmentFavorite);
        ft.hide(this.fragmentPlayer);
        ft.hide(this.fragmentSettings);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();
        // iCurrentTab is set only after the checks above, which need the previous tab.
        this.iCurrentTab = ID_CHANNEL;
        tabON(ID_CHANNEL);
    }

    /**
     * Follows the same reload rules as ShowChannel, applied to the country web view and the
     * one-shot preference PREF_KEY_REFRESH_TOP100.
     */
    public void ShowCountry(String strRefreshUrl) {
        if (!CommonUtil.isEmpty(strRefreshUrl)) {
            this.fragmentCountry.LoadRefresh(strRefreshUrl);
        } else if (CommonUtil.getKeyValue(context, "PREF_KEY_REFRESH_TOP100", false)) {
            CommonUtil.setKeyValue(context, "PREF_KEY_REFRESH_TOP100", false);
            this.fragmentCountry.LoadRefresh();
        } else if (this.iCurrentTab == ID_NATIONAL_GENRE) {
            this.fragmentCountry.LoadRefresh();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(this.fragmentChannel);
        ft.show(this.fragmentCountry);
        ft.hide(this.fragmentFavorite);
        ft.hide(this.fragmentPlayer);
        ft.hide(this.fragmentSettings);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();
        this.iCurrentTab = ID_NATIONAL_GENRE;
        tabON(ID_NATIONAL_GENRE);
    }

    public void ShowPlayer(Bundle extra) {
        // A non-null bundle, such as the extras of a RADIO_TAB_CHANGE intent, is handed to the
        // player before it is shown; the cast requires fragmentPlayer to be a FragmentPlayer.
        if (extra != null) {
            ((FragmentPlayer) this.fragmentPlayer).loadBundle(extra);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(this.fragmentChannel);
        ft.hide(this.fragmentCountry);
        ft.hide(this.fragmentFavorite);
        ft.show(this.fragmentPlayer);
        ft.hide(this.fragmentSettings);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();
        this.iCurrentTab = ID_PLAYER;
        tabON(ID_PLAYER);
    }

    /**
     * Unlike channel and country, the favorite web view reloads on every visit, after the show
     * transaction is committed.
     */
    public void ShowFavorite(String strPushurl) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(this.fragmentChannel);
        ft.hide(this.fragmentCountry);
        ft.show(this.fragmentFavorite);
        ft.hide(this.fragmentPlayer);
        ft.hide(this.fragmentSettings);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();
        this.fragmentFavorite.LoadRefresh();
        this.iCurrentTab = ID_FAVORITE;
        tabON(ID_FAVORITE);
    }

    /**
     * replace removes every fragment added to layoutContents, the five tabs included, and adds one
     * new web view tagged FragmentWebView, which the no-argument getLastFragment looks up. Unlike
     * the tab switches it uses commit, which throws IllegalStateException once state is saved.
     * Because the transaction runs later, the returned fragment is not yet attached.
     */
    public FragmentWebView ShowWebViewFragment(String strUrl, String param) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle mBundle = new Bundle();
        mBundle.putString("BUNDLE_LOAD_URL", strUrl);
        mBundle.putString("BUNDLE_LOAD_PARAM", param);
        FragmentWebView fragment = FragmentWebView.newInstance(mBundle, null, false);
        ft.replace(R.id.layoutContents, fragment, "FragmentWebView");
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
        return fragment;
    }

    public void ShowSetting() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(this.fragmentChannel);
        ft.hide(this.fragmentCountry);
        ft.hide(this.fragmentFavorite);
        ft.hide(this.fragmentPlayer);
        ft.show(this.fragmentSettings);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commitAllowingStateLoss();
        this.iCurrentTab = ID_SETTING;
        tabON(ID_SETTING);
    }

    /**
     * Opens an extra web view in place of the tabs and marks the tab as ID_UNKNOWN, which
     * refreshFragment maps to the channel fragment.
     */
    public void ShowTest(String strUrl, String strParam) {
        ShowWebViewFragment(strUrl, strParam);
        this.iCurrentTab = ID_UNKNOWN;
        // tabON has no case for ID_UNKNOWN, so the tab bar keeps its previous highlight.
        tabON(ID_UNKNOWN);
    }

    public void InitCyPopup() {
    }

    public void ShowBanner() {
    }

    /**
     * Swaps banner containers: the regular banner is set to GONE and the CPM container is made
     * visible. Either view may be missing from the layout, hence the null checks.
     */
    public void ShowCPMBanner() {
        if (this.layoutBanner != null) {
            this.layoutBanner.setVisibility(View.GONE);
            this.layoutBanner.invalidate();
        }
        if (this.layoutCPMBanner != null) {
            this.layoutCPMBanner.setVisibility(View.VISIBLE);
            this.layoutCPMBanner.invalidate();
        }
    }

    /**
     * Binds the tab views from the current content view. It must run again after every
     * setContentView, since older references point into the replaced layout.
     */
    public void loadLayout() {
        this.layoutBanner = (FrameLayout) findViewById(R.id.layoutBanner);
        this.layoutCPMBanner = (FrameLayout) findViewById(R.id.layoutCPMBanner);
        this.layoutChannel = (LinearLayout) findViewById(R.id.layoutChannel);
        // Resource ids are overwritten with the tab numbers (the ID_ constants) so onClick can
        // switch on them.
        this.layoutChannel.setId(ID_CHANNEL);
        this.layoutChannel.setOnClickListener(this);
        this.layoutNationalGenre = (LinearLayout) findViewById(R.id.layoutNationalGenre);
        this.layoutNationalGenre.setId(ID_NATIONAL_GENRE);
        this.layoutNationalGenre.setOnClickListener(this);
        this.layoutPlayer = (LinearLayout) findViewById(R.id.layoutPlayer);
        this.layoutPlayer.setId(ID_PLAYER);
        this.layoutPlayer.setOnClickListener(this);
        this.layoutFavorite = (LinearLayout) findViewById(R.id.layoutFavorite);
        this.layoutFavorite.setId(ID_FAVORITE);
        this.layoutFavorite.setOnClickListener(this);
        this.layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting);
        this.layoutSetting.setId(ID_SETTING);
        this.layoutSetting.setOnClickListener(this);
        this.iv_channel = (ImageView) findViewById(R.id.iv_channel);
        this.iv_nationgenre = (ImageView) findViewById(R.id.iv_nationgenre);
        this.iv_player = (ImageView) findViewById(R.id.iv_player);
        this.iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
        this.iv_setting = (ImageView) findViewById(R.id.iv_setting);
        this.tv_channel = (TextView) findViewById(R.id.tv_channel);
        this.tv_nationgenre = (TextView) findViewById(R.id.tv_nationgenre);
        this.tv_player = (TextView) findViewById(R.id.tv_player);
        this.tv_favorite = (TextView) findViewById(R.id.tv_favorite);
        this.tv_setting = (TextView) findViewById(R.id.tv_setting);
        // The national/genre tab is hidden so it cannot be tapped, but ShowCountry is still
        // reached through a RADIO_TAB_CHANGE intent.
        if (this.layoutNationalGenre != null) {
            this.layoutNationalGenre.setVisibility(View.GONE);
        }

        fl_ad_container_main = findViewById(R.id.fl_ad_container_main);
    }

    @Override
    public void showFullBanner(String url) {

    }

    public boolean isShowStartFullBanner = false;

    /**
     * Set in onStop and tested by isShowAd, then cleared after a return ad, so at most one return
     * ad is shown per stop.
     */
    private boolean isShowableInterstitialAd = false;
    /**
     * 1,800,000 ms, thirty minutes: the least gap between cooldown checks that pass in isShowAd.
     */
    private final long INTERSTITIAL_AD_COOL_TIME_MS = (3600000L * 1L) / 2L;
    /**
     * 600,000 ms, ten minutes: the period of the repeating ad chain.
     */
    private final long REPEAT_INTERSTITIAL_AD_COOL_TIME_MS = 600000L;
    /**
     * Time of the last cooldown check that passed; starting at 0 makes the first check after
     * launch pass.
     */
    private long interstitialAdShowMsTime = 0L;
    private FrameLayout fl_ad_container_main;
    private AdView adView;
    /**
     * Shared by the banner, the timed chain, the return ad and LoadAdmobPlay. Its chained setters
     * replace the listeners, so each show sets both listeners it needs.
     */
    private AdMaster adMaster = new AdMaster();

    /**
     * True only when the activity has been stopped since the last return ad and 1,800,000 ms have
     * passed since the last check that passed. The cooldown restarts whenever it has elapsed, even
     * if the result is false. Example: checks at t and t + 1,000,000 pass and fail, and one at t +
     * 1,800,000 passes. The non-short-circuit & evaluates both sides.
     */
    private boolean isShowAd() {
        long lCurrentMsTime = System.currentTimeMillis();

        boolean isCheckCoolTime = INTERSTITIAL_AD_COOL_TIME_MS <= (lCurrentMsTime - interstitialAdShowMsTime);
        if (isCheckCoolTime) {
            interstitialAdShowMsTime = lCurrentMsTime;
        }

        return isShowableInterstitialAd & isCheckCoolTime;
    }

    private Handler adHandler = new Handler();

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isShowAd()) {
            adMaster.setOnCloseInterstitialAd(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    long lCurrentMsTime = System.currentTimeMillis();
                    // Time left in the 600,000 ms repeat cycle, counted from the last scheduled
                    // show, or from the start of Main2 before the first. Example: shown 240,000 ms
                    // before the stop, so delay = 600,000 - 240,000 = 360,000. Once a full cycle
                    // has passed, the ad is shown at once and the cycle restarts from now.
                    long delay = REPEAT_INTERSTITIAL_AD_COOL_TIME_MS - (lCurrentMsTime - stopCurrentTime);
                    if (delay <= 0) {
                        delay = 0;
                        stopCurrentTime = lCurrentMsTime;
                    }
                    repeatShowInterstitialAd(delay);
                    return null;
                }
            }).setOnOpenedInterstitialAd(null).showInterstitialAd(0);
            isShowableInterstitialAd = false;
        } else {
            // With no return ad, the chain restarts right away, using the same remaining-delay
            // rule as the close callback above.
            long lCurrentMsTime = System.currentTimeMillis();
            long delay = REPEAT_INTERSTITIAL_AD_COOL_TIME_MS - (lCurrentMsTime - stopCurrentTime);
            if (delay <= 0) {
                delay = 0;
                stopCurrentTime = lCurrentMsTime;
            }
            repeatShowInterstitialAd(delay);
        }
        LOG.e(TAG, "Main :: onRestart()");

    }

    protected void onResume() {
        super.onResume();
        LOG.e(TAG, "Main :: onResume()");
        adMaster.onResume();

    }

    /**
     * adMaster is paused before super.onPause, the reverse of the order used in onResume.
     */
    protected void onPause() {
        LOG.e(TAG, "Main :: onPause()");
        adMaster.onPause();
        super.onPause();
    }

    /**
     * Start of the current ten-minute ad cycle. It is set when Main2 is constructed and on each
     * timed show, and onRestart resets it when a full cycle has passed.
     */
    private long stopCurrentTime = System.currentTimeMillis();

    /**
     * While the preference admobset is true, which is its default, each stop stores the current
     * time under admobsettime. onBackPressed sets admobset to false on exit, so the stop that
     * follows does not overwrite the exit time.
     */
    protected void onStop() {
        super.onStop();
        if (CommonUtil.getKeyValue(context, "admobset", true)) {
            CommonUtil.setKeyValue(context, "admobset", true);
            long currenttime = System.currentTimeMillis();
            CommonUtil.setKeyValue(context, "admobsettime", Long.toString(currenttime));
        }
        LOG.e(TAG, "Main :: onStop()");
        // Messages with what 0 are removed from the newest adHandler, and the flag set next lets
        // the following onRestart consider a return ad.
        adHandler.removeMessages(0);

        isShowableInterstitialAd = true;
    }

    /**
     * The radio keeps playing after the activity is destroyed only when the preference
     * KEEP_PLAYING is true; otherwise RadioService is stopped here.
     */
    protected void onDestroy() {
        super.onDestroy();
        LOG.e(TAG, "Main :: onDestroy()");
        if (!CommonUtil.getKeyValue(context, "KEEP_PLAYING", false)) {
            LOG.e(TAG, "Main :: 라디오 서비스를 중지합니다.");
            stopService(new Intent(this.context, RadioService.class));
        }
        adMaster.onDestroy();

        adHandler.removeMessages(0);
        isShowStartFullBanner = false;
    }

    public void onBackPressed() {
        long tempTime = System.currentTimeMillis();
        long intervalTime = tempTime - this.backPressedTime;
        // Exit needs two presses within FINISH_INTERVAL_TIME, 2000 ms. A
        // negative interval, from a clock moved back, counts as a first press. Example: presses at
        // t and t + 1500 finish; t + 2500 shows the toast again and restarts the window.
        if (0 > intervalTime || FINISH_INTERVAL_TIME < intervalTime) {
            this.backPressedTime = tempTime;
            Toast.makeText(this, getString(R.string.text_back_button_exit), Toast.LENGTH_SHORT).show();
            return;
        }
        // On a confirmed exit, the full-screen ad gate used by LoadAdmobPlay is cleared and the
        // exit time is stored under admobsettime.
        Constants.isNotAdmobFullPop = false;
        long currenttime = System.currentTimeMillis();
        CommonUtil.setKeyValue(this.context, "admobsettime", Long.toString(currenttime));
        CommonUtil.setKeyValue(this.context, "admobset", false);
        finish();
    }

    /**
     * The tab layouts carry the ID_ values as view ids, so the id picks the tab. The tab being
     * left is pushed to history first, then the new one is shown; clicking the current tab pushes
     * nothing new and, for channel and country, reloads the page.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_CHANNEL:
                addCurrentTabIdToHistoryStack();
                ShowChannel("");
                ShowBanner();
                return;
            case ID_NATIONAL_GENRE:
                addCurrentTabIdToHistoryStack();
                ShowCountry("");
                ShowBanner();
                return;
            case ID_PLAYER:
                addCurrentTabIdToHistoryStack();
                ShowPlayer(null);
                ShowBanner();
                return;
            case ID_FAVORITE:
                addCurrentTabIdToHistoryStack();
                ShowFavorite("");
                ShowBanner();
                return;
            case ID_SETTING:
                addCurrentTabIdToHistoryStack();
                ShowSetting();
                ShowBanner();
                return;
            default:
                return;
        }
    }

    /**
     * Finds the fragment tagged FragmentWebView, added by ShowWebViewFragment, takes its fragment
     * manager, and returns that manager's fragment at the index equal to its back-stack entry
     * count. Example: with one back-stack entry it returns getFragments().get(1).
     */
    public FragmentWebView getLastFragment() {
        FragmentWebView fragment = null;
        FragmentManager nf = getSupportFragmentManager().findFragmentByTag("FragmentWebView").getFragmentManager();
        if (nf == null || nf.getBackStackEntryCount() < 0) {
            LOG.w(TAG, "프레그 먼트를 찾을 수 없습니다.");
        } else {
            fragment = (FragmentWebView) nf.getFragments().get(nf.getBackStackEntryCount());
        }
        return fragment;
    }

    /**
     * Repaints the bar: the chosen tab gets its _on icon and text color #6e6e6e, and the other
     * four get their plain icon and #bfc0c3. Any id outside ID_CHANNEL to ID_SETTING returns with
     * no change, and the views come from loadLayout, which must have run first.
     */
    public void tabON(int iTabID) {
        switch (iTabID) {
            case ID_CHANNEL:
                this.iv_channel.setImageResource(R.drawable.icon01_on);
                this.iv_nationgenre.setImageResource(R.drawable.icon02);
                this.iv_player.setImageResource(R.drawable.icon03);
                this.iv_favorite.setImageResource(R.drawable.icon04);
                this.iv_setting.setImageResource(R.drawable.icon05);
                this.tv_channel.setTextColor(Color.parseColor("#6e6e6e"));
                this.tv_nationgenre.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_player.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_favorite.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_setting.setTextColor(Color.parseColor("#bfc0c3"));
                return;
            case ID_NATIONAL_GENRE:
                this.iv_channel.setImageResource(R.drawable.icon01);
                this.iv_nationgenre.setImageResource(R.drawable.icon02_on);
                this.iv_player.setImageResource(R.drawable.icon03);
                this.iv_favorite.setImageResource(R.drawable.icon04);
                this.iv_setting.setImageResource(R.drawable.icon05);
                this.tv_channel.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_nationgenre.setTextColor(Color.parseColor("#6e6e6e"));
                this.tv_player.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_favorite.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_setting.setTextColor(Color.parseColor("#bfc0c3"));
                return;
            case ID_PLAYER:
                this.iv_channel.setImageResource(R.drawable.icon01);
                this.iv_nationgenre.setImageResource(R.drawable.icon02);
                this.iv_player.setImageResource(R.drawable.icon03_on);
                this.iv_favorite.setImageResource(R.drawable.icon04);
                this.iv_setting.setImageResource(R.drawable.icon05);
                this.tv_channel.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_nationgenre.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_player.setTextColor(Color.parseColor("#6e6e6e"));
                this.tv_favorite.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_setting.setTextColor(Color.parseColor("#bfc0c3"));
                return;
            case ID_FAVORITE:
                this.iv_channel.setImageResource(R.drawable.icon01);
                this.iv_nationgenre.setImageResource(R.drawable.icon02);
                this.iv_player.setImageResource(R.drawable.icon03);
                this.iv_favorite.setImageResource(R.drawable.icon04_on);
                this.iv_setting.setImageResource(R.drawable.icon05);
                this.tv_channel.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_nationgenre.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_player.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_favorite.setTextColor(Color.parseColor("#6e6e6e"));
                this.tv_setting.setTextColor(Color.parseColor("#bfc0c3"));
                return;
            case ID_SETTING:
                this.iv_channel.setImageResource(R.drawable.icon01);
                this.iv_nationgenre.setImageResource(R.drawable.icon02);
                this.iv_player.setImageResource(R.drawable.icon03);
                this.iv_favorite.setImageResource(R.drawable.icon04);
                this.iv_setting.setImageResource(R.drawable.icon05_on);
                this.tv_channel.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_nationgenre.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_player.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_favorite.setTextColor(Color.parseColor("#bfc0c3"));
                this.tv_setting.setTextColor(Color.parseColor("#6e6e6e"));
                return;
            default:
                return;
        }
    }

    /**
     * Applies a configuration by full restart: RadioService is stopped first, then
     * CommonUtil.restartApp restarts the app.
     */
    public void updateConfiguration() {
        restartActivity();
    }

    public void restartActivity() {
        stopService(new Intent(this.context, RadioService.class));
        CommonUtil.restartApp(this);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For Back, a web view's own history is used first, then the tab history, and only then
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Channel and country share one branch, with the tag chosen by iCurrentTab. When
            // allowBackPressed returns true the fragment has used Back; otherwise a tab is popped
            // from history, and only an empty history reaches super.
            switch (this.iCurrentTab) {
                case ID_CHANNEL:
                case ID_NATIONAL_GENRE:
                    FragmentWebView fragment = (FragmentWebView) getLastFragment(this.iCurrentTab == ID_CHANNEL ? "FragmentWebViewChannel" : "FragmentWebViewCountry");
                    if (fragment != null) {
                        if (fragment.allowBackPressed()) {
                            LOG.w(TAG, "웹뷰 뒤로가기 처리함.");
                            return true;
                        } else if (processBackHistory()) {
                            return true;
                        }
                    } else if (processBackHistory()) {
                        return true;
                    }
                    return super.onKeyUp(keyCode, event);
                // The player has no web view, so Back goes straight to the tab history.
                case ID_PLAYER:
                    if (processBackHistory()) {
                        return true;
                    }
                    return super.onKeyUp(keyCode, event);
                case ID_FAVORITE:
                    FragmentWebView favoriteFragment = (FragmentWebView) getLastFragment("FragmentWebViewFavorite");
                    if (favoriteFragment != null) {
                        if (favoriteFragment.allowBackPressed()) {
                            LOG.w(TAG, "웹뷰 뒤로가기 처리함.");
                            return true;
                        } else if (processBackHistory()) {
                            return true;
                        }
                    } else if (processBackHistory()) {
                        return true;
                    }
                    return super.onKeyUp(keyCode, event);
                // The settings fragment gets the same first chance as the web-view tabs, through
                // its own allowBackPressed.
                case ID_SETTING:
                    FragmentSetting settingFragment = (FragmentSetting) getLastFragment("setting");
                    if (settingFragment != null) {
                        if (settingFragment.allowBackPressed()) {
                            LOG.w(TAG, "allowBackPressed에서 이벤트 처리함.");
                            return true;
                        } else if (processBackHistory()) {
                            return true;
                        }
                    } else if (processBackHistory()) {
                        return true;
                    }
                    return super.onKeyUp(keyCode, event);
                default:
                    return super.onKeyUp(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            switch (this.iCurrentTab) {
                case ID_PLAYER:
                    FragmentPlayer fragment = (FragmentPlayer) getLastFragment("FragmentPlayer");
                    if (fragment != null) {
                        fragment.updateVolume();
                        LOG.w(TAG, "플레이어에 볼륨 업데이트 처리");
                    }
                    return true;
            }
            return super.onKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Pops the newest tab and shows it directly rather than through onClick, so going back pushes
     * nothing. It returns true whenever the stack was non-empty, even for an id with no case,
     * which then uses Back without any change. Example: on the player with history [1, 4], Back
     * shows favorite, then channel, and then returns false.
     */
    private boolean processBackHistory() {
        if (tabHistoryStack.size() < 1) {
            return false;
        }
        int lastStackTabId = tabHistoryStack.pop();
        switch (lastStackTabId) {
            case ID_CHANNEL:
                ShowChannel("");
                break;
            case ID_NATIONAL_GENRE:
                ShowCountry("");
                break;
            case ID_PLAYER:
                ShowPlayer(null);
                break;
            case ID_FAVORITE:
                ShowFavorite("");
                break;
            case ID_SETTING:
                ShowSetting();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Looks up a tab fragment by a tag given in attachFragment or refreshFragment; the result is
     * null when no fragment with that tag is added.
     */
    public Fragment getLastFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.e("WorldInternetRadio", "Main onActivityResult Called, requestCode : " + requestCode + " resultCode : " + resultCode + ", data : " + intent);
        // The web page that asked gets the result: the settings tab's page, or the channel,
        // country or favorite tab's own. Any other result goes to super.
        FragmentSetting fragment = (FragmentSetting) getLastFragment("setting");
        if (fragment != null) {
            FragmentWebView fragmentWebView = fragment.getLastWebviewFragment();
            // Away from the settings tab, the current tab's web view replaces the settings one.
            // For the player tab the tag is "", which matches none of the tags added here, so the
            // result goes to super; the same happens on every tab when the settings fragment is
            // missing.
            if (this.iCurrentTab != ID_SETTING) {
                fragmentWebView = (FragmentWebView) getLastFragment(this.iCurrentTab == ID_CHANNEL ? "FragmentWebViewChannel" : this.iCurrentTab == ID_NATIONAL_GENRE ? "FragmentWebViewCountry" : this.iCurrentTab == ID_FAVORITE ? "FragmentWebViewFavorite" : "");
            }
            if (fragmentWebView != null) {
                fragmentWebView.onActivityResult(requestCode, resultCode, intent);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only item01 acts, stopping RadioService and finishing. Every item, that one included, is
     * reported as handled by returning true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item01) {
            stopService(new Intent(this.context, RadioService.class));
            finish();
        }
        return true;
    }

    String strLanguage;
    Locale systemLocale;

    /**
     * Tab numbers serve both as switch keys and as the tab layouts' view ids; ID_UNKNOWN marks the
     * extra web view opened by ShowTest.
     */
    public static final int ID_UNKNOWN = 6;
    public static final int ID_CHANNEL = 1;
    public static final int ID_NATIONAL_GENRE = 2;
    public static final int ID_PLAYER = 3;
    public static final int ID_FAVORITE = 4;
    public static final int ID_SETTING = 5;

    public static final int REQUEST_PICK_IMAGE = 10;
    public static final int REQUEST_CROP_IMAGE = 20;
    public static final int REQUEST_SAVED_IMAGE = 30;

    /**
     * Loads the user key into Constants and then settles the locale. A stored SAVED_LOCALE is
     * reapplied through setLocale; on the first run the system language is recorded under
     * FIRST_LOCALE and mapped to a value to save.
     */
    public void setting() {
        Constants.USER_UNQ_CODE = CommonUtil.getKeyValue(context, "USER_KEY_CODE", "");
        this.systemLocale = getResources().getConfiguration().locale;
        this.strLanguage = this.systemLocale.getLanguage();
        String language = CommonUtil.getKeyValue(context, "SAVED_LOCALE", "");
        if (CommonUtil.isEmpty(language)) {
            CommonUtil.setKeyValue(context, "FIRST_LOCALE", strLanguage);
            // A language outside the thirteen listed codes is saved and applied as en. A listed
            // code is saved as it is, and of those only zh changes the configuration here.
            if (!strLanguage.equals("ko") && !strLanguage.equals("de") && !strLanguage.equals("en") && !strLanguage.equals("es") && !strLanguage.equals("fr") && !strLanguage.equals("hi") && !strLanguage.equals("ja") && !strLanguage.equals("ru") && !strLanguage.equals("zh") && !strLanguage.equals("it") && !strLanguage.equals("el") && !strLanguage.equals("pt") && !strLanguage.equals("nl")) {
                CommonUtil.setKeyValue(context, "SAVED_LOCALE", "en");
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            } else {
                CommonUtil.setKeyValue(context, "SAVED_LOCALE", strLanguage);
                // Chinese is split by country: TW saves zh_rtw and applies traditional Chinese, CN
                // saves zh_rcn and applies simplified Chinese, and any other country falls back to
                // en, so zh with country HK is saved as en.
                if (strLanguage.equals("zh")) {
                    if (this.systemLocale.getCountry().equals("TW")) {
                        LOG.d(TAG, "==TW==");
                        CommonUtil.setKeyValue(context, "SAVED_LOCALE", "zh_rtw");
                        Locale locale = Locale.TRADITIONAL_CHINESE;
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    } else if (this.systemLocale.getCountry().equals("CN")) {
                        LOG.d(TAG, "==CN==");
                        CommonUtil.setKeyValue(context, "SAVED_LOCALE", "zh_rcn");
                        Locale locale = Locale.SIMPLIFIED_CHINESE;
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    } else {
                        CommonUtil.setKeyValue(context, "SAVED_LOCALE", "en");
                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    }
                }
            }
        } else {
            setLocale(language);
        }
    }


    /**
     * Maps the saved codes zh_rcn and zh_rtw to the Chinese locale constants and treats any other
     * string as a language code, so fr gives new Locale("fr"). Only that last case also changes
     * the JVM default locale. lang must not be null, since equals is called on it.
     */
    public void setLocale(String lang) {
        Locale locale;
        Configuration config = new Configuration();
        if (lang.equals("zh_rcn")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang.equals("zh_rtw")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(lang);
            Locale.setDefault(locale);
        }
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    TextView tv_channel;
    TextView tv_favorite;
    TextView tv_nationgenre;
    TextView tv_player;
    TextView tv_setting;

    public CyPopup cyPopup;
}
