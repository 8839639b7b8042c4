/*
 * Hosts a WebView screen that loads a URL from its argument Bundle, adds query parameters to it,
 * and gives page script a bridge named "Android". Through that bridge a page can show toasts and
 * dialogs, read Base64-encoded app and device details, change the app language, copy text, open
 * other apps, and send the user back to Main2 with playback or refresh instructions. Setup runs
 * newInstance, then onAttach (which captures the activity and listeners), then onCreate (which
 * restores the Bundle and applies the saved locale), then onCreateView, which finds the views,
 * configures the WebView and loads the page. After each page load, the mb_session_id cookie is
 * copied into preferences. An image upload runs as a chain: gallery pick, crop, JPEG save,
 * multipart send, and then a Handler that returns the result to the page's UploadImage function.
 */
package com.renreno.radio.radioworld.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.sylemex.module.common.URLConn2;
import com.sylemex.module.popup.PopupDialog;
import com.renreno.radio.radioworld.Main2;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.ad.AdMaster;
import com.renreno.radio.radioworld.fragment.listener.OnMainMenuListener;
import com.renreno.radio.radioworld.fragment.listener.OnMoreTabMenuListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 웹 화면을 관리하기 위한 클래스
 */

public class FragmentWebView extends Fragment {
    /**
     * Log tag used by every LOG call in this class except the two in onActivityResult, which use a
     * fixed app-wide tag.
     */
    private static final String TAG = "###" + FragmentWebView.class.getSimpleName() + "###";
    /**
     * True when this instance shows the favorites page, which decides whether first=true is added
     * to or removed from the URL. onCreate rebuilds it from the arguments, so it survives
     * re-creation by the system.
     */
    private boolean isFavorite;

    /**
     * Request code for the gallery pick. A non-OK result for this code or the crop code makes
     * onActivityResult send 'cancel' to the page.
     */
    public static final int REQUEST_PICK_IMAGE = 10;
    public static final int REQUEST_CROP_IMAGE = 20;
    /**
     * Not an activity request code. It is passed as the last argument of URLConn2.SendFile and
     * compared with msg.arg1 in handler to recognise the upload result.
     */
    public static final int REQUEST_SAVED_IMAGE = 30;
    /**
     * Set when a picked image comes back and reused as the file name when the cropped bitmap is
     * saved. The crop step therefore relies on the pick step having run earlier on the same
     * instance.
     */
    private String uploadFileName;
    public WebView myWebView;
    public ProgressBar pbarWebLoading;
    /**
     * Declared as Object because loadInit stores either the text-package or the content-package
     * ClipboardManager, depending on SDK level. ClipBoardText casts it back using the same SDK
     * test, so the two checks must stay in step.
     */
    public Object clipboard;
    /**
     * loadUrl and loadParam come from the Bundle. loadUrl is rewritten in place when first=true is
     * added or removed, so that change carries over to later loads. mb_session_id is filled from
     * the cookie in onPageFinished.
     */
    private String mb_session_id, loadParam, loadUrl, strActionBarTitle;
    /**
     * Kept both here and as the fragment arguments. onCreate overwrites this field with
     * getArguments().
     */
    private Bundle bundle;
    /**
     * The host activity, set in onAttach. Every bridge method, dialog, toast and intent in this
     * class goes through it, so none of them work before the fragment is attached.
     */
    public Activity context;
    // Activity에서 제공되는 인터페이스
    private OnMainMenuListener onMainMenuListener;
    /**
     * Set by newInstance or, in onAttach, by a parent fragment that implements it. It is
     * null-checked before it is used to close the page or reload resources.
     */
    private OnMoreTabMenuListener onMoreTabMenuListener;

    /**
     * An interstitial ad is requested through this helper on every onCreateView, so each view
     * re-creation requests another one.
     */
    private AdMaster adMaster = new AdMaster();

    public static final String BUNDLE_ACTIONBAR_TITLE = "BUNDLE_ACTIONBAR_TITLE";
    public static final String BUNDLE_LOAD_URL = "BUNDLE_LOAD_URL";
    public static final String BUNDLE_LOAD_PARAM = "BUNDLE_LOAD_PARAM";
    public static final String FRAGMENT_TAG = "FragmentWebView";
    public static final String FRAGMENT_TAG_CHANNEL = "FragmentWebViewChannel";
    public static final String FRAGMENT_TAG_FAVORITE = "FragmentWebViewFavorite";
    public static final String FRAGMENT_TAG_COUNTRY = "FragmentWebViewCountry";

    /**
     * Builds the fragment and writes the favorite flag into the given Bundle, which then becomes
     * the arguments. The caller's Bundle is therefore changed and must not be null, because
     * putBoolean is called on it directly.
     */
    public static FragmentWebView newInstance
            (
                    Bundle bundle,
                    OnMoreTabMenuListener listener,
                    boolean isFavorite
            ) {
        FragmentWebView fragment = new FragmentWebView();
        // Stored in the arguments so that onCreate can restore isFavorite after the system
        // re-creates the fragment, when the field set below would be lost.
        bundle.putBoolean("BUNDLE_IS_FAVORITE", isFavorite);
        fragment.setBundle(bundle);
        // The listener is not saved in the arguments. After re-creation, only the parent-fragment
        // check in onAttach can restore it.
        fragment.setListener(listener);
        // 즐겨찾기 화면 여부
        fragment.isFavorite = isFavorite;
        return fragment;
    }

    /**
     * 생성자로 인해 Bundle 설정. 인자로도 두어 시스템이 다시 만든 프래그먼트도 onCreate에서 되찾는다.
     *
     * @param bundle
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        setArguments(bundle);
    }

    /**
     * 생성자로 인해 OnMoreTebMenuListener 를 설정
     *
     * @param listener OnMostTabMenuListener
     */
    public void setListener(OnMoreTabMenuListener listener) {
        this.onMoreTabMenuListener = listener;
    }

