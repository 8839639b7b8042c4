/*
 * Holds the app's shared settings as static fields: server endpoint addresses, preference and
 * extra key names, radio playback state codes, radio service command codes, notification IDs and
 * timing values. Most fields are final constants. A few are mutable statics that act as
 * process-wide state for any code that reads or writes them: isNotAdmobFullPop,
 * isNotPlayRadioStart, isFasetInstall, USER_UNQ_CODE and g_strlocale. No logic runs here beyond
 * static field initialization, so the values only matter through the classes that read them.
 */
package com.sylemex.module.common;

/*************************************************************
 *
 * 설정값들을 정의해 놓았습니다.
 *
 *************************************************************/
public class Constants {

    //플레이스토어값 설정
    public static final String MARKET = "google";

    /**
     * Aliases MARKET, so the update check always uses the same store identifier and changing
     * MARKET changes this as well.
     */
    public static final String SUMRADIO_UPDATE_MARKET = MARKET;
    public static final String SUMRADIO_UPDATE_MARKET_DATA = "com.renreno.radio.radioworld";

    /**
     * Each endpoint below is a full literal on the same host over plain HTTP, with no shared base,
     * so a host change has to be made in every URL separately.
     */
    public static final String CYPOPUP_URL = "http://api-host.example/z_worldradio/api/android/init/cy_popup.php";
    public static final String CYBANNER_URL = "http://api-host.example/z_worldradio/api/android/init/cy_banner.php";
    public static final String SUMRADIO_FAVORITE_API = "http://api-host.example/z_worldradio/api/android/init/appCheck_favorite.php";

    /**
     * Android replaces a posted notification that reuses an ID, so this value must stay apart from
     * the 8400 to 8409 IDs further down.
     */
    public static final int SUMRADIO_GCM_NOTI_ID = 999;

    /**
     * Six shutdown time choices in ascending order from 15 to 120, each a multiple of 15.
     */
    public static final int SHUTDOWN_TIME_ITEM1 = 15;
    public static final int SHUTDOWN_TIME_ITEM2 = 30;
    public static final int SHUTDOWN_TIME_ITEM3 = 45;
    public static final int SHUTDOWN_TIME_ITEM4 = 60;
    public static final int SHUTDOWN_TIME_ITEM5 = 90;
    public static final int SHUTDOWN_TIME_ITEM6 = 120;

    /**
     * Not final, so this flag is process-wide state that any code can change at run time, and it
     * starts as false again in each new process.
     */
    public static boolean isNotAdmobFullPop = false;
    /**
     * Preference key strings; saved values are found only by these exact strings, so renaming one
     * makes earlier stored data unreachable.
     */
    public static final String NOTADMOB_SET_DATA = "admobset";
    public static final String NOTADMOB_SET_TIME = "admobsettime";

    public static boolean isNotPlayRadioStart = false;
    /**
     * FASETINSTALL_KEY is a stored key name while isFasetInstall is only an in-memory flag; the
     * spellings must be used as they stand.
     */
    public static final String FASETINSTALL_KEY = "FASET_INSTALL_KEY";
    public static boolean isFasetInstall = false;
    public static final String PLAY_RADIO_START_KEY = "PLAY_RADIO_START_KEY";

    /**
     * The same string is also used as SUMRADIO_PREFERENCES_NAME below.
     */
    public static final String TAG = "WorldInternetRadio";

    /**
     * Final and false, so any code guarded by DEBUG stays off in this build.
     */
    public static final boolean DEBUG =
                            false
                            ;


    /**
     * Radio state codes; NONE is 12 rather than 0, so a zero or never-set int matches no state,
     * and the twelve codes run 1 to 12 without repeats.
     */
    public static final int RADIO_STATE_NONE                        = 12;   // 대기 상태

    public static final int RADIO_STATE_BUFFERING                   = 1;    // 버퍼링 중

    public static final int RADIO_STATE_CONNECTING                  = 2;    // 연결 중

    public static final int RADIO_STATE_RECONNECTING                = 3;

    public static final int RADIO_STATE_PLAYING                     = 4;

    public static final int RADIO_STATE_PAUSE                       = 5;

    public static final int RADIO_STATE_STOPPED                     = 6;

    public static final int RADIO_STATE_ERROR                       = 7;

    /**
     * The specific error states 8 to 11 sit just after the general RADIO_STATE_ERROR (7), so the
     * codes 7 through 11 are all error states.
     */
    public static final int RADIO_STATE_ERROR_PARSING               = 8;

    public static final int RADIO_STATE_ERROR_DECODING              = 9;
    public static final int RADIO_STATE_ERROR_STREAM_OPEN           = 10;
    public static final int RADIO_STATE_ERROR_NETWORK_ERROR         = 11;


