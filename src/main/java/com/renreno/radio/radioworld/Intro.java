/*
 * Runs the launch screen. It applies first-run and upgrade defaults, makes sure three runtime
 * permissions are held, picks the display language, then downloads a JSON config and hands off to
 * Main2. onCreate calls initCreate, which stores context, writes defaults through
 * InitDefaultConfig and either requests missing permissions or marks them all granted.
 * VerifyHomeBoy then runs, either from onStart when permissions were already granted or from
 * onRequestPermissionsResult once the user grants them. It calls setting to fix the locale and
 * starts GetUrlDataTask; on success the task saves the config values and opens Main2, and failures
 * go to alertNetwork, whose dialog closes the activity.
 */
package com.renreno.radio.radioworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.crashlytics.android.Crashlytics;
import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.sylemex.module.common.URLConn;
import com.sylemex.module.push.CyPushManager;
import com.sylemex.module.updater.PackageUpdater;
import com.renreno.radio.radioworld.ad.AdMaster;
import com.renreno.radio.radioworld.task.taskPackageUpdater;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Intro extends Activity {

    private String TAG = "Intro";

    /**
     * These hold values read from the downloaded JSON in GetUrlDataTask.onPostExecute, which saves
     * them to preferences under the same key names before Main2 starts.
     */
    String tab1 = "";
    String tab1_2 = "";
    String tab2 = "";
    String tab4 = "";
    String lan_page = "";
    String version = "";
    String location = "";
    boolean isShowHuvleNoti = false;
    boolean isShowUpdatePopup = false;

    public TextView txAppVersionName;

    public taskPackageUpdater oneStoreUpdater;

    public PackageUpdater packageUpdater;

    public Context context;
    /**
     * Builder of the network-error dialog. A non-null value means the dialog was already shown, so
     * alertNetwork shows at most one per GetUrlDataTask; the task's constructor resets it to null.
     */
    AlertDialog.Builder alert;
    /**
     * System language and locale, filled in by setting before the saved locale is chosen.
     */
    String strLanguage;
    Locale systemLocale;
    /**
     * Request code passed to requestPermissions in initCreate and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_SUMRADIO_PERMISSION = 100;
    /**
     * Gate read by onStart: on API 23 and up, VerifyHomeBoy is called there only when this is
     * true. It is set in initCreate before onStart runs and updated by the permission result.
     */
    boolean isAllGrantedPermissions = false;
    public AlertDialog.Builder diagVerifyHomeboy = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.intro);

        // This must run here, before onStart, because onStart reads isAllGrantedPermissions and
        // VerifyHomeBoy needs context to be set.
        initCreate();

        AdMaster.Companion.init(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        String _strLocalaCode = Constants.g_strlocale;
        super.attachBaseContext(LocaleHelper.setLocale(newBase, _strLocalaCode));
    }
    /*
       0. 객체 선언
       1. 유저 유니크 코드 설정.
       2. 권한 체크
     */
    private void initCreate() {
        // Every helper below reads this field. onDestroy sets it back to null, so late callbacks
        // can tell the activity is gone.
        context = this;

        txAppVersionName = (TextView) findViewById(R.id.txIntroAppVersion);
        txAppVersionName.setText("Ver "+CommonUtil.PackageVersionName(context));

        InitDefaultConfig();

        // Runtime permissions exist only from API 23, so older versions count as fully granted.
        // When some are missing, the request is sent and VerifyHomeBoy waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> arrRequestPerm = CheckAndroidPermissions();
            if (arrRequestPerm.size() > 0) {
                isAllGrantedPermissions = false;
                ActivityCompat.requestPermissions(Intro.this, arrRequestPerm.toArray(new String[arrRequestPerm.size()]), REQUEST_SUMRADIO_PERMISSION);
            } else {
                isAllGrantedPermissions = true;
            }
        } else {
            isAllGrantedPermissions = true;
        }
    }

    public void VerifyHomeBoy() {
        // Context is null after onDestroy, so a late call closes the activity instead of starting
        // the download.
        if (context == null) {
            finish();
            return;
        }
        //초기 위치에 대한 정보가 없을경우 시스템값으로 불러오도록 한다.
        setting();
        // On API 11 and up the serial executor is named explicitly, so the task runs on
        // AsyncTask's single background queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new GetUrlDataTask(context).executeOnExecutor(GetUrlDataTask.SERIAL_EXECUTOR);
        } else {
            new GetUrlDataTask(context).execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //마시멜러 이상인경우
            // While a permission request is pending this is skipped, and
            // onRequestPermissionsResult calls VerifyHomeBoy instead.
            if (isAllGrantedPermissions) {
                VerifyHomeBoy();
            }
        } else {
            // Below API 23 both branches call VerifyHomeBoy, so it runs on every onStart
            // regardless of locale.
            if (CommonUtil.isKoreanLocale(context)) {
                VerifyHomeBoy();
            } else {
                VerifyHomeBoy();
            }
        }
    }

    /**
     * Returns whichever of READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are
     * not granted, in that order, or an empty list when all three are held. Each missing one is
     * logged with its rationale flag.
     */
    private ArrayList<String> CheckAndroidPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        int permissionRead_phone_state = ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        int permissionWrite = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permissionRead = ActivityCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        if (permissionRead_phone_state != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.READ_PHONE_STATE");
        }
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (permissionRead != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        for (int i = 0; i < permissions.size(); i++) {
            LOG.i(TAG, "권한 없는 퍼미션 : " + permissions.get(i) + " shouldShowRequestPermissionRationale : " + ActivityCompat.shouldShowRequestPermissionRationale(Intro.this, permissions.get(i)));
        }
        return permissions;
    }

    public void InitDefaultConfig() {
        // -1 means the config was never initialized. Otherwise this holds the version code stored
        // the last time defaults were written, which is compared below with the installed version
        // code.
        int initialize_config_seq = CommonUtil.getKeyValue(context, "PREF_KEY_RADIO_CONFIG_INIT", -1);
        int installed_config_seq = CommonUtil.PackageVersion(context);

        // Written as true on every launch, before any other check.
        CommonUtil.setKeyValue(context, "admobset", true);

        try {
            // admobsettime is stored as a millisecond timestamp string. A missing key gives 0 and
            // skips the block; a value that does not parse throws into the empty catch and also
            // skips it.
            Double admobsettime = Double.parseDouble(CommonUtil.getKeyValue(context, "admobsettime", "0"));

            if (admobsettime > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                Double curtime = Double.valueOf(currentTimeMillis);

                if (curtime > admobsettime) {
                    Double gapMis = curtime - admobsettime;
                    if (gapMis > 0) {

                        // Converts the gap to minutes. For example, a stored time 90 minutes ago
                        // gives a gap of 5,400,000 ms, which is 90 minutes; that passes the
                        // 60-minute check, clears Constants.isNotAdmobFullPop and restarts the
                        // hour from now.
                        Double gapMin = Double.valueOf(gapMis / (1000 * 60 * 1d));
                        if (gapMin > 60) {  //1시간후
                            Constants.isNotAdmobFullPop = false;
                            CommonUtil.setKeyValue(context, "admobsettime", Long.toString(currentTimeMillis));
                        }

                    }
                }

            }
        } catch (Exception e) {
        }

        // Publishes the stored user code in Constants.USER_UNQ_CODE. The block below creates one
        // with getUniqueID and saves it under USER_KEY_CODE.
        Constants.USER_UNQ_CODE = CommonUtil.getKeyValue(context, "USER_KEY_CODE", "");
        if (Constants.USER_UNQ_CODE == "") {
            Constants.USER_UNQ_CODE = CommonUtil.getUniqueID(context);
            CommonUtil.setKeyValue(context, "USER_KEY_CODE", Constants.USER_UNQ_CODE);
        }

        // There are three cases. A first run writes defaults, a changed version code migrates the
        // flags, and an unchanged one reloads them. Each path that writes
        // PREF_KEY_RADIO_CONFIG_INIT stores the installed version code, so the next launch falls
        // into the unchanged case.
        if (initialize_config_seq == -1) {
            //처음인 경우.
            LOG.w(TAG, "디폴트 환경설정값을 지정합니다.");

            Constants.isNotPlayRadioStart = true;
            Constants.isFasetInstall = true;
            //아래 내용 기본으로 켬.
            CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
            CommonUtil.setKeyValue(context, "SETTING_NETSTATS", true);
            CommonUtil.setKeyValue(context, "AUTO_RETRY", true);

            CommonUtil.setKeyValue(context, "PREF_KEY_RADIO_CONFIG_INIT", installed_config_seq);

            CyPushManager.setEnablePush(context);
        } else if (initialize_config_seq != installed_config_seq) {
            //버전이 틀린 경우
            if (initialize_config_seq != 102) {
                // When upgrading from any stored code other than 102, both flags are reloaded from
                // preferences with a default of true. From 102, they are instead written as false
                // without touching the Constants values.
                Constants.isFasetInstall = CommonUtil.getKeyValue(context, "FASET_INSTALL_KEY", true);
                Constants.isNotPlayRadioStart = CommonUtil.getKeyValue(context, "PLAY_RADIO_START_KEY", true);
            } else {
                CommonUtil.setKeyValue(context, "FASET_INSTALL_KEY", false);
                CommonUtil.setKeyValue(context, "PLAY_RADIO_START_KEY", false);
            }

            CommonUtil.setKeyValue(context, "PREF_KEY_RADIO_CONFIG_INIT", installed_config_seq);
        } else {
            //설정이 같은 경우
            if (installed_config_seq >= 103) {
                // When the version codes match, the flags are reloaded only if the installed code
                // is 103 or higher; otherwise the Constants keep their prior values.
                Constants.isFasetInstall = CommonUtil.getKeyValue(context, "FASET_INSTALL_KEY", true);
                Constants.isNotPlayRadioStart = CommonUtil.getKeyValue(context, "PLAY_RADIO_START_KEY", true);
            }
        }
    }

    //폰 기본 설정으로 세팅한다.
    public void setting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and up exposes a locale list whose first entry is the preferred locale; older
            // versions read the single locale field.
            systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            systemLocale = Resources.getSystem().getConfiguration().locale;
        }

        strLanguage = systemLocale.getLanguage();

        // SAVED_LOCALE holds the chosen language code, including the zh_rcn and zh_rtw forms that
        // setLocale maps to Chinese variants. An old plain zh value is rewritten as zh_rcn before
        // use.
        String str_saved = CommonUtil.getKeyValue(context, "SAVED_LOCALE", "");
        if (str_saved.equals("zh")) {    //호환성 zh ,zh_rcn, zh_rtw
            CommonUtil.setKeyValue(context, "SAVED_LOCALE", "zh_rcn");
            str_saved = "zh_rcn";
        }
        // An empty SAVED_LOCALE means no language has been chosen yet. The system language is
        // recorded in FIRST_LOCALE and then matched against the supported list.
        if (CommonUtil.isEmpty(str_saved)) {
            //저장된 첫 설치언어가 없다면 Set한다.
            CommonUtil.setKeyValue(context, "FIRST_LOCALE", strLanguage); //최초설치 언어
            //지원 언어 목록에 없으면 en 으로 고정시킨다.
            if (!"af-,am-,ar-,az-,be-,bg-,bn-,ca-,co-,cs-,cy-,da-,de-,el-,en-,eo-,es-,et-,eu-,fa-,fi-,fr-,fy-,ga-,gd-,gl-,gu-,ha-,hi-,hr-,hu-,hy-,in-,is-,it-,iw-,ja-,ji-,jw-,ka-,kk-,km-,kn-,ko-,ku-,ky-,la-,lo-,lt-,lv-,mg-,mi-,mk-,ml-,mn-,mr-,ms-,mt-,ne-,nl-,no-,pa-,pl-,ps-,pt-,ro-,ru-,si-,sk-,sl-,sm-,sn-,so-,sq-,sr-,st-,su-,sv-,sw-,ta-,te-,tg-,th-,tl-,tr-,uk-,ur-,uz-,vi-,xh-,yo-,zh-,zh-cn-,zh-tw-,zu-,".contains(strLanguage + "-" + ",")) {
                // Every code in the list is followed by a dash and a comma, so appending "-," to
                // the language gives an exact match. For example, ko becomes "ko-," and is found,
                // while an unlisted code falls back to en here.
                CommonUtil.setKeyValue(context, "SAVED_LOCALE", "en"); //사용자가 설정한 언어
                //셋팅
                Locale the_locale = new Locale("en");
                Locale.setDefault(the_locale);
                Configuration config = new Configuration();
                Constants.g_strlocale = "en"; //전역변수에 담는다.
                config.locale = the_locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            } else {
                CommonUtil.setKeyValue(context, "SAVED_LOCALE", strLanguage); //사용자가 설정한 언어
                // Chinese is split by country: TW maps to traditional, CN to simplified, and any
                // other country falls back to en. Each branch saves the matching SAVED_LOCALE
                // value, so later launches take the setLocale path.
                if (strLanguage.equals("zh")) {
                    if (systemLocale.getCountry().equals("TW")) {
                        LOG.d(TAG, "==TW==");
                        CommonUtil.setKeyValue(context, "SAVED_LOCALE", "zh_rtw");

                        Locale the_locale = Locale.TRADITIONAL_CHINESE;
                        // Locale.TRADITIONAL_CHINESE prints as zh_TW, and that becomes the global
                        // code read by attachBaseContext.
                        Constants.g_strlocale = the_locale.toString(); //전역변수에 담는다.
                        Configuration config = new Configuration();
                        config.locale = the_locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    } else if (systemLocale.getCountry().equals("CN")) {
                        LOG.d(TAG, "==CN==");
                        CommonUtil.setKeyValue(context, "SAVED_LOCALE", "zh_rcn");

                        Locale the_locale = Locale.SIMPLIFIED_CHINESE;
                        Constants.g_strlocale = the_locale.toString(); //전역변수에 담는다.
                        Configuration config = new Configuration();
                        config.locale = the_locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    } else {
                        CommonUtil.setKeyValue(context, "SAVED_LOCALE", "en"); //사용자가 설정한 언어

                        Locale the_locale = new Locale("en");
                        Locale.setDefault(the_locale);
                        Configuration config = new Configuration();
                        Constants.g_strlocale = the_locale.toString(); //전역변수에 담는다.
                        config.locale = the_locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                    }
                } else {
                    setLocale(strLanguage);
                }
            }
        } else {      //저장된 셋팅값이 있을때
            //예전과 같은 언어로 셋팅한다.
            setLocale(str_saved);
        }
    }

    /**
     * Maps a saved language code to a Locale, publishes it in Constants.g_strlocale for
     * attachBaseContext, and updates this activity's resources in place. zh_rcn and zh_rtw become
     * the simplified and traditional Chinese constants without changing the JVM default. Any other
     * code, such as fr, becomes new Locale("fr") and is also set as the default.
     */
    public void setLocale(String lang) {
        Configuration config;
        Locale the_locale;
        config = new Configuration();

        if (lang.equals("zh_rcn")) {
            the_locale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang.equals("zh_rtw")) {
            the_locale = Locale.TRADITIONAL_CHINESE;
        } else {
            the_locale = new Locale(lang);
            Locale.setDefault(the_locale);
        }
        Constants.g_strlocale = the_locale.toString(); //전역변수에 담는다.
        config.locale = the_locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**################################################################
     * 네트웍체크 Task
     * ################################################################*/
    public class GetUrlDataTask extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Shadows the activity's context field; it is used for the preference writes in
         * onPostExecute.
         */
        Context context = null;
        String jsonResult = "";

        public GetUrlDataTask(Context context) {
            this.context = context;
            alert = null;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            jsonResult = URLConn.SendData("http://footer.example/api/android/footer_url.json", "", 10000);
            // A null or empty response, or text that is not a JSON object, cancels the task and
            // returns null. AsyncTask then calls onCancelled instead of onPostExecute, and that
            // shows the network dialog.
            if (jsonResult != null && !jsonResult.equals("")) {
                try {
                    return new JSONObject(jsonResult);

                } catch (JSONException e) {
                    cancel(false);
                }
            } else {
                cancel(false);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            alertNetwork();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            LOG.d("데이터 파싱에러");
            // If the result is null or the task was cancelled, nothing is stored and Main2 is not
            // started.
            if (result == null || isCancelled())
                return;

            LOG.d("데이터 파싱 시작에러");

            // Resets the four tab fields and lan_page before parsing; version is only overwritten
            // when its key is read.
            tab1 = "";
            tab1_2 = "";
            tab2 = "";
            tab4 = "";
            lan_page = "";

            try {
                // getString throws when a key is missing, so all five keys must be present. Any
                // exception jumps to the catch, which shows the network dialog and skips
                // startMain. tab2 is not read from the response, so the empty value set above is
                // what gets saved.
                tab1 = result.getString("tab1").trim();
                tab1_2 = result.getString("tab1_2").trim();
                tab4 = result.getString("tab4").trim();
                lan_page = result.getString("lan_page").trim();
                version = result.getString("version").trim();
                LOG.d("데이터 파싱 완료에러");
                CommonUtil.setKeyValue(context, "tab1", tab1);
                CommonUtil.setKeyValue(context, "tab1_2", tab1_2);
                CommonUtil.setKeyValue(context, "tab2", tab2);
                CommonUtil.setKeyValue(context, "tab4", tab4);
                CommonUtil.setKeyValue(context, "lan_page", lan_page);
                CommonUtil.setKeyValue(context, "version", version);

                // Main2 is started only after all six values are written.
                startMain();
            } catch (Exception e) {
                LOG.printStackTrace(e);
                alertNetwork();
            }
        }
    }


    public void StartPackageUpdater() {
    }


    /**
     * Shows a non-cancelable notice whose OK button closes the activity. It does nothing when a
     * dialog already exists for the current task or when onDestroy has cleared context.
     */
    public void alertNetwork() {
        LOG.e(TAG, "alertNetwork 호출됨");
        if (alert == null && context != null) {
            alert = new AlertDialog.Builder(context);
            alert.setIcon(R.drawable.icon)
                    .setTitle(getString(R.string.notice))
                    .setMessage(getString(R.string.networkcheck))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
        }
    }

    /**
     * Finishing here removes the intro screen, so back navigation from Main2 does not return to
     * it.
     */
    public void startMain() {
        Intent intent = new Intent(context, Main2.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (packageUpdater != null) {
            PackageUpdater.onActivityResult(Intro.this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels an updater task that is still running, then drops the reference. Clearing
        // context afterwards makes VerifyHomeBoy and alertNetwork stop early.
        if (packageUpdater != null) {
            if (packageUpdater.getStatus() != AsyncTask.Status.FINISHED) {
                packageUpdater.taskCancle();
            }
            packageUpdater = null;
        }
        context = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_SUMRADIO_PERMISSION) {
            boolean b_denied = false;
            // A single denied entry is enough to set b_denied. grantResults is read at the same
            // index as permissions.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                LOG.e("onRequestPermissionsResult() 퍼미션 상태값 들어옴 : " + permission + " : " + grantResult + " rationale : " + ActivityCompat.shouldShowRequestPermissionRationale(Intro.this, permission));
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (!b_denied) {
                        b_denied = true;
                    }
                }
            }

            // On denial, the dialog leads to this app's detail settings, or to the app list if
            // that screen is unavailable. The activity finishes on either button, so startup does
            // not continue from this dialog.
            if (b_denied) {
                isAllGrantedPermissions = false;
                AlertDialog.Builder alert = CommonUtil.getAlertDialogBuilder(context, false);
                alert.setTitle("퍼미션 확인");
                alert.setCancelable(false);
                alert.setMessage("앱의 원활한 동작을 위해서 퍼미션 허용이 필요합니다. 퍼미션 설정을 눌러 권한을 허용해 주세요.");
                alert.setPositiveButton("퍼미션 설정", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                            startActivity(appDetailIntent);
                        } catch (ActivityNotFoundException e) {
                            LOG.printStackTrace(e);
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivity(intent);
                        }
                        Intro.this.finish();
                    }
                });
                alert.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intro.this.finish();
                    }
                });
                alert.show();
            } else {
                // All permissions are granted, so startup continues here, since onStart skipped
                // VerifyHomeBoy while the request was pending.
                isAllGrantedPermissions = true;
                VerifyHomeBoy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every orientation inflates the same layout. Reinflating replaces the views, so the
        // version label is looked up and filled again below.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //1
            setContentView(R.layout.intro);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //2
            setContentView(R.layout.intro);

        } else {
            setContentView(R.layout.intro);
        }
        txAppVersionName = (TextView) findViewById(R.id.txIntroAppVersion);
        txAppVersionName.setText("Ver "+CommonUtil.PackageVersionName(context));
    }

}