    /**
     * Activity에 붙을때 호출  
     *
     * @param activity Activity
     */
    @Override
    public void onAttach(Activity activity) {

        // 데이터 설정
        LocaleHelper.onAttach(activity, Constants.g_strlocale);
        super.onAttach(activity);

        // Fragment가 붙게될 액티비티를 가져온다.
        context = activity;

        // 설정 화면 안의 웹뷰라면 부모 프래그먼트가 리스너이다. (다시 만들어진 경우에도)
        if (getParentFragment() instanceof OnMoreTabMenuListener)
            onMoreTabMenuListener = (OnMoreTabMenuListener) getParentFragment();

        // 상단 메뉴가 붙었는지 확인한다.
        try {
            // The cast throws when the activity does not implement OnMainMenuListener. The catch
            // then leaves the field null, and showFullBanner checks for that.
            onMainMenuListener = (OnMainMenuListener) activity;
        } catch (Exception e) {

            // 예외가 발생시 null 값으로 설정
            onMainMenuListener = null;
        }
    }

    /**
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 우선 부모 클래스의 기능을 실행한다.
        super.onCreate(savedInstanceState);
        // Reads back the Bundle that setBundle stored. After re-creation this is the only source,
        // because fields set by newInstance are not kept.
        bundle = getArguments();
        // A missing Bundle or a missing key both give false.
        isFavorite = bundle != null && bundle.getBoolean("BUNDLE_IS_FAVORITE");

        // 언어설정
        java.util.Locale locale = null;

        // 저장된 언어 코드에 맞는 Locale 을 만든다.
        if (Constants.g_strlocale.equals("zh_CN")) {

            // 중국어(간략)
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (Constants.g_strlocale.equals("zh_TW")) {

            // 중국어(복잡)
            locale = Locale.TRADITIONAL_CHINESE;
        } else {

            // 그 외 국가 코드
            locale = new java.util.Locale(Constants.g_strlocale);
        }

        // 기본 언어 설정
        Locale.setDefault(locale);

        // Only the locale is set on a fresh Configuration. Updating the activity resources means
        // strings looked up later, including this fragment's layout inflated next, use it. "zh_CN"
        // and "zh_TW" map to the Chinese locales. Any other value, such as "ko", is used whole as
        // a language code, so "en_US" is not split into a language and a country.
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config,
                getActivity().getResources().getDisplayMetrics());
    }

    /**
     * 레이아웃을 동적으로 생선하려면 inflater, container, savedinstance 를 이용
     * 한다음 Layout 에 배치한다. 이 과정이 선행되어야 화면이 나타난다.  
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Order matters: loadLayout must find the WebView and progress bar before loadInit
        // configures them and starts loading the page.
        LOG.e(TAG, "FragmentWebView onCreateView");

        // 레이아웃을 생성한다.
        View view = inflater.inflate(R.layout.fragment_webview, null);

        // 레이아웃 설정
        loadLayout(view);

        // 화면 초기화
        loadInit();

        // 배너 요청
        adMaster.createInterstitialAd(getContext() ,  0 , null ,null);


        // The layout was inflated with a null parent, so layout parameters on its root element are
        // not applied here. The fragment manager adds the view to the container.
        return view;
    }

    /**
     * fragment 등으로 화면에 뷰를 나타낸다음 사용자가 볼 수 있는 상태일 때
     * onStart()가 호출된다.
     */
    @Override
    public void onStart() {

        // 기본 설정 : super.onStart
        super.onStart();
    }

    /**
     * 레이아웃 설정
     *
     * @param view LayoutInflater
     */
    public void loadLayout(View view) {

        // XML에 선언된 webview
        myWebView = (WebView) view.findViewById(R.id.wvPopupContents);

        // XML에 선언된 progressbar
        pbarWebLoading = (ProgressBar) view.findViewById(R.id.pbarWebLoading);

    }

    /**
     * 화면 초기화
     */
    public void loadInit() {

        // 버젼에 맞는 클립보드 생성
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            // 클립보드 생성
            clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
        } else {

            // 클립보드 생성
            clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
        }

        // 번들이 있다면
        if (bundle != null) {

            // 액션바 타이틀 설정
            strActionBarTitle = bundle.getString(FragmentWebView.BUNDLE_ACTIONBAR_TITLE);

            // 로드 URL 설정
            loadUrl = bundle.getString(FragmentWebView.BUNDLE_LOAD_URL);

            // 로드 파라미터 설정
            loadParam = bundle.getString(FragmentWebView.BUNDLE_LOAD_PARAM);

            // loadUrl and loadParam must be read before onWebDisplay runs, because it builds the
            // full URL from these fields.
            LOG.e(TAG, "FragmentWebView loadUrl = " + loadUrl);
            LOG.e(TAG, "FragmentWebView loadParam = " + loadParam);
            onWebDisplay();
        }