    public static final String SUMRADIO_URLDATA_CHANNEL = "tab1";
    public static final String SUMRADIO_URLDATA_CHANNEL_HOME = "tab1_2";
    public static final String SUMRADIO_URLDATA_COUNTRY = "tab2";
    public static final String SUMRADIO_URLDATA_LANGUAGE = "";
    public static final String SUMRADIO_URLDATA_FAVORITE = "tab4";
    public static final String SUMRADIO_URLDATA_TOP100 = "tab5";
    public static final String SUMRADIO_URLDATA_VERSION = "version";

    public static final String SiteDomainCheck = "";
    public static final String SiteDomainCheck2 = "site-check.example";

    // 기종 정보 헤더 처리 Data
    public static final String USER_UNQ_CODE_KEY = "USER_KEY_CODE";
    /**
     * Mutable, unlike its key above; it starts empty, so readers must cope with the empty value
     * until something assigns it.
     */
    public static String USER_UNQ_CODE = "";
    public static final String SUMRADIO_PREFERENCES_NAME = "WorldInternetRadio";

    // 애프터 웹사이트 버튼 구분 처리
    public static final boolean isGlobal = false;

    // 실서버 변경작업 진행시 테스트 체크값 = false, 실서버용 값은 == true 입니다.
    public static final boolean isEncrypt = true;
    /**
     * In CryptUtil these two flags only decide whether a failed encryptData or decryptData prints
     * its stack trace; the encryption and decryption run the same either way.
     */
    public static final boolean isDecrypt = true;

    // 통신 Time Out Value
    public static final int READ_TIMEOUT = 45 * 1000;
    /**
     * Both timeouts are 45 * 1000 = 45000, which is 45 seconds when read as milliseconds.
     */
    public static final int CONNECT_TIMEOUT = 45 * 1000;

    // home boy 호환 판별 Flag
    public static final boolean isSupportOneStore = false;
    public static final boolean isTest = false;



    public static final String SUMRADIO_RADIO_MB_SESSION_ID = "SUMRADIO_RADIO_MB_SESSION_ID";

    // 설정관련
    public static final String PREF_KEY_SETTING_ALARM = "SETTING_ALARM";
    /**
     * Stored setting key names; like the keys above, the exact strings must stay fixed or saved
     * settings are lost.
     */
    public static final String PREF_KEY_SETTING_AUTO_RETRY = "AUTO_RETRY";
    public static final String PREF_KEY_SETTING_KEEP_PLAYING = "KEEP_PLAYING";
    public static final String PREF_KEY_SETTING_KEEP_PLAYING_POPUP = "KEEP_PLAYING_POPUP";
    public static final String PREF_KEY_SETTING_3GLTE = "SETTING_3GLTE";
    public static final String PREF_KEY_SETTING_PUSH = "SETTING_PUSH";
    public static final String PREF_KEY_SETTING_NETSTATS = "SETTING_NETSTATS";
    public static final String PREF_KEY_SETTING_HUVLE_NOTI = "";
    public static final String PREF_KEY_SETTING_NEW_VERSION = "PREF_KEY_SETTING_NEW_VERSION";

    public static final String PREF_KEY_SETTING_SHUTDOWN_TIME = "PREF_KEY_SETTING_SHUTDOWN_TIME";

    public static final String HOMEBOY_UPLUS_PRODUCT_ID = "";
    public static final String HOMEBOY_ONESTORE_PRODUCT_ID = "";


    public static final String SUMRADIO_NOTIFICATION_URL = "http://api-host.example/z_worldradio/bbs/board.php?bo_table=notice";

    public static final String SUMRADIO_QNA_URL = "http://api-host.example/z_worldradio/bbs/write.php?bo_table=qna";

    /**
     * Names for passing radio JSON data and a position; the PREF_KEY_RADIO_JSON_DATA pair below
     * uses different strings, so the two sets cannot be swapped for each other.
     */
    public static final String SUMRADIO_RADIO_DATA_JSON = "SUMRADIO_RADIO_DATA_JSON";
    public static final String SUMRADIO_RADIO_DATA_POSITION = "SUMRADIO_RADIO_DATA_POSITION";

    public static final String PREF_KEY_RADIO_JSON_DATA = "PREF_KEY_RADIO_JSON_DATA";
    public static final String PREF_KEY_RADIO_JSON_DATA_POSITION = "PREF_KEY_RADIO_JSON_DATA_POSITION";
    public static final String PREF_KEY_RADIO_CONFIG_INIT = "PREF_KEY_RADIO_CONFIG_INIT";
    public static final String PREF_KEY_REFRESH_URL = "PREF_KEY_REFRESH_URL";
    public static final String PREF_KEY_REFRESH_CHANNEL = "PREF_KEY_REFRESH_CHANNEL";
    public static final String PREF_KEY_REFRESH_TOP100 = "PREF_KEY_REFRESH_TOP100";

    public static final String PREF_KEY_TOTAL_USED_NETSTATS = "PREF_KEY_TOTAL_USED_NETSTATS";
    public static final String PREF_KEY_SHUTDOWN_TIME = "PREF_KEY_SHUTDOWN_TIME";
    public static final String PREF_KEY_SHUTDOWN_TIME_STATE = "PREF_KEY_SHUTDOWN_TIME_STATE";


    public static final String SUMRADIO_UPLOAD_BROADCAST_IMG = "http://api-host.example/bbs/request_channel.fileupload.php";

    public static final String SUMRADIO_REQ_ADD_URL = "http://api-host.example/z_worldradio/bbs/write.php?bo_table=streaming";

    public static final String SUMRADIO_HOMEBOY_USER_VERIFY_URL = "";
    public static final String SUMRADIO_HOMEBOY_SUPPORT_URL = "http://api-host.example/z_worldradio/api/android/footer_url.json";
    public static final String SUMRADIO_HOMEBOY_ERROR_REPORT_URL = "http://api-host.example/z_worldradio/api/android/init/radio.error_log.php";

    public static final String RADIO_REFRESH_URL = "RADIO_REFRESH_URL";
    public static final String RADIO_TAB_CHANGE = "RADIO_TAB_CHANGE";

    /**
     * Broadcast action string plus extra names for commands sent to the radio service.
     */
    public static final String RADIO_SERVICE_BROADCAST = "com.sumradio.service.broadcast";
    public static final String RADIO_SERVICE_COMMAND = "RADIO_SERVICE_COMMAND";
    public static final String RADIO_SERVICE_COMMAND_DATA = "RADIO_SERVICE_COMMAND_DATA";
    public static final String RADIO_SERVICE_COMMAND_EXTRA  = "RADIO_SERVICE_COMMAND_EXTRA";
    public static final String RADIO_PLAY_NOW = "RADIO_PLAY_NOW";
    public static final String RADIO_PLAY_POSITION = "RADIO_PLAY_POSITION";
    /**
     * Wait limits of 12 for buffering and 20 for connecting; only the first is marked as seconds.
     */
    public static final int RADIO_BUFFERING_WAIT_TIME = 12;             // Seconds
    public static final int RADIO_CONNECTING_WAIT_TIME = 20;

    public static final int RADIO_BUFFERING_SECOND = 16;

    public static final int RADIO_PLAY_DELAY = 1500;
    public static final int RADIO_NOTI_TITLE_REFRESH_DELAY = 5000;

    /**
     * Service command codes; NONE is -1, so it stays apart from every real command, and those run
     * 1 to 12 without gaps.
     */
    public static final int RADIO_SERVICE_COMMAND_NONE = -1;
    public static final int RADIO_SERVICE_COMMAND_PLAY = 1;
    public static final int RADIO_SERVICE_COMMAND_RETRY = 2;
    public static final int RADIO_SERVICE_COMMAND_RESUME = 3;
    public static final int RADIO_SERVICE_COMMAND_PAUSE = 4;
    public static final int RADIO_SERVICE_COMMAND_STOP = 5;

    /**
     * Shutdown commands 6 to 8 cover starting, counting and cancelling the shutdown.
     */
    public static final int RADIO_SERVICE_COMMAND_SHUTDOWN = 6;
    public static final int RADIO_SERVICE_COMMAND_SHUTDOWN_COUNT = 7;
    public static final int RADIO_SERVICE_COMMAND_SHUTDOWN_CANCEL = 8;

    public static final int RADIO_SERVICE_COMMAND_REFRESH = 9;

    public static final int RADIO_SERVICE_COMMAND_START_NETSTATS = 10;
    public static final int RADIO_SERVICE_COMMAND_STOP_NETSTATS = 11;

    public static final int RADIO_SERVICE_COMMAND_REFRESH_NOTI = 12;


    public static final String PARSE_APPLICATION_ID = "";
    public static final String PARSE_CLIENT_ID = "";

    /**
     * 60000, which is one minute when read as milliseconds.
     */
    public static final int RADIO_SERVICE_SHUTDOWN_INTERVAL = 60000;

    /**
     * Notification and request IDs; 8400 to 8403 are grouped for shutdown, and all five differ
     * from each other and from 999 above.
     */
    public static final int RADIO_SERVICE_NOTI_ID = 8409;
    public static final int RADIO_SERVICE_SHUTDOWN_NOTI_ID = 8400;
    public static final int RADIO_SERVICE_SHUTDOWN_ALARAM_ID = 8401;
    public static final int RADIO_SERVICE_SHUTDOWN_SERVICE_ID = 8402;
    public static final int RADIO_SERVICE_SHUTDOWN_CANCEL_ID = 8403;

    public static final String RADIO_SERVICE_SHUTDOWN_REMAIN_TIME = "RADIO_SERVICE_SHUTDOWN_REMAIN_TIME";

    /**
     * Mutable locale string that starts empty; PREF_KEY_SAVED_LOCALE is the key name under which a
     * locale is stored.
     */
    public static String g_strlocale = "";
    public static final String PREF_KEY_SAVED_LOCALE = "SAVED_LOCALE";
}