        // 번들 값이 없을때
        else {
            // Without a Bundle, onWebDisplay never runs. The WebView then has no client, settings
            // or JavaScript bridge, and nothing is loaded.
            LOG.e(TAG, "bundle 값이 없습니다.");
        }
    }

    /**
     * Installs the clients, settings and the "Android" bridge, then loads loadUrl joined with
     * loadParam and a lang parameter. Example: loadUrl "list.php", loadParam "c=1" and saved
     * locale "zh_rtw" give "list.php?c=1", then "list.php?c=1&lang=zh". If loadUrl is empty, the
     * empty string is loaded. This runs on every view creation, so each time a new client and a
     * new bridge object are attached.
     */
    @SuppressLint("JavascriptInterface")
    public void onWebDisplay() {

        // Subclasses MyWebViewClient so its URL routing is kept while page start/finish logging
        // and cookie capture are added.
        MyWebViewClient webviewclient = new MyWebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                LOG.i(TAG, "onPageStarted : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LOG.i(TAG, "onPageFinished : " + url);

                try {
                    // 페이지의 쿠키를 가져와서 세션 아이디를 추출한다.
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Cookies for the finished page's URL come back as one "name=value;
                    // name=value" string, which may be empty.
                    String cookies = cookieManager.getCookie(url);

                    // Cookie값이 비지 않았다면
                    String sessionID = "";
                    if (!CommonUtil.isEmpty(cookies)) {

                        // 가져온 Cookie값은 아래와 같은 형태이다.
                        // "이름1=값1; 이름2=값2; 이름3=값3; ..."
                        // 따라서 "; "으로 각각의 쿠키값을 분리한다. 결과는 아래와 같다.
                        // "이름1=값1", "이름2=값2", ...
                        // "이름2=값"을 추출하기 위해 cookies 배열의 값을 순차적으로 접근한다.
                        // 그리고 "="을 기준으로 쿠키값중 필요로 하는 값을 추출한다.
                        String[] allCookies = cookies.split("; ");
                        // Example: "a=1; mb_session_id=abc" splits into "a=1" and
                        // "mb_session_id=abc", so sessionID becomes "abc". If several entries
                        // match, the last one wins. startsWith also accepts longer names that
                        // begin with mb_session_id. An entry with nothing after '=' makes split
                        // return one element, and the exception from index 1 is caught below.
                        for (int i = 0; i < allCookies.length; i++) {
                            if (allCookies[i].startsWith("mb_session_id"))
                                sessionID = allCookies[i].split("=")[1];

                            LOG.i(TAG, i + " : " + allCookies[i]);
                        }

                        // 세션값이 있다면
                        LOG.i(TAG, "추출 세션아이디 : " + sessionID);
                        // Saved only when a value was found, so a page without the cookie leaves
                        // the previously stored session id unchanged.
                        if (!CommonUtil.isEmpty(sessionID)) {

                            // 세션을 설정한다.
                            mb_session_id = sessionID;

                            // 세션아이디를 SharedPreferences 에 저장한다.
                            CommonUtil.setKeyValue(context, "SUMRADIO_RADIO_MB_SESSION_ID", mb_session_id);
                        }
                    }
                }

                // 예외가 발생하였을때
                catch (Exception e) {

                    //예외를 출력한다.
                    LOG.printStackTrace(e);
                }

                // Placed outside the try, so cookies are flushed to storage even when parsing
                // failed.
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only delegates to the base class. This fragment shows no error page of its own.
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        // 웹뷰에 클라이언트를 설정한다.
        myWebView.setWebViewClient(webviewclient);

        myWebView.setNetworkAvailable(true);
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setHorizontalScrollBarEnabled(false);

        // The chrome client drives the progress bar and replaces the page's alert, confirm and
        // prompt with native dialogs.
        myWebView.setWebChromeClient(new ProgressBarWebChromeClient());

        WebSettings webSettings = myWebView.getSettings();
        // JavaScript must be on for page script to reach the "Android" bridge added below and for
        // the chrome client's dialog callbacks to fire.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // With multiple windows off, links and window.open calls that ask for a new window load in
        // this same WebView.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page script sees this object as window.Android and can reach only its methods annotated
        // @JavascriptInterface. The fragment's own setLocale is not on this object.
        myWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");

        // 신규설치 일경우, first 파라미터 추가.
        if (isFavorite && Constants.isFasetInstall) {

            // loadUrl must not be null when isFavorite and the first-install flag are both set,
            // because contains runs before the emptiness check below. The field itself is changed,
            // so LoadRefresh later finds first=true already present.
            if (loadUrl.contains("?"))
                loadUrl = loadUrl + "&first=true";
            else
                loadUrl = loadUrl + "?first=true";
        }

        String loadFullUrl = "";
        // URL을 셋팅한다
        if (!CommonUtil.isEmpty(loadUrl)) {

            // 파라미터 설정
            if (!CommonUtil.isEmpty(loadParam)) {

                // 파라미터 설정
                if (loadUrl.contains("?"))
                    loadFullUrl = loadUrl + "&" + loadParam;
                else
                    loadFullUrl = loadUrl + "?" + loadParam;
            } else {
                loadFullUrl = loadUrl;
            }

            // 언어 설정 항목 : zh_tw -> zh로 설정
            if (loadFullUrl.contains("?")) {

                // Skipped when "lang=" appears anywhere in the URL, even inside another
                // parameter's value.
                if (!loadFullUrl.contains("lang=")) {
                    String lang = CommonUtil.getKeyValue(context, "SAVED_LOCALE");
                    // Any saved code containing "zh_" (zh_rcn, zh_rtw) is sent as plain "zh".
                    // Other codes, such as "ko", pass through unchanged.
                    lang = lang.contains("zh_") ? "zh" : lang;
                    loadFullUrl = loadFullUrl + "&lang=" + lang;
                }
            } else {

                if (!loadFullUrl.contains("lang=")) {
                    String lang = CommonUtil.getKeyValue(context, "SAVED_LOCALE");
                    lang = lang.contains("zh_") ? "zh" : lang;
                    loadFullUrl = loadFullUrl + "?lang=" + lang;
                }
            }

        }

        LOG.e(TAG, "loadInit() URL 셋팅됨 : " + loadFullUrl);
        myWebView.loadUrl(loadFullUrl);
        myWebView.clearView();
    }

    // Fragment 로그인 성공후 리프레쉬를 위해 URL을 설정하는 함수
    public void LoadRefresh() {

        // Rebuilds the same URL as onWebDisplay for a reload after login. It returns early when no
        // URL was ever read from the Bundle.
        if (loadUrl == null)
            return;

        LOG.e(TAG, "LoadRefresh() 호출됨");
        // 신규설치 일경우 first 파라미터 추가, 아니면 제거.
        if (isFavorite) {
            // Unlike onWebDisplay, this also removes first=true once the first-install flag has
            // been cleared, for example by showChannel.
            if (Constants.isFasetInstall) {
                // The flag may already be in the field from onWebDisplay, so it is not appended a
                // second time.
                if (loadUrl.contains("first=true"))
                    ; // 이미 붙어 있음
                else if (loadUrl.contains("?"))
                    loadUrl = loadUrl + "&first=true";
                else
                    loadUrl = loadUrl + "?first=true";
            } else {
                // Both forms are removed. Example: "list.php?c=1&first=true" becomes
                // "list.php?c=1".
                loadUrl = loadUrl.replace("&first=true", "");
                loadUrl = loadUrl.replace("?first=true", "");
            }
        }

        String loadFullUrl = "";
        // URL을 셋팅한다
        if (!CommonUtil.isEmpty(loadUrl)) {

            // 파라미터 설정
            if (!CommonUtil.isEmpty(loadParam)) {

                // 파라미터 설정
                if (loadUrl.contains("?"))
                    loadFullUrl = loadUrl + "&" + loadParam;
                else
                    loadFullUrl = loadUrl + "?" + loadParam;
            } else {
                loadFullUrl = loadUrl;
            }

            LOG.e(TAG, "LoadRefresh() - LoadFullUrl step1 : " + loadFullUrl);
            // 언어 설정 항목 : zh_tw -> zh로 설정
            if (loadFullUrl.contains("?")) {

                if (!loadFullUrl.contains("lang=")) {
                    String lang = CommonUtil.getKeyValue(context, "SAVED_LOCALE");
                    lang = lang.contains("zh_") ? "zh" : lang;
                    loadFullUrl = loadFullUrl + "&lang=" + lang;
                }
            } else {

                if (!loadFullUrl.contains("lang=")) {
                    String lang = CommonUtil.getKeyValue(context, "SAVED_LOCALE");
                    lang = lang.contains("zh_") ? "zh" : lang;
                    loadFullUrl = loadFullUrl + "?lang=" + lang;
                }
            }


            LOG.e(TAG, "LoadRefresh() - LoadFullUrl step2 : " + loadFullUrl);
        }

        // If loadUrl is empty, loadFullUrl stays empty and that is what gets loaded.
        myWebView.loadUrl(loadFullUrl);
        myWebView.clearView();
        LOG.e(TAG, "LoadRefresh() - PAGE LOAD : " + loadFullUrl);
    }

    /**
     * Loads the given URL exactly as passed: no loadParam, lang or first handling, and the stored
     * loadUrl is left unchanged.
     */
    public void LoadRefresh(String loadUrl) {

        myWebView.loadUrl(loadUrl);
        myWebView.clearView();
        LOG.e(TAG, "LoadRefresh() - PAGE DIRECT LOAD : " + loadUrl);
    }

    /**
     * 언어설정 처리
     *
     * @param lang 변경할 언어코드
     */
    @JavascriptInterface
    public void setLocale(String lang) {

        // 보내진 값이 맞는지 확인한다.
        LOG.e(TAG, "setLocale 들어옴 : " + lang);

        // 설정
        Locale myLocale = null;
        // Called on the UI thread from the bridge's getLanguage(String, String). It expects codes
        // in the saved form "zh_rcn"/"zh_rtw", not the "zh_CN" form that onCreate checks. Any
        // other code becomes a language-only Locale. Only that last branch also changes
        // Locale.getDefault, so for the two Chinese codes the JVM default stays as it was while
        // the resources change.
        Configuration config = new Configuration();

        // 선택하였을때
        if (lang.equals("zh_rcn")) {

            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang.equals("zh_rtw")) {

            myLocale = Locale.TRADITIONAL_CHINESE;
        } else {

            myLocale = new Locale(lang);
            java.util.Locale.setDefault(myLocale);
        }

        // 설정
        config.locale = myLocale;
        // Strings already on screen do not change by themselves. The listener, if one is set, is
        // asked through refreshResource to reload.
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());

        // 리스너가 있을때
        if (onMoreTabMenuListener != null)

            // 매뉴를 재로딩하도록 고고
            onMoreTabMenuListener.refreshResource();
    }

    /**
     * The bridge object exposed to page script. WebView calls these methods on its own background
     * thread, not the UI thread, which is why the methods that change views, dialogs or fragments
     * post their work with runOnUiThread.
     */
    public class JavaScriptInterface {

        /**
         * Package-private; only onWebDisplay creates instances.
         */
        JavaScriptInterface() {
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void showToastL(String toast) {

            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void showAlertDialog(String title, String message) {

            // 빌더를 생성한다.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // 기능 추가, 취소 불가능
            builder.setTitle(title).setMessage(message).setCancelable(false)
                    .setNegativeButton("닫기", null).create();

            // 다이얼로그를 화면에 보여준다.
            builder.show();
        }

        // BASE64 인코드에 대한 값을 리턴시켜 줍니다.
        @JavascriptInterface
        public String AppVersion() {

            // Falls back to "1.0.0" if the package lookup fails. Like the other info getters, the
            // value goes through CommonUtil.Base64Encoding before it is returned to the page.
            String app_ver = "1.0.0";
            try {
                app_ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return CommonUtil.Base64Encoding(context, app_ver);
        }

        // BASE64 인코드에 대한 값을 리턴시켜 줍니다.
        @JavascriptInterface
        public String AppModelName() {
            String model = android.os.Build.MODEL;
            return CommonUtil.Base64Encoding(context, model);
        }

        // BASE64 인코드에 대한 값을 리턴시켜 줍니다. (패키지명)
        @JavascriptInterface
        public String AppPackageName() {
            // An empty name is encoded if the package lookup fails.
            String PackageName = "";

            try {
                PackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            return CommonUtil.Base64Encoding(context, PackageName);
        }

        // BASE64 인코드에 대한 값을 리턴시켜 줍니다. (UUID)
        @JavascriptInterface
        public String AppUUID() {
            String key = "";

            try {
                // Uses USER_UNQ_CODE unless the == test against the empty literal matches, in
                // which case the USER_KEY_CODE preference is read with an empty default. Any
                // exception gives an empty key.
                key = (Constants.USER_UNQ_CODE == "" ? CommonUtil.getKeyValue(context, "USER_KEY_CODE", "") : Constants.USER_UNQ_CODE);
            } catch (Exception e) {
                key = "";
            }

            return CommonUtil.Base64Encoding(context, key);
        }

        // 웹뷰 프래그먼트를 닫습니다.
        @JavascriptInterface
        public boolean WebViewClose() {

            // 프래그먼트를 삭제한다.
            if (context != null) {

                // Returns true as soon as removal is posted, before it actually runs, and returns
                // false only when no activity is attached. Nothing is removed if no
                // OnMoreTabMenuListener is set.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (onMoreTabMenuListener != null)
                            onMoreTabMenuListener.removeFragment();
                    }
                });

                // 성공
                return true;
            }

            // 실패
            else
                return false;
        }


        /**
         * Tries a fixed browser package first, with a matching application-id extra. If that app
         * is missing, startActivity throws and the catch retries with a plain VIEW intent that any
         * app can handle. Returns true even when no activity is attached and nothing is opened.
         */
        @JavascriptInterface
        public boolean OpenBrowser(final String url) {

            // 액티비티가 있을때에만 실행한다.
            if (context != null) {

                context.runOnUiThread(new Runnable() {

                    public void run() {
                        try {
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(url));
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
                            webIntent.setPackage("com.android.chrome");
                            webIntent.putExtra("com.android.browser.application_id", "com.android.chrome");
                            context.startActivity(webIntent);
                        } catch (Exception e) {

                            LOG.printStackTrace(e);

                            // 크롬 브라우저가 없을때...
                            Intent webIntent = new Intent(Intent.ACTION_VIEW);
                            webIntent.setData(Uri.parse(url));
                            context.startActivity(webIntent);
                        }
                    }
                });
            }
            return true;
        }

        @JavascriptInterface
        public boolean ClipBoardText(String value) {

            // 클립보드 기능을 사용할 수 없을때
            if (clipboard == null) {
                // A null clipboard, or null or empty text, is rejected with a toast and false.
                // Otherwise the text is copied under a fixed clip label and true is returned.
                Toast.makeText(context,
                        context.getString(R.string.toast_noclipboard),
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            // 값이 없으면 복사할 수 없습니다.
            else if (value == null || value.length() == 0) {
                Toast.makeText(context,
                        context.getString(R.string.toast_nocopy),
                        Toast.LENGTH_SHORT).show();

                return false;
            }

            // 클립보드를 사용할 수 있다면
            else {

                // 버젼에 맞는 클립보드 사용
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                    // 클립보드 생성
                    ClipboardManager clipboardManager = (android.text.ClipboardManager) clipboard;

                    // 클립보드에 데이터 설정
                    clipboardManager.setText(value);
                } else {

                    // 글립보드에 들어갈 값 설정
                    android.content.ClipData clip = ClipData.newPlainText("RADIO", value);

                    // 클립보드 생성
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) clipboard;

                    // 클립보드에 데이터 설정
                    clipboardManager.setPrimaryClip(clip);
                }

                return true;
            }
        }

        /**
         * Starts the upload chain: PickImage, then onActivityResult with the pick code, then
         * CropImage, then onActivityResult with the crop code, then the file save and SendFile,
         * then handler, and finally javascript:UploadImage on the page.
         */
        @JavascriptInterface
        public void UploadImage() {
            // 이미지 선택 화면 이동
            PickImage(context);
        }

        // 팝업 다이얼로그를 띄운다.
        @JavascriptInterface
        public void showPopupDialog(final String url, final boolean bShowPopupControl) {

            // showPopupControl 값을 보낸다.
            context.runOnUiThread(new Runnable() {

                // Posted to the UI thread because the dialog has to be built and shown there.
                @Override
                public void run() {

                    new PopupDialog(context, url, bShowPopupControl).show();
                }
            });
        }

        // 앱 다운로드 마켓을 리턴시킵니다. ( 언제나 구글이기 때문에 구글을 리턴함 )
        @JavascriptInterface
        public String downloadMarket() {

            // Returns a fixed market name encoded the same way as the other info getters.
            return CommonUtil.Base64Encoding(context, "google");
        }

        // 웹뷰에서 들어온 언어 코드를 저장하고 적용함
        @JavascriptInterface
        public void getLanguage(final String strLan, String json) {

            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Maps plain "zh" to "zh_rcn" so setLocale picks simplified Chinese. The code
                    // is saved under SAVED_LOCALE before it is applied, so later URLs send it as
                    // lang (zh_rcn is sent as zh).
                    String language = strLan;
                    if (language.equals("zh"))
                        language = "zh_rcn";

                    // 메인 값을 보내줌
                    CommonUtil.setKeyValue(context, "SAVED_LOCALE", language);
                    setLocale(language);
                }
            });
        }

        // 앱의 로컬언어를 리턴해줌
        @JavascriptInterface
        public String getLanguage() {

            // 로컬값을 저장함
            String localString = CommonUtil.getKeyValue(context, "SAVED_LOCALE", "ko");
            // Defaults to "ko" when nothing is saved. Any zh_ variant is reported as "zh", which
            // is the reverse of the mapping in getLanguage(String, String): "zh_rtw" is returned
            // as "zh".
            return localString.contains("zh_") ? "zh" : localString;
        }


        // 채널을 보여준다.
        @JavascriptInterface
        public void showChannel(String url) {

            // 로그를 출력한다.
            LOG.e(TAG, "showChannel : " + url);

            // 신규설치 여부 설정해제한다.
            if (Constants.isFasetInstall) {

                // Clears the first-install flag both in memory and in the FASET_INSTALL_KEY
                // preference, so the next LoadRefresh of the favorites page removes first=true.
                Constants.isFasetInstall = false;
                CommonUtil.setKeyValue(context, "FASET_INSTALL_KEY", false);
            }

            // 인터넷 라디오 채널 새로고침 설정.
            CommonUtil.setKeyValue
                    (
                            context,
                            "PREF_KEY_REFRESH_CHANNEL",
                            true
                    );

            // 해당 주소를 설정하기 위한 번들을 설정한다.
            Bundle bundle = new Bundle();
            // The URL travels only in the intent extras, together with the
            // PREF_KEY_REFRESH_CHANNEL preference. Unlike refreshTab, it is not saved under
            // PREF_KEY_REFRESH_URL.
            bundle.putString("RADIO_REFRESH_URL", url);

            // 메인 화면으로 이동한다.
            Intent intent = new Intent(context, Main2.class);

            // 기존 메인 화면을 재사용한다.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // CLEAR_TOP with SINGLE_TOP clears the activities above an existing Main2 and delivers
            // this intent to that instance instead of starting a new one.
            intent.putExtra("RADIO_TAB_CHANGE", Main2.ID_NATIONAL_GENRE);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        // 탭을 새로고침한다.
        @JavascriptInterface
        public void refreshTab(String url, String type) {

            // 탭을 설정한다.
            LOG.e(TAG, "refreshTab : " + url + ", type : " + type);

            // type is compared ignoring case, and a null type is tolerated because the literal is
            // the receiver. Any type other than channel or top100 does nothing. Note that
            // "channel" opens tab ID_NATIONAL_GENRE, while "top100" opens ID_CHANNEL.
            if ("channel".equalsIgnoreCase(type)) {

                // 주소를 저장하고, 인터넷 라디오 채널 새로고침 설정.
                CommonUtil.setKeyValue
                        (
                                context,
                                "PREF_KEY_REFRESH_URL",
                                url
                        );
                CommonUtil.setKeyValue
                        (
                                context,
                                "PREF_KEY_REFRESH_CHANNEL",
                                true
                        );

                // 해당 주소를 설정하기 위한 번들을 설정한다.
                Bundle bundle = new Bundle();
                bundle.putString("RADIO_REFRESH_URL", url);

                // 메인 화면으로 이동한다.
                Intent intent = new Intent(context, Main2.class);

                // 기존 메인 화면을 재사용한다.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("RADIO_TAB_CHANGE", Main2.ID_NATIONAL_GENRE);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("top100".equalsIgnoreCase(type)) {

                // 주소를 저장하고, 인터넷 라디오 Top100 새로고침 설정.
                CommonUtil.setKeyValue
                        (
                                context,
                                "PREF_KEY_REFRESH_URL",
                                url
                        );
                // Same steps as the channel branch, but sets the top100 refresh preference
                // instead.
                CommonUtil.setKeyValue
                        (
                                context,
                                "PREF_KEY_REFRESH_TOP100",
                                true
                        );

                // 해당 주소를 설정하기 위한 번들을 설정한다.
                Bundle bundle = new Bundle();
                bundle.putString("RADIO_REFRESH_URL", url);

                // 메인 화면으로 이동한다.
                Intent intent = new Intent(context, Main2.class);

                // 기존 메인 화면을 재사용한다.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("RADIO_TAB_CHANGE", Main2.ID_CHANNEL);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        // 라디오를 재생한다.
        @JavascriptInterface
        public void playRadio(final String json, int pos) {

            // 상위에서 보내온 position 값에 -1을 더해준다.
            final int realpos = pos - 1;

            // json 데이터 디코딩에 대한 작업설정
            final String decodeJson = CommonUtil.Base64Decoding(json);

            // 라디오 재생 시작 전 상태라면 해제한다.
            if (Constants.isNotPlayRadioStart) {

                // 1. 상태값 변경
                Constants.isNotPlayRadioStart = false;
                // 2. 설정쪽에 값저장
                CommonUtil.setKeyValue(context, "PLAY_RADIO_START_KEY", Constants.isNotPlayRadioStart);
            }

            // The page sends a 1-based position, which is stored 0-based: pos 3 becomes realpos 2.
            // The JSON arrives Base64-encoded and is decoded before it is logged and saved.
            LOG.e(TAG, "RADIO PLAY POSITION : " + realpos);
            LOG.e(TAG, "RADIO PLAY DECODING DATA : " + decodeJson);

            // The try covers only posting the Runnable. Exceptions thrown inside run() on the UI
            // thread are not caught here.
            try {

                // UI 스레드에서 라디오 데이터를 저장하고 메인 화면으로 넘겨준다.
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 설정에 저장한다.
                        CommonUtil.setKeyValue(
                                context,
                                "SUMRADIO_RADIO_DATA_JSON",
                                decodeJson);
                        CommonUtil.setKeyValue(
                                context,
                                "SUMRADIO_RADIO_DATA_POSITION",
                                realpos);
                        // The position is read back with a default of -1 only for this log line.
                        LOG.e(TAG, "SAVED RADIO PLAY POSITION : " + CommonUtil.getKeyValue(
                                    context,
                                    "SUMRADIO_RADIO_DATA_POSITION",
                                    -1));

                        // Preferences are written first, then the player tab is opened with
                        // RADIO_PLAY_NOW and the same 0-based position in the extras.
                        Bundle data = new Bundle();
                        data.putBoolean("RADIO_PLAY_NOW", true);
                        data.putInt("RADIO_PLAY_POSITION", realpos);
                        goRadioMain(data);
                    }
                });
            }

            // 에러가 발생하였을때
            catch (Exception e) {

                // 설정 파일의 라디오 데이터 저장에 실패하였습니다.
                LOG.e(TAG, "라디오 데이터 저장실패.");
            }
        }


        @JavascriptInterface
        public void showFullBanner(String url) {
            LOG.e(TAG, "showFullBanner 호출됨 : " + url);

            // Works only when the host activity implements OnMainMenuListener; otherwise the call
            // is ignored.
            if (onMainMenuListener != null) {
                onMainMenuListener.showFullBanner(url);
            }

        }
    }

    // 이미지 사진 선택시키는 메소드
    public void PickImage(Activity activity) {
        // Asks for an openable image through ACTION_GET_CONTENT. The activity is started through
        // the Activity, so this fragment's onActivityResult sees the result only if the host
        // activity passes it on. If starting the activity fails, the error is only logged and the
        // page gets no cancel call.
        try {
            // 갤러리에서 선택
            Intent intent = new Intent(
                    Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);

        } catch (Exception e) {
            LOG.printStackTrace(e);
        }
    }


    // 이미지를 crop하기 위한 메소드
    public static void CropImage(Activity activity, Uri uri) {

        // Asks a crop app for a square 256 by 256 image. return-data true makes the bitmap come
        // back in the result extras under "data", which is where onActivityResult reads it. If no
        // app handles the action, the error is logged and nothing reaches the page.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        cropIntent.putExtra("return-data", true);

        try {
            activity.startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
        } catch (Exception e) {
            LOG.printStackTrace(e);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment. This Handler is given to URLConn2.SendFile as the target for upload results.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 문제가 있다면 업로드를 실패하였다고 출력한다.
            if (msg.arg1 < 0) {

                // Any negative arg1 shows this fixed failure dialog. The page itself is not
                // notified.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.icon);
                builder.setTitle("실패");
                builder.setMessage("이미지를 업로드할 수 없습니다.\r\n네트워크 상태를 확인해 주세요.");
                builder.setPositiveButton("확인", null);

                // 다이얼로그를 출력한다.
                builder.show();
            }

            // 이미지 업로드 완료하면
            else if (msg.arg1 == REQUEST_SAVED_IMAGE)
            {
                LOG.i(TAG, "HANDLE : SAVE_PROFILE");

                // The response JSON must contain result, msg, file_path and file_name; if any is
                // missing, getString throws, the error is logged and the page gets nothing. The
                // values are joined with '|': result "1", msg "ok", file_path "p/", file_name
                // "a.jpg" give "1|ok|p/|a.jpg".
                String response = msg.getData().getString("result");
                JSONObject json;

                try {

                    // 업로드 결과 JSON 문자열을 가져옴
                    json = new JSONObject(response);
                    String resultCode = json.getString("result");
                    String strMsg = json.getString("msg");
                    String file_path = json.getString("file_path");
                    String file_name = json.getString("file_name");

                    StringBuffer buffer = new StringBuffer();
                    buffer.append(resultCode + "|");
                    buffer.append(strMsg + "|");
                    buffer.append(file_path + "|");
                    buffer.append(file_name);

                    // 값을 만들어 냈다면..
                    LOG.e(TAG, "javascript:UploadImage JSON 값 : " + buffer.toString());
                    // 자바스크립트 문자열로 안전하게 감싸서 전달한다.
                    myWebView.loadUrl("javascript:UploadImage" + "(" + JSONObject.quote(buffer.toString()) + ")");
                } catch (Exception e) {
                    LOG.printStackTrace(e);
                }
            }
        }
    };


    /**
     * 크롬웹뷰 상속후 오버라이드 시켜 javascript alert() 을 사용할수 있도록 함.
     */
    public class ProgressBarWebChromeClient extends WebChromeClient {

        /**
         * The bar is shown while progress is 0 to 99 and hidden at 100. setProgress runs in both
         * cases.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress < 100) {
                pbarWebLoading.setVisibility(View.VISIBLE);
            } else if (progress == 100) {
                pbarWebLoading.setVisibility(View.GONE);
            }

            pbarWebLoading.setProgress(progress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells WebView this client handles the dialog. The page's script stays
            // blocked until result.confirm or result.cancel is called, so every button must call
            // one of them and the dialogs are made non-cancelable.
            CommonUtil.getAlertDialogBuilder(context, false).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK makes the page's confirm() return true, and Cancel makes it return false.
            CommonUtil.getAlertDialogBuilder(context, false).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            // Shows only the message, with no text field. OK calls confirm() without passing any
            // text.
            CommonUtil.getAlertDialogBuilder(context, false).setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles both image steps. Because PickImage and CropImage start activities through the
        // Activity, results arrive here only when the host passes them on. Request codes other
        // than pick and crop are ignored.
        LOG.e("WorldInternetRadio", "FragmentWebview onActivityResult requestCode : " + requestCode + " resultCode : " + resultCode + ", data : " + data);

        // 결과가 취소일때
        if (resultCode != Activity.RESULT_OK) {

            // 선택에 실패하였을때 ( 리셋트하도록 만들어줌 )
            if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_CROP_IMAGE) {
                LOG.e(TAG, "javascript:UploadImage('cancel') 호출됨");
                myWebView.loadUrl("javascript:UploadImage('cancel')");
            }

            return;
        }

        // 이미지 선택 완료후
        if (requestCode == REQUEST_PICK_IMAGE) {

            // 데이터가 없다면
            if (data == null || data.getData() == null) {

                // "업로드 할수 없는 이미지입니다."
                Toast.makeText(context, context.getString(R.string.text_broadcast_image_cannot_attach), Toast.LENGTH_LONG).show();
                return;
            }

            // Uri 정보를 가져온다.
            Uri imageUri = data.getData();
            LOG.e(TAG, "PICK_IMAGE : " + imageUri.toString());
            String strImagePath = "";
            // content URIs are resolved to a path through CommonUtil.getDataColumn, and file URIs
            // give their path directly. Other schemes, or an empty result, fall back to
            // "unknown.jpg". Only the file name is kept, because the file is written again from
            // the cropped bitmap.
            if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                strImagePath = CommonUtil.getDataColumn(context, imageUri, null, null);
            }

            // 값을 설정해
            else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                strImagePath = imageUri.getPath();
            }

            if (!CommonUtil.isEmpty(strImagePath)) {
                uploadFileName = CommonUtil.getLastFileName(strImagePath);
            } else {
                uploadFileName = "unknown.jpg";
            }

            // 이제 이미지를 크롭해보자...
            CropImage(context, imageUri);
        }
        // 크롭 완료후
        else if (requestCode == REQUEST_CROP_IMAGE) {
            // The crop result must carry extras, because the bitmap is read from them under
            // "data".
            if (data == null || data.getExtras() == null) {
                Toast.makeText(context, context.getString(R.string.text_broadcast_image_cannot_attach), Toast.LENGTH_LONG).show();
                return;
            }

            // 선택된 이미지를 비트맵으로 로드한다.
            Bundle extras = data.getExtras();
            Bitmap selectedBitmap = null;

            // 크롭된 이미지를 받는다.
            if (extras != null) {
                selectedBitmap = (Bitmap) extras.get("data");
            }

            if (selectedBitmap == null) {

                // 비트맵 이미지를 가져올 수 없습니다.
                LOG.e(TAG, "비트맵 이미지를 가져올 수 없습니다.");
                Toast.makeText(context, context.getString(R.string.text_broadcast_image_cannot_attach), Toast.LENGTH_LONG).show();
                return;
            }

            // 저장시킬 디렉토리 생성한다
            File mediaStorageDir = new File(CommonUtil.getExternalStorageCachePath(context, "profile"));
            // An existing directory is reused. If mkdirs fails, the step stops with a toast.
            if (!mediaStorageDir.exists()) {

                if (!mediaStorageDir.mkdirs()) {

                    // "이미지 업로드에 실패하였습니다."
                    Toast.makeText(context, getString(R.string.text_broadcast_image_cannot_attach), Toast.LENGTH_LONG)
                            .show();
                    return;
                }
            }

            // 파일객체 설정
            boolean bFileSave = true;
            // The picked image's file name is reused, so uploading the same image again overwrites
            // the earlier copy in this folder.
            String path = CommonUtil.getExternalStorageCachePath(context, "profile") + "/" + uploadFileName;
            File file = new File(path);

            // 파일이 존재한다면..
            FileOutputStream outStream = null;
            try {

                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }

                // 파일을 쓴다.
                outStream = new FileOutputStream(file);
                // Always written as JPEG at quality 100, whatever the source format, while the
                // file keeps the picked image's name and extension.
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }

            // 에러가 발생하였을때
            catch (Exception e) {

                //예외를 출력한다.
                LOG.printStackTrace(e);
                bFileSave = false;
            } finally {
                // Errors while closing are ignored, so bFileSave reflects only failures up to and
                // including the write.
                try {
                    if (outStream != null)
                        outStream.close();
                } catch (Exception e) {
                }
            }

            // 저장이 성공했다면...
            if (bFileSave) {

                // API 파라미터
                Map<String, Object> apiData = new HashMap<String, Object>();

                // 업로드할 파일
                Map<String, Object> fileForm = new HashMap<String, Object>();

                // API 데이터 설정
                apiData.put("device", "and");
                // Sends two form fields plus the saved file under the form key "pimg". The last
                // argument tags the result so that handler can match it against
                // REQUEST_SAVED_IMAGE.
                apiData.put("service", "homeboy");
                fileForm.put("pimg", file.getAbsolutePath());

                // 실제 전송을 수행한다.
                URLConn2.SendFile(
                        handler,
                        "http://world.sample-host.example/bbs/request_channel.fileupload.php",
                        apiData,
                        fileForm,
                        true,
                        15000,
                        REQUEST_SAVED_IMAGE);

                // 설정
                LOG.w("WorldInternetRadio", "다음 사진 파일을 올립니다. : " + file.getAbsolutePath());
            }
        }
    }

    /**
     * WEB뷰 화면 나가기 기능
     *
     * @return boolean
     */
    public boolean allowBackPressed() {

        // 웹뷰가 있고, 뒤로 갈 페이지가 존재할때
        if (myWebView != null && myWebView.canGoBack()) {
            // Returns true when the WebView handled back by going to its previous page. False
            // tells the caller to handle the back press itself.
            myWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 메인 라디오 화면으로 이동하는 메소드
     */
    private void goRadioMain(Bundle data) {

        // Opens Main2's player tab, reusing an existing instance through CLEAR_TOP with
        // SINGLE_TOP. The Bundle from playRadio adds RADIO_PLAY_NOW and the position.
        Intent radioMain = new Intent(context, Main2.class);
        radioMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        radioMain.putExtra("RADIO_TAB_CHANGE", Main2.ID_PLAYER);
        radioMain.putExtras(data);
        context.startActivity(radioMain);
    }


    public class MyWebViewClient  extends  WebViewClient{
        /**
         * The checks run top to bottom and the first match wins. Returning true stops the WebView
         * from loading the URL, while super keeps it in the WebView. Because the video-extension
         * contains check comes before the host check, a page on one of the app's own hosts whose
         * URL contains ".mov" anywhere is sent to an outside app. Any host not listed is also
         * opened outside.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LOG.e(TAG, url);
            if (url.startsWith("market://") || url.startsWith("http://m.tstore.co.kr/")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("rtsp://")) { //동영상 플레이
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("kakaolink://")) { //카카오톡 링크
                // The link is opened only when the package lookup succeeds. A missing package
                // gives a toast instead, and true is returned either way.
                PackageManager pManager = context.getPackageManager();
                try {

                    pManager.getApplicationInfo(
                            "com.kakao.talk", PackageManager.GET_META_DATA);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(context.getApplicationContext(), "카카오톡 프로그램이 깔려 있어야 사용 가능합니다.", Toast.LENGTH_LONG).show();
                }
                return true;
            } else if (url.endsWith(".mp3") || url.endsWith(".m4a")) { // 오디오 플레이
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "audio/*");
                context.startActivity(intent);
                return true;
            } else if (url.endsWith(".mp4") || url.endsWith(".3gp")) { // 동영상 플레이
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                context.startActivity(intent);
                return true;
            } else if (url.contains(".mp4") || // 동영상 파일외에 몇가지 동영상 포멧 첨부
                    url.contains(".avi") ||
                    url.contains(".mkv") ||
                    url.contains(".3gp") ||
                    url.contains(".flv") ||
                    url.contains(".wmv") ||
                    url.contains(".mpeg") ||
                    url.contains(".mov")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } else if (isHostOrSubdomain(url, "sample-host.example") ||
                    isHostOrSubdomain(url, "other-host.example") ||
                    url.startsWith("about:blank")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 외부에서 열수 있는것으로 변경
            else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                context.startActivity(webIntent);
                return true;
            }
        }

        /**
         * Lowercases the host, then accepts an exact match or a dot-separated suffix. For domain
         * d, host "d" or "a.d" passes but "ad" does not. URLs with no host, such as about:blank,
         * return false, which is why about:blank is checked separately.
         */
        private boolean isHostOrSubdomain(String url, String domain) {
            String host = Uri.parse(url).getHost();
            if (host == null)
                return false;
            host = host.toLowerCase(Locale.ROOT);
            return host.equals(domain) || host.endsWith("." + domain);
        }
    }

}
