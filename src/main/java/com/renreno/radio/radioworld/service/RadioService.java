/*
 * Plays one internet radio stream at a time as an Android service and keeps a foreground
 * notification in step with the playback state. Binder calls, notification buttons and alarms that
 * arrive through onStartCommand, and resume requests after calls, focus changes or Bluetooth, are
 * posted as local broadcasts. TaskCommander handles those broadcasts on the main thread. Player
 * callbacks enter radioStateChanged and radioMetadataChanged, which set the shared iRadioStatus
 * code, redraw the notification, report state and push titles to registered callbacks. Nearly all
 * state sits in static fields that onCreate fills and onDestroy releases, so context must be set
 * before a binder call arrives.
 */
package com.renreno.radio.radioworld.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.ImageDownloader;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.TimerUtil2;
import com.renreno.radio.radioworld.Main2;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.audio.AudioFocusHelper;
import com.renreno.radio.radioworld.audio.AudioFocusable;
import com.renreno.radio.radioworld.data.RadioData;
import com.renreno.radio.radioworld.data.StatsData;
import com.renreno.radio.radioworld.task.StateReportTask;
import com.brideria.radiostreams.core.radio.ExoplayerRadio;
import com.brideria.radiostreams.core.radio.IcyMetadata;
import com.brideria.radiostreams.core.radio.Radio;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

/**
 * Serves two roles. As Radio.RadioChangeListener it receives state and ICY metadata from the
 * player built in playRadio. As AudioFocusable it receives focus gains and losses from the
 * AudioFocusHelper created in onCreate.
 */
public class RadioService extends Service implements Radio.RadioChangeListener, AudioFocusable {
    private static final String TAG = "###" + RadioService.class.getSimpleName() + "###";

    //서비스 명령 브로드캐스트
    private static final String RADIO_SERVICE_BROADCAST_ACTION = "com.sumradio.service.broadcast";
    /**
     * Bundle keys shared by every command path: the int command code, an optional RadioData
     * parcelable, and, for SHUTDOWN only, the number of minutes.
     */
    private static final String RADIO_SERVICE_COMMAND = "RADIO_SERVICE_COMMAND";
    private static final String RADIO_SERVICE_COMMAND_DATA = "RADIO_SERVICE_COMMAND_DATA";
    private static final String RADIO_SERVICE_COMMAND_EXTRA = "RADIO_SERVICE_COMMAND_EXTRA";
    /**
     * Command codes carried under RADIO_SERVICE_COMMAND. onStartCommand copies the code unchanged
     * into a local broadcast, so notification buttons, alarms and binder calls all reach the same
     * switch in TaskCommander.
     */
    private static final int RADIO_SERVICE_COMMAND_PLAY = 1;
    private static final int RADIO_SERVICE_COMMAND_RETRY = 2;
    private static final int RADIO_SERVICE_COMMAND_REPLAY = 3;
    private static final int RADIO_SERVICE_COMMAND_PAUSE = 4;
    private static final int RADIO_SERVICE_COMMAND_STOP = 5;
    private static final int RADIO_SERVICE_COMMAND_SHUTDOWN = 6;
    private static final int RADIO_SERVICE_COMMAND_SHUTDOWN_ONCE_COUNT = 7;
    private static final int RADIO_SERVICE_COMMAND_SHUTDOWN_CANCEL = 8;
    private static final int RADIO_SERVICE_COMMAND_REFRESH_NOTI_PLAYING = 9;
    private static final int RADIO_SERVICE_COMMAND_START_NETSTATS = 10;
    private static final int RADIO_SERVICE_COMMAND_STOP_NETSTATS = 11;
    private static final int RADIO_SERVICE_COMMAND_REFRESH_NOTI = 12;

    //노티 ID
    private static final int RADIO_NOTI_ID_SHUTDOWN = 8400;
    /**
     * RADIO_NOTI_ID_SHUTDOWN and RADIO_NOTI_ID_PULL are notification ids; PULL is the foreground
     * player notification. RADIO_NOTI_ID_SHUTDOWN_CANCEL is used only as the request code of the
     * cancel PendingIntent.
     */
    private static final int RADIO_NOTI_ID_SHUTDOWN_CANCEL = 8403;
    private static final int RADIO_NOTI_ID_PULL = 8409;

    /**
     * Passed as both the duration and the second argument of the TimerUtil2 in refreshNotiTitle,
     * whose onFinishTimer redraws the notification with the streamed title.
     */
    private static final long DURATION_REFRESH_NOTI_TITLE = 5000L;

    //설정 키
    private static final String SAVED_LOCALE = "SAVED_LOCALE";
    /**
     * Preference keys read through CommonUtil.getKeyValue: a saved language code, the
     * traffic-display switch checked in onCreate, and the minute count used by the alarm-driven
     * shutdown.
     */
    private static final String SETTING_NETSTATS = "SETTING_NETSTATS";
    /**
     * Decremented by one on each SHUTDOWN_ONCE_COUNT command. When it drops to zero or below,
     * playback stops and 0 is written back.
     */
    private static final String RADIO_SERVICE_SHUTDOWN_REMAIN_TIME = "RADIO_SERVICE_SHUTDOWN_REMAIN_TIME";

    //상태 리포팅
    private static final int STATE_REPORT_PLAYING = 0;
    /**
     * Result values passed to StateReportTask. PLAYING sends 0 with code "200"; an error sends -1
     * with one of the 90x codes below.
     */
    private static final int STATE_REPORT_ERROR = -1;
    private static final String STATE_REPORT_ERROR_PLAYLIST_CODE = "901";
    private static final String STATE_REPORT_ERROR_DECODING_CODE = "902";
    private static final String STATE_REPORT_ERROR_FILE_STREAM_OPEN = "903";
    private static final String STATE_REPORT_ERROR_NETWORK_ERROR = "904";
    private static final String STATE_REPORT_ERROR_UNKNOWN = "905";

    //라디오 상태
    private static final int NONE = 12;
    /**
     * Status codes kept in iRadioStatus and returned raw by the binder's getState. NONE is 12,
     * above every other code, and is also the value before anything plays.
     */
    private static final int BUFFERING = 1;
    private static final int CONNECTING = 2;
    private static final int RECONNECTING = 3;
    private static final int PLAYING = 4;
    private static final int PAUSED = 5;
    private static final int STOPPED = 6;
    private static final int ERROR = 7;
    private static final int ERROR_PLAYLIST = 8;
    private static final int ERROR_DECODE = 9;
    private static final int ERROR_STREAM = 10;
    private static final int ERROR_NETWORK = 11;

    /**
     * Unknown errors share NONE's value, so getState cannot tell them apart. showPlayNotification
     * takes its NONE branch for them and hides both the resume and pause buttons.
     */
    private static final int ERROR_UNKNOWN = NONE;

    static {
        LOG.w(TAG, "Static 영역 변수들을 초기화 합니다.");
    }

    /**
     * Set to the service in onCreate. The static binder, the notification helpers and the
     * receivers read it from here. showPlayNotification returns at once while it is null.
     */
    public static Context context;

    //체널정보 관리
    public static RadioData radioData;
    /**
     * Station name shown as the notification title. It is taken from RadioData.getSubject when a
     * command carries data whose title has not changed yet; strRadioImageUrl is the station image
     * loaded into the notification.
     */
    public static String strRadioTitle;
    public static String strRadioImageUrl;
    public static String strRadioTitleReal; //실제 방송에서 기기로 로딩될 메타데이터를 저장합니다.
    public static AudioManager audioManager;
    /**
     * Created in onCreate on FROYO and later and cleared in onDestroy. The focus request and
     * abandon helpers do nothing while it is null.
     */
    public static AudioFocusHelper mAudioFocusHelper;

    //라디오객체
    public static Radio radio;

    /**
     * Audio focus as last seen: a successful request or a gain gives Focused, and a loss gives
     * NoFocusCanDuck or NoFocusNoDuck depending on whether ducking is allowed.
     */
    enum AudioFocus {
        NoFocusNoDuck, NoFocusCanDuck, Focused
    }

    /**
     * Starts as NoFocusNoDuck; onCreate requests focus right away, and onDestroy resets it after
     * abandoning focus.
     */
    public static AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    /**
     * Written by radioStateChanged, RadioStateChange and TaskCommander. Read by the notification
     * builder, the receivers, the binder's getState and the background thread of
     * BufferingTimeoutTask.
     */
    public static int iRadioStatus = NONE;
    public static int iRadioCurrentVolume = 0;

    /**
     * Set to true only when a focus loss or a call pauses a PLAYING stream. The focus-gain and
     * call-idle handlers clear it and ask for a replay; a pause made through the PAUSE command
     * does not set it.
     */
    public static boolean wasPlaying = false;

    //파워관련
    public static TelephonyManager telephonyManager;
    /**
     * Kept so onDestroy can unregister exactly the receivers onCreate registered. The Bluetooth
     * receiver stays null below HONEYCOMB.
     */
    public static HeadSetReceiver headSetReceiver;
    public static BluetoothsStateReceiver bluetoothsStateReceiver;
    public static PowerManager powerManager;
    /**
     * Partial CPU wake lock, created lazily by wakeLockCpuAcquire and nulled on release, so each
     * acquire after a release builds a fresh lock; wifiLock below follows the same pattern.
     */
    public static PowerManager.WakeLock wakeLock;
    public static NotificationManager notifyManager;
    public static WifiManager wifiManager;
    /**
     * True between onBind or onRebind and onUnbind. When a sleep timer ends, the service stops
     * itself only if no client is bound.
     */
    public static boolean isBind = false;

    //이미지 로더
    public static ImageLoader imageLoader;

    //인터넷 속도 체크 용도
    public static long lPrevUsedTraffic = 0;
    /**
     * At most one traffic task and one buffering watchdog are kept at a time. Starting a traffic
     * task cancels the previous one; a buffering watchdog that is still running is kept instead of
     * replaced.
     */
    public static StatsCheckTask taskNetworkStats = null;
    public static BufferingTimeoutTask taskBufferingTimeout = null;
    public static StateReportTask stateReportTask = null;
    public static WifiManager.WifiLock wifiLock;
    /**
     * Countdown for the sleep timer started by SHUTDOWN. It is cancelled by SHUTDOWN_CANCEL, by a
     * new SHUTDOWN and in onDestroy.
     */
    public static TimerUtil2 shutdownTimer = null;
    /**
     * Local receiver that executes every broadcast command. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    public static TaskCommander taskCommander;

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same static stub. Its methods only post local broadcasts or read
        // static fields.
        isBind = true;
        LOG.w(TAG, "onBind()");
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        isBind = true;
        LOG.w(TAG, "onRebind()");
    }

    /**
     * Returning true makes the system call onRebind instead of onBind when a client binds again,
     * and onRebind sets isBind back to true.
     */
    public boolean onUnbind(Intent intent) {
        isBind = false;
        LOG.w(TAG, "onUnbind()");
        return true;
    }

    /**
     * Called with the stream's ICY metadata. For each key containing "title" in any case, the
     * value is pushed to the remote callbacks, stored in radioData when it is a new title, and a
     * notification redraw is requested from TaskCommander. Entries with empty keys are skipped; a
     * null argument does nothing.
     */
    public void radioMetadataChanged(IcyMetadata mdata) {
        LOG.e(TAG, "radioMetadataChange 들어옴 : " + (mdata == null ? "null" : mdata.toString()));

        if (mdata != null) {
            //들어온 데이터를 순회 합니다.
            for (Map.Entry<String, String> entry : mdata.radioMetaMap.entrySet()) {
                String key = entry.getKey();
                String title = entry.getValue();

                LOG.w(TAG, "radioMetadataChanged key=[" + key + "] value=[" + title + "]");

                //키 값이 비어 있는 경우 패스
                if(CommonUtil.isEmpty(key)) continue;

                //방에서 제목이 들어오는경우
                if (key.toLowerCase().contains("title")) {
                    //받지 않을 제목의 경우 무시 합니다.
                    if(radioData != null && !CommonUtil.isEmpty(radioData.getLink()) && radioData.getLink().startsWith("rtsp")) {
                        // Titles from rtsp links are dropped. The return leaves the whole method,
                        // so later map entries are not examined either.
                        LOG.e(TAG, "RTSP로 시작하는 방송에 대한 제목을 받지 않습니다. [받은제목] : " + title);
                        return;
                    } else if(radioData != null && !CommonUtil.isEmpty(title) && "<no title>".equalsIgnoreCase(title)) {
                        // Same early return for the literal "<no title>", compared ignoring case.
                        LOG.e(TAG, "<No Title> 문구에 대해 제목으로 지정하지 않습니다.");
                        return;
                    } else {
                        ///////////////////////////////////////////////////////////////////////
                        //브로드 캐스팅 전송
                        if(!CommonUtil.isEmpty(title) && mCallbackRadio != null) {
                            // beginBroadcast takes a snapshot of the registered callbacks and must
                            // be paired with finishBroadcast. A failing client is logged, and the
                            // loop goes on to the next one.
                            final int numClients = mCallbackRadio.beginBroadcast();
                            for (int i = 0; i < numClients; i++) {
                                try {
                                    IRadioServiceCallback radioCallback = mCallbackRadio.getBroadcastItem(i);
                                    if (radioCallback != null) {
                                        // The first argument is always the empty string here; only
                                        // the streamed title is sent.
                                        radioCallback.onRadioTitle("", title);
                                    }
                                } catch (Exception e) {
                                    LOG.printStackTrace(e);
                                }
                            }
                            mCallbackRadio.finishBroadcast();
                        }
                    }

                    //제목이 바뀐 경우 글로벌 변수에 저장해 둔다.
                    if (!CommonUtil.isEmpty(title) && !title.trim().equalsIgnoreCase(strRadioTitleReal)) {
                        // Reached only when the trimmed title differs from the stored one,
                        // ignoring case. While strRadioTitleReal is null, equalsIgnoreCase returns
                        // false, so any non-empty title counts as new. Example: with "Song A"
                        // stored, an incoming " song a " is ignored.
                        strRadioTitleReal = new String(title);
                        if (radioData != null) {
                            // On the first change (flag 0), the station name moves to subject2 and
                            // the song title takes subject; later changes only overwrite subject.
                            // Example: subject "Jazz FM" becomes subject2 "Jazz FM", subject
                            // becomes "Song A", and the flag becomes 1.
                            if (radioData.getChangedTitle() == 0) {
                                //1로 변경
                                radioData.setSubject2(radioData.getSubject());
                                radioData.setSubject(strRadioTitleReal);
                                radioData.setChangedTitle(1);

                                //상태도 현재 상태로 갱신
                                radioData.setState(iRadioStatus);
                            } else
                                radioData.setSubject(strRadioTitleReal);
                        }

                        //브로드 케스트 리시버 체크
                        LocalBroadcastManager localBroadcastManager =
                                LocalBroadcastManager.getInstance(context);
                        // The redraw goes through TaskCommander's REFRESH_NOTI case. That case
                        // runs refreshNotiTitle, which shows strRadioTitleReal when its timer
                        // ends.
                        if (localBroadcastManager != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_REFRESH_NOTI);

                            Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                            intent.putExtras(bundle);
                            localBroadcastManager.sendBroadcast(intent);
                            LOG.v(TAG, "상태바 노래제목 갱신요청");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void radioStateChanged(Radio.RadioState state) {
        LOG.e(TAG, "radioStateChanged() : " + state);
        switch (state) {
            case RADIO_STATE_BUFFERING:
                LOG.d(TAG, "radioStateChanged() :: Status: Buffering");
                iRadioStatus = BUFFERING;
                // iRadioStatus must be set before showPlayNotification, because that method picks
                // the button visibility and the channel image from it.
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, context.getString(R.string.radio_service_buffering), context.getString(R.string.radio_service_buffering));
                //버퍼링 타임 아우트 체크를 건다.
                if(CommonUtil.getKeyValue(context, "AUTO_RETRY", false)) {
                    if (taskBufferingTimeout != null) {
                        //이미 동작중이면 패스
                        if(taskBufferingTimeout.isRunning()) return;
                        // A watchdog that is still running made the method return just above, so
                        // repeated BUFFERING events do not restart the wait. A finished watchdog
                        // is dropped and replaced.
                        taskBufferingTimeout.taskCancel();
                        taskBufferingTimeout = null;
                    }

                    taskBufferingTimeout = new BufferingTimeoutTask(context);
                    // THREAD_POOL_EXECUTOR lets this run beside StatsCheckTask. That task loops
                    // until its flag clears, and on HONEYCOMB and later, plain execute would queue
                    // both tasks on one serial thread.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                        taskBufferingTimeout.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        taskBufferingTimeout.execute();
                }
                break;
            case RADIO_STATE_CONNECTING:
                LOG.d(TAG, "radioStateChanged() :: Status: Connecting");
                iRadioStatus = CONNECTING;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, context.getString(R.string.radio_service_connecting), context.getString(R.string.radio_service_connecting));
                break;
            case RADIO_STATE_RECONNECTING:
                LOG.d(TAG, "radioStateChanged() :: Status: Reconnecting");
                iRadioStatus = RECONNECTING;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, context.getString(R.string.radio_service_reconnecting), context.getString(R.string.radio_service_connecting));
                break;
            case RADIO_STATE_PLAYING:
                LOG.d(TAG, "radioStateChanged() :: Status: Playing");
                iRadioStatus = PLAYING;
                showPlayNotification(R.drawable.noti_icon_play, strRadioTitle, context.getString(R.string.radio_service_playing), context.getString(R.string.radio_service_playing));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    // Reports a successful start with code "200"; one report task is created per
                    // PLAYING event.
                    stateReportTask = new StateReportTask(context, radioData, STATE_REPORT_PLAYING, "200", "");
                    stateReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    stateReportTask = new StateReportTask(context, radioData, STATE_REPORT_PLAYING, "200", "");
                    stateReportTask.execute();
                }
                break;
            case RADIO_STATE_PAUSE:
                LOG.d(TAG, "radioStateChanged() :: Status: Pause");
                iRadioStatus = PAUSED;
                showPlayNotification(R.drawable.noti_icon_pause, strRadioTitle, context.getString(R.string.radio_service_pause), context.getString(R.string.radio_service_pause));
                break;
            case RADIO_STATE_STOPPED:
                LOG.w(TAG, "radioStateChanged() :: Status: Stopped");
                iRadioStatus = STOPPED;
                showPlayNotification(R.drawable.noti_icon_pause, strRadioTitle, context.getString(R.string.radio_service_stopped), context.getString(R.string.radio_service_stopped));
                break;
            case RADIO_STATE_ERROR:
                String strErrMsg = "";
                String strErrCode = "";
                // With no player, the error falls back to RADIO_ERROR_NONE and so to the default
                // branch, which reports code 905.
                Radio.RadioError radioError = (radio != null) ? radio.getRadioError() : Radio.RadioError.RADIO_ERROR_NONE;
                switch (radioError) {
                    case RADIO_ERROR_PLAYLIST_PARSING:
                        LOG.e(TAG, "ERROR DESC: Playlist Parsing Error");
                        strErrMsg = context.getString(R.string.radio_service_error_parse);
                        iRadioStatus = ERROR_PLAYLIST;
                        strErrCode = STATE_REPORT_ERROR_PLAYLIST_CODE;
                        break;
                    case RADIO_ERROR_DECODING:
                        LOG.e(TAG, "ERROR DESC: Decoding Error");
                        strErrMsg = context.getString(R.string.radio_service_error_decode);
                        iRadioStatus = ERROR_DECODE;
                        strErrCode = STATE_REPORT_ERROR_DECODING_CODE;
                        break;
                    case RADIO_ERROR_FILE_STREAM_OPEN:
                        LOG.e(TAG, "ERROR DESC: Stream Open Error");
                        strErrMsg = context.getString(R.string.radio_service_error_stream);
                        iRadioStatus = ERROR_STREAM;
                        strErrCode = STATE_REPORT_ERROR_FILE_STREAM_OPEN;
                        break;
                    case RADIO_ERROR_NETWORK_ERROR:
                        LOG.e(TAG, "ERROR DESC: Network Error");
                        strErrMsg = context.getString(R.string.radio_service_error_network);
                        iRadioStatus = ERROR_NETWORK;
                        strErrCode = STATE_REPORT_ERROR_NETWORK_ERROR;
                        break;
                    default:
                        LOG.e(TAG, "ERROR DESC: unknown error");
                        strErrMsg = context.getString(R.string.radio_service_error_unknown);
                        iRadioStatus = ERROR_UNKNOWN;
                        strErrCode = STATE_REPORT_ERROR_UNKNOWN;
                }
                // The title stays the station name, and the error text goes into both the status
                // line and the ticker.
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, strErrMsg, strErrMsg);

                //서비스 관리단에 리포팅
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    stateReportTask = new StateReportTask(context, radioData, STATE_REPORT_ERROR, strErrCode, "");
                    stateReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    stateReportTask = new StateReportTask(context, radioData, STATE_REPORT_ERROR, strErrCode, "");
                    stateReportTask.execute();
                }

                break;
            default:
                // Any state not listed maps to ERROR_UNKNOWN without touching the notification.
                iRadioStatus = ERROR_UNKNOWN;
                break;
        }
    }

    /**
     * Internal counterpart of radioStateChanged that takes the service's own int codes. It only
     * sets iRadioStatus and redraws the notification, with no reports and no buffering watchdog.
     * The pause, stop and reconnect helpers and playRadio's failure paths use it.
     */
    public void RadioStateChange(int state) {

        String strErrMsg = "";

        switch(state) {
            case BUFFERING:
                LOG.d(TAG, "radioStateChanged() :: Status: Buffering");
                iRadioStatus = BUFFERING;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, context.getString(R.string.radio_service_buffering), context.getString(R.string.radio_service_buffering));
                break;
            case CONNECTING:
                LOG.d(TAG, "radioStateChanged() :: Status: Connecting");
                iRadioStatus = CONNECTING;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, context.getString(R.string.radio_service_connecting), context.getString(R.string.radio_service_connecting));
                break;
            case RECONNECTING:
                LOG.d(TAG, "radioStateChanged() :: Status: Reconnecting");
                iRadioStatus = RECONNECTING;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, context.getString(R.string.radio_service_reconnecting), context.getString(R.string.radio_service_reconnecting));
                break;
            case PLAYING:
                LOG.d(TAG, "radioStateChanged() :: Status: Playing");
                iRadioStatus = PLAYING;
                showPlayNotification(R.drawable.noti_icon_play, strRadioTitle, context.getString(R.string.radio_service_playing), context.getString(R.string.radio_service_playing));
                break;
            case PAUSED:
                LOG.d(TAG, "radioStateChanged() :: Status: Pause");
                iRadioStatus = PAUSED;
                showPlayNotification(R.drawable.noti_icon_pause, strRadioTitle, context.getString(R.string.radio_service_pause), context.getString(R.string.radio_service_pause));
                break;
            case STOPPED:
                LOG.w(TAG, "radioStateChanged() :: Status: Stopped");
                iRadioStatus = STOPPED;
                showPlayNotification(R.drawable.noti_icon_pause, strRadioTitle, context.getString(R.string.radio_service_stopped), context.getString(R.string.radio_service_stopped));
                break;
            // The generic ERROR code is stored as ERROR_UNKNOWN, that is 12, which the
            // notification treats like NONE.
            case ERROR:
                LOG.e(TAG, "ERROR DESC: unknown error");
                strErrMsg = context.getString(R.string.radio_service_error_unknown);
                iRadioStatus = ERROR_UNKNOWN;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, strErrMsg, strErrMsg);
                break;
            case ERROR_PLAYLIST:
                strErrMsg = context.getString(R.string.radio_service_error_parse);
                LOG.e(TAG, "ERROR DESC: Playlist Parsing Error");
                iRadioStatus = ERROR_PLAYLIST;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, strErrMsg, strErrMsg);
                break;
            case ERROR_DECODE:
                LOG.e(TAG, "ERROR DESC: Decoding Error");
                strErrMsg = context.getString(R.string.radio_service_error_decode);
                iRadioStatus = ERROR_DECODE;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, strErrMsg, strErrMsg);
                break;
            case ERROR_STREAM:
                LOG.e(TAG, "ERROR DESC: Stream Open Error");
                strErrMsg = context.getString(R.string.radio_service_error_stream);
                iRadioStatus = ERROR_STREAM;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, strErrMsg, strErrMsg);
                break;
            case ERROR_NETWORK:
                LOG.e(TAG, "ERROR DESC: Network Error");
                strErrMsg = context.getString(R.string.radio_service_error_network);
                iRadioStatus = ERROR_NETWORK;
                showPlayNotification(R.drawable.noti_icon, strRadioTitle, strErrMsg, strErrMsg);
                break;
            default:
                iRadioStatus = ERROR_UNKNOWN;
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LOG.i(TAG, "RadioService::onCreate()");

        //컨텍스트 초기화
        context = this;

        //파워매니저 초기화
        powerManager = (PowerManager) RadioService.this.getSystemService(Context.POWER_SERVICE);
        //와이파이 서비스 초기화
        wifiManager = (WifiManager) RadioService.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //노티 매니저
        notifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        //오디오 매니져 시작
        audioManager = (AudioManager) RadioService.this.getSystemService(Context.AUDIO_SERVICE);

        //오디오 포커스 매니저 시작
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Audio focus is requested once, below, before anything plays. On platforms older than
            // FROYO, focus is simply taken as held.
            mAudioFocusHelper = new AudioFocusHelper(audioManager, this);
        } else {
            RadioService.mAudioFocus = AudioFocus.Focused; // no focus feature, so we always "have" audio focus
        }

        //오디오 포커스 요청
        tryToGetAudioFocus();

        //이미지 로더초기화
        imageLoader = ImageDownloader.getImageLoader(RadioService.this.getApplicationContext());

        //루틴 처리 브로트 캐스트 생성
        taskCommander = new TaskCommander();

        // Commands are sent without categories. An intent with no categories passes any filter's
        // category test, so adding DEFAULT does not exclude them.
        IntentFilter intentFilter = new IntentFilter(RADIO_SERVICE_BROADCAST_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(taskCommander
                , intentFilter);

        //헤드셋 브로드 캐스트 생성
        headSetReceiver = new HeadSetReceiver();
        // The headset receiver is registered with the system rather than with
        // LocalBroadcastManager, because ACTION_HEADSET_PLUG comes from the platform.
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headSetReceiver, filter);

        // Bluetooth connection changes are watched only on HONEYCOMB and later; onDestroy applies
        // the same version check before unregistering.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            bluetoothsStateReceiver = new BluetoothsStateReceiver();
            IntentFilter bluetoothStateFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            registerReceiver(bluetoothsStateReceiver, bluetoothStateFilter);
        }

        //데이터 사용량 체크여부
        if(CommonUtil.getKeyValue(RadioService.context, SETTING_NETSTATS, false))
            //실시간 사용량 표기용 쓰레드 생성
            startNetStatsTask();

        //언어설정 체크
        updateConfiguration();
    }

    /******
     * 컨트롤 타워
     */
    public void tryToGetAudioFocus() {
        // Requests focus only when it is not already held and a helper exists. A refused request
        // leaves mAudioFocus unchanged.
        if (mAudioFocus != AudioFocus.Focused &&
                mAudioFocusHelper != null && mAudioFocusHelper.requestFocus()) {
            mAudioFocus = AudioFocus.Focused;
        }
        LOG.e(TAG,"tryToGetAudioFocus() : 라디오 포커스 요청됨 : " + mAudioFocus);
    }

    public void giveUpAudioFocus() {
        // Abandons focus only when it is held; if abandonFocus fails, the state stays Focused.
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;

        LOG.e(TAG,"giveUpAudioFocus() : 라디오 포커스 해제됨 : " + mAudioFocus);
    }

    public void onGainedAudioFocus() {
        // Called by AudioFocusHelper. The resume is sent as a REPLAY command rather than a call to
        // radio.play, so playback restarts from radioData's link with a new player and the locks
        // are acquired again.
        mAudioFocus = AudioFocus.Focused;
        LOG.e(TAG, "onGainedAudioFocus() - 라디오 포커스됨 : " + AudioFocus.Focused);

        // Resumes only if a focus loss or a call caused the pause (wasPlaying) and the status is
        // still PAUSED.
        if (RadioService.wasPlaying && iRadioStatus == PAUSED) {
            RadioService.wasPlaying = false;

            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.this.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_REPLAY);
                bundle.putParcelable(RADIO_SERVICE_COMMAND_DATA, radioData);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
            }

            LOG.e(TAG, "이전 재생중인 라디오를 다시 재생합니다.");
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // A loss while PLAYING pauses through pausePlaying directly, so the wake and Wi-Fi locks
        // stay held. A loss in any other state only records the focus value.
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
        LOG.e(TAG, "onLostAudioFocus() - 라디오 포커스 해제됨 CanDuck : "+ canDuck);

        if (iRadioStatus == PLAYING) {
            //이전 재생중인 것이 있으면 다시 재생하기 위해 boolean 변수를 true 로 설정 합니다.
            pausePlaying();
            RadioService.wasPlaying = true;

            LOG.e(TAG, "재생중인 라디오를 일시정지 합니다.");
        }
    }

    public void updateConfiguration() {
        // Applies the saved language to the service's resources so the notification strings match
        // it. An empty value leaves the configuration alone.
        String getLang = CommonUtil.getKeyValue(context, SAVED_LOCALE, "");
        LOG.e(TAG, "updateConfiguration getLang : " + getLang);
        if (!CommonUtil.isEmpty(getLang)) {
            Configuration configuration = new Configuration();

            Locale locale;
            // Two codes map to the Chinese script locales. Only the generic branch also calls
            // Locale.setDefault: "ko" makes new Locale("ko") the default, while "zh_rcn" leaves
            // the default unchanged.
            if (getLang.equals("zh_rcn"))
                locale = Locale.SIMPLIFIED_CHINESE;
            else if (getLang.equals("zh_rtw"))
                locale = Locale.TRADITIONAL_CHINESE;
            else {
                locale = new Locale(getLang);
                Locale.setDefault(locale);
            }

            configuration.locale = locale;
            // Applied to the service's own resources, which getString reads for every notification
            // text built afterwards.
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
    }

    /******** 네트워크 사용유량 표시요청 ***/

    /**
     * 네트워크 사용유량 조회 쓰레드 시작
     */
    public void startNetStatsTask() {
        //이전 사용량 조회 중인 경우 중지 후 다시 시작
        if (taskNetworkStats != null) {
            // Cancelling only clears the old task's flag. Its loop ends after its current
            // one-second sleep, so the old and new tasks can briefly overlap.
            taskNetworkStats.taskCancel();
            taskNetworkStats = null;
        }

        // Counters restart at zero in onPreExecute, so a restart loses the running total.
        taskNetworkStats = new StatsCheckTask(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            taskNetworkStats.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            taskNetworkStats.execute();
    }

    /**
     * Does nothing when no task exists. Afterwards the binder's getNetStats returns null.
     */
    public void stopNetStatsTask() {
        if (taskNetworkStats != null) {
            taskNetworkStats.taskCancel();
            taskNetworkStats = null;
        }
    }


    /**
     * 일정 시간 후 상태바 제목 갱신
     */
    public void refreshNotiTitle() {
        try {
            // A new timer is made on each call and is not stored in a field, so overlapping
            // requests each redraw once. onTick is empty; only the finish matters.
            TimerUtil2 refreshTimer = new TimerUtil2(DURATION_REFRESH_NOTI_TITLE, DURATION_REFRESH_NOTI_TITLE, new TimerUtil2.TimerFinishListener() {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinishTimer() {
                    // Redraws with the station name as title and the streamed song title as both
                    // status and ticker, using the default icon whatever iRadioStatus is.
                    showPlayNotification(R.drawable.noti_icon,
                            strRadioTitle,
                            strRadioTitleReal,
                            strRadioTitleReal);
                }
            });

            refreshTimer.start();
        } catch (Exception e) {
            LOG.printStackTrace(e);
            LOG.e(TAG, "상태바 라디오 제목 갱신하던 도중 오류발생");
        }
    }

    /**
     * 전화요청 대응
     */
    public void ringCheck() {
        // Registers a new PhoneStateListener each time it is called. Ringing or off-hook while
        // PLAYING pauses playback and sets wasPlaying; a return to idle replays only if wasPlaying
        // was set.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        LOG.e(TAG, "TelephonyManager.CALL_STATE_IDLE");
                        //이전 재생하던 것이 있엇으면 다시 재생한다.
                        if (RadioService.wasPlaying) {
                            // Cleared before the replay so that a second IDLE event does not send
                            // another one.
                            RadioService.wasPlaying = false;

                            //broadcasts the Intent to receivers in this app.
                            LocalBroadcastManager localBroadcastManager =
                                    LocalBroadcastManager.getInstance(RadioService.this.context);
                            if (localBroadcastManager != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_REPLAY);
                                bundle.putParcelable(RADIO_SERVICE_COMMAND_DATA, radioData);

                                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                                intent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(intent);
                                LOG.w(TAG, "전화가 끝났음으로 다시 재생 요청합니다.");
                            }
                        } else {
                            LOG.i(TAG, "기존에 재생되었던 것이 없음으로 재생하지 않습니다.");
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        LOG.e(TAG, "TelephonyManager.CALL_STATE_OFFHOOK");
                        // Off-hook also covers outgoing calls, which never ring, so both states
                        // need the same pause.
                        if (iRadioStatus == PLAYING) {

                            LOG.i(TAG, "라디오가 재생되고있었음");

                            //이전 재생중인 라디오가 있으면 일시정지를 시키고 다시 재생 할 수 있도록 boolean 변수를 true 로 설정 합니다.
                            pausePlaying();
                            RadioService.wasPlaying = true;
                        } else {
                            LOG.i(TAG, "라디오가 재생되고 있지않았음");
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        LOG.e(TAG, "TelephonyManager.CALL_STATE_RINGING");
                        if (iRadioStatus == PLAYING) {

                            LOG.i(TAG, "라디오가 재생되고있었음");

                            //이전 재생중인 라디오가 있으면 일시정지를 시키고 다시 재생 할 수 있도록 boolean 변수를 true 로 설정 합니다.
                            pausePlaying();
                            RadioService.wasPlaying = true;
                        } else {
                            LOG.i(TAG, "라디오가 재생되고 있지않았음");
                        }
                        break;
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /***
     * 전달받은 명령을 로컬 브로드캐스트로 전달
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Entry point for started-service intents: notification buttons, the shutdown alarm and
        // any startService call. The command is re-sent as a local broadcast, so TaskCommander is
        // the single place that acts on it.
        LOG.i(TAG, "onStartCommand");

        if (intent != null && intent.getExtras() != null) {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.this.context);
            if (localBroadcastManager != null) {
                try {
                    Bundle bundle = intent.getExtras();
                    // Only the command code and the RadioData are copied;
                    // RADIO_SERVICE_COMMAND_EXTRA is not. A SHUTDOWN arriving here therefore
                    // reaches TaskCommander with min -1 and stops there. A missing code is
                    // forwarded as -1, which matches no case.
                    int cmdType = bundle.getInt(RADIO_SERVICE_COMMAND, -1);
                    RadioData cmtData = (RadioData) bundle.getParcelable(RADIO_SERVICE_COMMAND_DATA);
                    LOG.i(TAG, "onStartCommand -> broadcasting :: 받은값: cmdType : " + cmdType + ", cmtData : " + cmtData);

                    Bundle broadBundle = new Bundle();
                    broadBundle.putInt(RADIO_SERVICE_COMMAND, cmdType);
                    broadBundle.putParcelable(RADIO_SERVICE_COMMAND_DATA, cmtData);

                    Intent broadIntent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                    broadIntent.putExtras(broadBundle);
                    localBroadcastManager.sendBroadcast(broadIntent);
                } catch (Exception e) {
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method with a null intent, which the check above skips.
        return START_STICKY;
    }

    public void resumePlaying() {
        LOG.i(TAG, "resumePlaying");

        if (radio != null) {
            if (radio.isPaused())
                radio.play();
        }
    }

    public void pausePlaying() {
        LOG.i(TAG, "pausePlaying");

        // Pauses without releasing the player, then sets PAUSED and redraws the notification. With
        // no player, the paused notification is still shown.
        if (radio != null) {
            radio.pause();
        }

        RadioStateChange(PAUSED);
    }

    public void stopPlaying() {
        LOG.i(TAG, "stopPlaying");

        if (radio != null) {
            // Releasing and nulling the player means the next play must build a new
            // ExoplayerRadio.
            radio.release();
            radio = null;
        }

        RadioStateChange(STOPPED);
    }

    public void reconnectPlaying() {
        LOG.i(TAG, "Reconnecting Play");

        if (radio != null) {
            radio.release();
            radio = null;
        }

        // Shows RECONNECTING; the RETRY command that calls this then builds a new player.
        RadioStateChange(RECONNECTING);
    }

    public void stopPlayingWithoutNoti() {
        LOG.i(TAG, "stopPlayingWithoutNoti");

        // Used before PLAY and REPLAY so the old player is dropped without showing a STOPPED
        // notification. iRadioStatus keeps its last value until the new player reports.
        if (radio != null) {
            radio.release();
            radio = null;
        }
    }

    public void onDestroy() {
        // Teardown roughly reverses setup: locks, the player and the sleep timer go first, then
        // the receivers, the traffic task and audio focus.
        super.onDestroy();
        LOG.d(TAG, "RadioService :: onDestroy()");
        wakeLockCpuRelease();
        wifiLockRelease();
        stopPlaying();

        //알람 노티를 삭제한다.
        cancelNotification(context, RADIO_NOTI_ID_SHUTDOWN);

        //셧다운 타이머 제거
        if (shutdownTimer != null && shutdownTimer.isRunning()) {
            LOG.e(TAG, "사용자에 의해 셧다운이 취소되었습니다.");
            shutdownTimer.cancel();
            shutdownTimer = null;
        }

        //부가적인 브로트 캐스트 리시버 해지함.
        if (taskCommander != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(taskCommander);
            taskCommander = null;
        }

        if (headSetReceiver != null) {
            unregisterReceiver(headSetReceiver);
            headSetReceiver = null;
            LOG.e(TAG, "이어폰 리시버를 해지합니다.");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (bluetoothsStateReceiver != null) {
                unregisterReceiver(bluetoothsStateReceiver);
                bluetoothsStateReceiver = null;
                LOG.e(TAG, "블루투스 리시버를 해지합니다.");
            }
        }

        //사용량 체크 테스크 해지
        stopNetStatsTask();


        //오디오포커스 정지
        giveUpAudioFocus();

        // giveUpAudioFocus runs before the helper is nulled, because it does nothing without a
        // helper.
        mAudioFocus = AudioFocus.NoFocusNoDuck;
        mAudioFocusHelper = null;

        audioManager = null;
    }

    public PendingIntent getShutdownAlaramPendingIntent() {
        // Builds the alarm's service intent for SHUTDOWN_ONCE_COUNT. Request code 8402 with the
        // same component yields a matching PendingIntent every time, since matching ignores
        // extras, so unregisterAlaram can cancel an alarm set with an earlier instance.
        Bundle bundle = new Bundle();
        bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_SHUTDOWN_ONCE_COUNT);

        Intent intent = new Intent(RadioService.context, RadioService.class);
        intent.putExtras(bundle);
        return PendingIntent.getService(RadioService.this.getApplicationContext(), 8402, intent, 0);
    }

    /****************************************
     * 알림 등록하기
     ****************************************/
    public void registerRepeatAlaram(long trigerTime, PendingIntent pendingIntent) throws Exception {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at a wall-clock time even while the device sleeps, then repeats every
        // 60,000 ms. With the shutdown PendingIntent, this delivers one SHUTDOWN_ONCE_COUNT per
        // minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigerTime, 60000L, pendingIntent);
    }

    public void registerAlaram(long trigerTime, PendingIntent pendingIntent) throws Exception {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, trigerTime, pendingIntent);
    }

    public void unregisterAlaram(PendingIntent pendingIntent) throws Exception {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel removes every alarm whose intent matches the given PendingIntent.
        alarmManager.cancel(pendingIntent);
        LOG.e(TAG, "알람해제 요청을 하였습니다.");
    }

    public boolean isActivatedAlaram(int noti_id) {
        Intent alarmIntent = new Intent(context, RadioService.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null sender
        // means one with request code noti_id already exists. The intent carries no extras, which
        // matching ignores anyway.
        PendingIntent sender = PendingIntent.getService(context, noti_id, alarmIntent, PendingIntent.FLAG_NO_CREATE);
        boolean alarmUp = (sender != null);
        LOG.w("Alaram Registered. : " + noti_id);
        return alarmUp;
    }

    public void showPlayNotification(int iconResource, String title, String message, String nofiMessage) {
        // Builds the ongoing player notification and makes it the foreground notification under
        // RADIO_NOTI_ID_PULL. title and message fill the custom layout, nofiMessage becomes the
        // ticker, and iconResource selects the small icon; the buttons follow iRadioStatus.
        if(context == null) return;

        //키값을 강제로 초기화 해줍니다...
        cancelNotification(context, RADIO_NOTI_ID_PULL);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(RadioService.context, Main2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("RADIO_TAB_CHANGE", Main2.ID_PLAYER);
        // Tapping the notification opens Main2 on its player tab. FLAG_UPDATE_CURRENT keeps the
        // PendingIntent with request code 8410 but refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(RadioService.this.getApplicationContext(), 8410, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteView = new RemoteViews(getPackageName(),
                R.layout.radio_remoteview);
        remoteView.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon);
        remoteView.setTextViewText(R.id.txNotiTitle, title);
        remoteView.setTextViewText(R.id.txNotiStatus, message);

        // Active states show pause, PAUSED and STOPPED show resume, and NONE hides both. The error
        // codes 8 to 11 match no case, so the buttons keep the layout's own visibility.
        switch (iRadioStatus) {
            case BUFFERING:
            case CONNECTING:
            case RECONNECTING:
                remoteView.setViewVisibility(R.id.btnNotiResume, View.GONE);
                remoteView.setViewVisibility(R.id.btnNotiPause, View.VISIBLE);
                LOG.e(TAG, "NOTIFICATION STATE_BUFFER OR CONNECTING");
                break;
            case PLAYING:
                remoteView.setViewVisibility(R.id.btnNotiResume, View.GONE);
                remoteView.setViewVisibility(R.id.btnNotiPause, View.VISIBLE);
                LOG.e(TAG, "NOTIFICATION RADIO_STATE_PLAYING");
                remoteView.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon_play);
                break;
            case PAUSED:
                remoteView.setViewVisibility(R.id.btnNotiResume, View.VISIBLE);
                remoteView.setViewVisibility(R.id.btnNotiPause, View.GONE);
                LOG.e(TAG, "NOTIFICATION RADIO_STATE_PAUSED");
                remoteView.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon_pause);
                break;
            case STOPPED:
                remoteView.setViewVisibility(R.id.btnNotiResume, View.VISIBLE);
                remoteView.setViewVisibility(R.id.btnNotiPause, View.GONE);
                LOG.e(TAG, "NOTIFICATION RADIO_STATE_STOPPED");
                remoteView.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon_pause);
                break;
            case NONE:
                remoteView.setViewVisibility(R.id.btnNotiResume, View.GONE);
                remoteView.setViewVisibility(R.id.btnNotiPause, View.GONE);
                LOG.e(TAG, "NOTIFICATION RADIO_STATE_NONE");
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_REPLAY);
        Intent resumeIntent = new Intent(RadioService.context, RadioService.class);
        resumeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        resumeIntent.putExtras(bundle);
        // Three service PendingIntents with distinct request codes, 8411 to 8413. Because matching
        // ignores extras, the separate codes keep them from replacing each other. Their commands
        // come back through onStartCommand.
        final PendingIntent resumePending = PendingIntent.getService(RadioService.context, 8411, resumeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        bundle = new Bundle();
        bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_PAUSE);
        Intent pauseIntent = new Intent(RadioService.context, RadioService.class);
        pauseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        pauseIntent.putExtras(bundle);
        final PendingIntent pausePending = PendingIntent.getService(RadioService.context, 8412, pauseIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        bundle = new Bundle();
        bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_STOP);
        Intent stopIntent = new Intent(RadioService.context, RadioService.class);
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        stopIntent.putExtras(bundle);
        final PendingIntent stopPending = PendingIntent.getService(RadioService.context, 8413, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        remoteView.setOnClickPendingIntent(R.id.btnNotiResume, resumePending);
        remoteView.setOnClickPendingIntent(R.id.btnNotiPause, pausePending);
        remoteView.setOnClickPendingIntent(R.id.btnNotiStop, stopPending);

        // HONEYCOMB and later build the notification through NotificationCompat; older versions
        // use the Notification constructor below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            final NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(RadioService.context);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // On O and later a channel is required. The group and the silent,
                    // non-vibrating "player" channel are created on demand, the channel only when
                    // it is absent.
                    notificationManager.createNotificationChannelGroup(
                            new NotificationChannelGroup("Execution"
                                    , "Execution"));
                    NotificationChannel channel = new NotificationChannel("player"
                            , RadioService.context.getString(R.string.notification_channel_message_title)
                            , NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableVibration(false);
                    channel.setSound(null, null);
                    channel.setDescription(RadioService.context.getString((R.string.notification_channel_message_description)));
                    channel.setGroup("Execution");

                    if (notificationManager.getNotificationChannel(channel.getId()) == null) {
                        notificationManager.createNotificationChannel(channel);
                    }
                    notiBuilder.setChannelId(channel.getId());
                }
                // On LOLLIPOP and later, the color and the small icons are looked up by resource
                // name; the passed iconResource only decides which name is used.
                notiBuilder.setColor(getIconBackgroundColor(RadioService.context, "push_icon_bg_color"));
                notiBuilder.setCategory(NotificationCompat.CATEGORY_EVENT);

                if(iconResource == R.drawable.noti_icon_pause) {
                    notiBuilder.setSmallIcon(getIconResource(RadioService.context, "noti2_icon_pause"));
                } else if (iconResource == R.drawable.noti_icon_play) {
                    notiBuilder.setSmallIcon(getIconResource(RadioService.context, "noti2_icon_play"));
                } else {
                    notiBuilder.setSmallIcon(getIconResource(RadioService.context, "noti2_icon"));
                }
            } else
                notiBuilder.setSmallIcon(iconResource);


            // Title and text stay empty because the RemoteViews layout set by setContent carries
            // them.
            notiBuilder.setContentTitle("");             //사용하지 않음
            notiBuilder.setContentText("");            //사용하지 않음
            notiBuilder.setTicker(nofiMessage);
            notiBuilder.setAutoCancel(false);
            notiBuilder.setOngoing(true);
            notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notiBuilder.setContentIntent(pendingIntent);
            notiBuilder.setContent(remoteView);

            //이미지 처리
            if (imageLoader != null && !CommonUtil.isEmpty(strRadioImageUrl)) {
                // With an image URL, the foreground call waits for the load to end. Each outcome
                // (success, failure or cancel) calls startForeground once, so the notification
                // appears after the load rather than right away.
                imageLoader.loadImage(strRadioImageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notiBuilder.build());
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            // The builder holds remoteView by reference, so setting the bitmap
                            // before build puts the station image into the posted notification.
                            remoteView.setImageViewBitmap(R.id.ivNotiChannel, bitmap);
                            RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notiBuilder.build());
                        } else {
                            RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notiBuilder.build());
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notiBuilder.build());
                    }
                });
            } else
                startForeground(RADIO_NOTI_ID_PULL, notiBuilder.build());
        } else {
            // Path for versions before HONEYCOMB. FLAG_NO_CLEAR keeps the notification from being
            // cleared, and the same image callbacks post it.
            final Notification notification = new Notification(iconResource, nofiMessage, System.currentTimeMillis());
            notification.contentIntent = pendingIntent;
            notification.contentView = remoteView;
            notification.flags |= Notification.FLAG_NO_CLEAR;

            if (imageLoader != null && !CommonUtil.isEmpty(strRadioImageUrl)) {
                imageLoader.loadImage(strRadioImageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notification);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            remoteView.setImageViewBitmap(R.id.ivNotiChannel, bitmap);
                            RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notification);
                        } else {
                            RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notification);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        RadioService.this.startForeground(RADIO_NOTI_ID_PULL, notification);
                    }
                });
            } else
                startForeground(RADIO_NOTI_ID_PULL, notification);
        }
    }

    public void showNotification(Context context, int iconResource, String title, String message,
                                 String nofiMessage, boolean autoCancel, boolean isOngoing, int noiId, PendingIntent pendingIntent) {
        // Posts a regular notification under noiId through notify. The sleep timer uses it for an
        // ongoing, non-auto-cancel notice whose tap sends SHUTDOWN_CANCEL.
        if (context == null) return;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannelGroup(
                    new NotificationChannelGroup("Execution"
                            , "Execution"));
            NotificationChannel channel = new NotificationChannel("player"
                    , context.getString(R.string.notification_channel_message_title)
                    , NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setDescription(context.getString(R.string.notification_channel_message_description));
            channel.setGroup("Execution");

            if (notificationManager.getNotificationChannel(channel.getId()) == null) {
                notificationManager.createNotificationChannel(channel);
            }
            notiBuilder.setChannelId(channel.getId());
        }

        notiBuilder.setSmallIcon(iconResource);
        notiBuilder.setContentTitle(title);
        notiBuilder.setContentText(message);
        // An empty value, as the per-tick updates pass, leaves the ticker unset, so only the first
        // countdown notice carries ticker text.
        if (!CommonUtil.isEmpty(nofiMessage))
            notiBuilder.setTicker(nofiMessage);
        notiBuilder.setAutoCancel(autoCancel);
        notiBuilder.setOngoing(isOngoing);
        notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notiBuilder.setContentIntent(pendingIntent);
        notiBuilder.setWhen(System.currentTimeMillis());

        // Posting again under the same id replaces the countdown text in place.
        notificationManager.notify(noiId, notiBuilder.build());
    }


    public void cancelNotification(Context context, int noti_id) {
        if (context == null) return;

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(noti_id);
    }

    /**********************
     * WakeLock 및 Wifi Lock 처리
     **********************/
    public void wakeLockCpuAcquire() {
        // Lazily creates a partial wake lock that keeps the CPU running while the screen is off.
        // Wake locks count references by default, so the isHeld check stops repeated PLAY and
        // RETRY calls from stacking acquisitions that a single release could not undo.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    , "myapp::cpuWakeLock");
            if (wakeLock.isHeld()) {
                LOG.e(TAG, "CPU LOCK 상태가 HELD 상태여서 LOCK하지 않습니다.");
            } else {
                wakeLock.acquire();
                LOG.e(TAG, "CPU를 LOCK 했습니다.");
            }
        } else {
            if (wakeLock.isHeld()) {
                LOG.e(TAG, "CPU LOCK 상태가 HELD 상태여서 LOCK하지 않습니다.");
            } else {
                wakeLock.acquire();
                LOG.e(TAG, "CPU를 LOCK 했습니다.");
            }
        }
    }

    public void wakeLockCpuRelease() {
        // Releases and drops the lock; the next acquire creates a new one.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void wifiLockAcquire() {
        if (wifiLock == null) {
            // Same pattern for Wi-Fi: reference counting is switched on explicitly, and the isHeld
            // check keeps the count at one.
            wifiLock = wifiManager.createWifiLock("wifiLock");
            wifiLock.setReferenceCounted(true);

            if (wifiLock.isHeld()) {
                LOG.e(TAG, "WIFI LOCK 상태가 HELD 상태여서 LOCK하지 않습니다.");
            } else {
                wifiLock.acquire();
                LOG.e(TAG, "WIFI를 LOCK 했습니다.");
            }
        } else {
            if (wifiLock.isHeld()) {
                LOG.e(TAG, "WIFI LOCK 상태가 HELD 상태여서 LOCK하지 않습니다.");
            } else {
                wifiLock.acquire();
                LOG.e(TAG, "WIFI를 LOCK 했습니다.");
            }
        }
    }

    public void wifiLockRelease() {
        // Each caller in the service pairs this with wakeLockCpuRelease: PAUSE, STOP, both
        // shutdown paths and onDestroy.
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    /******************
     * 라디오 서비스 처리
     ******************/
    public void playRadio(String urlAudio) throws Exception {
        //재생 요청이 들어온 경우 네트워크 연결상태 체크
        if(!CommonUtil.checkNetwork(context)) {
            // Without a network, the status becomes ERROR_NETWORK and the method returns normally
            // without making a player.
            RadioStateChange(ERROR_NETWORK);
            return;
        }

        try {
            // The URL is trimmed before parsing; a malformed one makes new URI throw, which lands
            // in the catch.
            radio = new ExoplayerRadio(context, new URI(urlAudio.trim()));
            // The listener is attached before play, so the first CONNECTING or BUFFERING callback
            // reaches radioStateChanged.
            radio.setRadioChangeListener(this);

            radio.setVolume(1.0f);
            radio.play();
        } catch (Exception e) {
            LOG.d(e.toString());
            // Shown as a stream error and thrown on, so the caller takes no locks for it.
            RadioStateChange(ERROR_STREAM);
            throw e;
        }
    }

    /*********************************
     * 바인드 처리
     ***************************************/
    static IRadioService.Stub mBinder = new IRadioService.Stub() {
        // Every binder method below that changes playback only posts a local broadcast and returns
        // true. true means the request was queued, not carried out; TaskCommander runs it later on
        // the main thread.
        @Override
        public boolean startNetStats() throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_START_NETSTATS);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "네트웍 트래픽 체크 시작 요청 날림");
            }
            return true;
        }

        @Override
        public boolean stopNetStats() throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_STOP_NETSTATS);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "네트웍 트래픽 체크 종료 요청 날림");
            }
            return true;
        }

        @Override
        public StatsData getNetStats() throws RemoteException {
            // Null when no traffic task exists or it has stopped. Otherwise it holds the bytes of
            // the last second and the bytes since the task started.
            return taskNetworkStats != null ? taskNetworkStats.getStats() : null;
        }

        @Override
        public int getState() throws RemoteException {
            // Raw status code, for example 4 for PLAYING or 12 for both NONE and unknown errors.
            return iRadioStatus;
        }

        @Override
        public boolean refreshTitle() throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_REFRESH_NOTI_PLAYING);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "오디오 제목 갱신 요청 날림");
            }
            return true;
        }

        // The RadioData travels in the broadcast, and TaskCommander stores it as radioData before
        // acting.
        public boolean play(RadioData data) throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_PLAY);
                bundle.putParcelable(RADIO_SERVICE_COMMAND_DATA, data);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "오디오 재생 요청날림.");
            }
            return true;
        }

        /**
         * 재시도 요청
         */
        public boolean retry(RadioData data) throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_RETRY);
                bundle.putParcelable(RADIO_SERVICE_COMMAND_DATA, data);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "오디오 재생 요청날림.");
            }
            return true;
        }


        public boolean pause() throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_PAUSE);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "오디오 일시정지 요청날림.");
            }
            return true;
        }

        public boolean stop() throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_STOP);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.v(TAG, "오디오 일시정지 요청날림.");
            }
            return true;
        }

        // min is sent under RADIO_SERVICE_COMMAND_EXTRA; TaskCommander rejects values of zero or
        // less.
        public boolean shutdown(int min) throws RemoteException {
            //broadcasts the Intent to receivers in this app.
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(RadioService.context);
            if (localBroadcastManager != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_SHUTDOWN);
                bundle.putInt(RADIO_SERVICE_COMMAND_EXTRA, min);

                Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                intent.putExtras(bundle);
                localBroadcastManager.sendBroadcast(intent);
                LOG.i(TAG, "예약종료 요청날림, min : " + min);
            }
            return true;
        }

        @Override
        public boolean registerRadioCallback(IRadioServiceCallback callback) throws RemoteException {
            Log.i(TAG, "Service : registerRadioCallback");
            // After a successful register, the current radioData goes to every registered client,
            // not only the new one. A null callback or a failed register returns false.
            if (callback != null && mCallbackRadio.register(callback)) {
                //연결될 것이 있음으로 최신정보를 던져 준다.
                if (mCallbackRadio != null) {
                    final int numClients = mCallbackRadio.beginBroadcast();
                    for (int i = 0; i < numClients; i++) {
                        try {
                            IRadioServiceCallback radioCallback = mCallbackRadio.getBroadcastItem(i);
                            if (radioCallback != null) {
                                radioCallback.onRadioInfo(radioData);
                            }
                        } catch (Exception e) {
                            LOG.printStackTrace(e);
                        }
                    }
                    mCallbackRadio.finishBroadcast();
                }

                return true;
            } else
                return false;
        }

        @Override
        public boolean unregisterRadioCallback(IRadioServiceCallback callback) throws RemoteException {
            Log.i(TAG, "Service : unregisterRadioCallback");
            // Returns whatever RemoteCallbackList.unregister reports; a null callback returns
            // false.
            if (callback != null)
                return mCallbackRadio.unregister(callback);
            else
                return false;
        }
    };

    /**
     * Declared after mBinder, but the stub reads it only when one of its methods runs, and by then
     * class initialization has set it.
     */
    public static RemoteCallbackList<IRadioServiceCallback> mCallbackRadio = new RemoteCallbackList<>();

    /**
     * 노티피 아이콘 설정을 로딩 합니다.
     *
     * @return <p>
     * 이름이 비어있으면 앱 아이콘, 아니면 Drawable Resource ID 를 던져 줍니다, 패키지 정보를 찾지 못하면 -1
     * </p>
     */
    public static int getIconResource(Context context, String resName) {
        // Returns -1 if the package lookup fails, the app icon for an empty name, and otherwise
        // whatever getIdentifier finds, which is 0 when no drawable has that name.
        int drawableID = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Resources res = packageManager.getResourcesForApplication(applicationInfo);

            if(com.sylemex.module.utils.CommonUtil.isEmpty(resName))
                drawableID = applicationInfo.icon;
            else
                drawableID = res.getIdentifier(resName, "drawable", context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            com.sylemex.module.utils.LOG.printStackTrace(e);
        }
        return drawableID; // -1 or Drawable ID
    }

    public static int getIconBackgroundColor(Context context, String resName) {
        // Resolves a color resource by name and returns its color int. An empty name or a failed
        // package lookup returns 0.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Resources res = packageManager.getResourcesForApplication(applicationInfo);

            if(!com.sylemex.module.utils.CommonUtil.isEmpty(resName)) {
                int colorId = res.getIdentifier(resName, "color", context.getPackageName());

                return ContextCompat.getColor(context, colorId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            com.sylemex.module.utils.LOG.printStackTrace(e);
        }

        return 0;
    }

    /**********************
     * 이어폰 브로드 캐스트
     **********************/
    public class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles ACTION_HEADSET_PLUG, whose "state" extra is 0 for unplugged and 1 for
            // plugged.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int getState = intent.getIntExtra("state", -1);
                switch (getState) {
                    case 0:
                        LOG.e(TAG, "헤드셋이 분리되었습니다.");
                        //이어폰 분리 대응
                        if (iRadioStatus == PLAYING) {
                            // Pauses directly, without releasing the locks or setting wasPlaying, so
                            // plugging the headset back in does not resume.
                            pausePlaying();

                            LOG.e(TAG, "헤드셋이 분리되어 재생중인 라디오를 멈춤니다.");
                        }
                        break;
                    case 1:
                        LOG.e(TAG, "헤드셋이 연결되었습니다.");
                        break;
                    default:
                        LOG.e(TAG, "알 수 없는 헤드셋 이벤트 : " + getState);
                }
            }
        }
    }

    /**********************
     * 블루투스 브로드 캐스트
     **********************/
    public class BluetoothsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.e(TAG, "BluetoothsStateReceiver - onReceive() " + intent.toString());
            if (intent == null) return;

            if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                // The default of Integer.MIN_VALUE makes a missing extra match no case.
                int bState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        Integer.MIN_VALUE);
                switch (bState) {
                    case BluetoothAdapter.STATE_CONNECTED:
                        LOG.e(TAG, "BLUETOOTH STATE_CONNECTED");
                        //블루투스 연결, 일시정지 상태였으면 다시 재생 시작한다.
                        if (iRadioStatus == PAUSED) {
                            // A connect resumes any PAUSED stream, including one the user paused.
                            // The REPLAY carries no RadioData, so TaskCommander uses the stored
                            // radioData.
                            LocalBroadcastManager localBroadcastManager =
                                    LocalBroadcastManager.getInstance(context);
                            if (localBroadcastManager != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_REPLAY);

                                Intent replayIntent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                                replayIntent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(replayIntent);
                                LOG.v(TAG, "오디오 다시재생 요청날림.");
                            }
                        }

                        break;
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        LOG.e(TAG, "BLUETOOTH STATE_DISCONNECTED");
                        //블루투스 연결 해제 이므로 재생중이면 일시정지 한다.
                        if (iRadioStatus == PLAYING) {
                            // A disconnect pauses through the PAUSE command, which also releases
                            // both locks.
                            LocalBroadcastManager localBroadcastManager =
                                    LocalBroadcastManager.getInstance(context);
                            if (localBroadcastManager != null) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_PAUSE);

                                Intent pauseIntent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                                pauseIntent.putExtras(bundle);
                                localBroadcastManager.sendBroadcast(pauseIntent);
                                LOG.v(TAG, "오디오 일시정지 요청날림.");
                            }
                        }

                        break;
                }
            }
        }
    }

    /**********************
     * 루틴처리 브로드 캐스트
     **********************/
    public class TaskCommander extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Single dispatcher for every local command, delivered on the main thread. Any
            // attached RadioData first replaces the stored channel, title and image; then the
            // command code selects the action, and an unknown code does nothing.
            if (intent == null || intent.getExtras() == null) {
                LOG.e(TAG, "intent 혹은 bundle 값이 없습니다.");
                return;
            }

            Bundle bundle = intent.getExtras();
            int cmdType = bundle.getInt(RADIO_SERVICE_COMMAND, -1);
            RadioData cmtData = (RadioData) bundle.getParcelable(RADIO_SERVICE_COMMAND_DATA);

            //채널정보가 있다면, 글로벌 변수에 보관한다.
            if (cmtData != null) {
                // A command without data skips this block and keeps the previous radioData, which
                // REPLAY relies on.
                radioData = (RadioData) bundle.getParcelable(RADIO_SERVICE_COMMAND_DATA);

                //제목 저장
                if(cmtData.getChangedTitle() == 0) {
                    // A channel whose title has not changed yet shows its subject and clears the
                    // streamed title. A channel whose title has changed keeps the current titles
                    // and schedules a redraw.
                    strRadioTitle = cmtData.getSubject();
                    strRadioTitleReal = "";
                } else {
                    refreshNotiTitle();
                }

                strRadioImageUrl = cmtData.getImg();
            }

            LOG.i(TAG, "TaskCommander 브로드캐스트 받음 cmdType : " + cmdType + ", cmtData : " + cmtData);
            switch (cmdType) {
                case RADIO_SERVICE_COMMAND_START_NETSTATS:
                    startNetStatsTask();
                    break;
                case RADIO_SERVICE_COMMAND_STOP_NETSTATS:
                    stopNetStatsTask();
                    break;

                case RADIO_SERVICE_COMMAND_REFRESH_NOTI:
                    refreshNotiTitle();
                    break;
                case RADIO_SERVICE_COMMAND_PLAY:
                    // The previous player is released quietly first, so a channel switch does not
                    // leave the old player running.
                    stopPlayingWithoutNoti();

                    try {
                        // Without RadioData this line throws, the catch below logs it and nothing
                        // plays. An empty link instead sets NONE and shows the no-playing text.
                        String strUrl = cmtData.getLink();
                        if (CommonUtil.isEmpty(strUrl)) {
                            LOG.e(TAG, "라디오 재생주소가 없습니다.");
                            iRadioStatus = NONE;
                            if (radioData != null) {
                                showPlayNotification(R.drawable.noti_icon,
                                        strRadioTitle,
                                        context.getString(R.string.player_toast_noplaying),
                                        context.getString(R.string.player_toast_noplaying));
                            }
                            return;
                        }

                        LOG.e(TAG, "재생할 라디오 URL : " + strUrl);
                        playRadio(strUrl);
                    } catch (Exception e) {
                        LOG.printStackTrace(e);
                        return;
                    }

                    // The locks are taken once playRadio returns. When no player could be made,
                    // playRadio throws and the catch above returns without them.
                    wakeLockCpuAcquire();
                    wifiLockAcquire();
                    break;

                //이전 채널 다시 재생
                case RADIO_SERVICE_COMMAND_REPLAY:
                    stopPlayingWithoutNoti();

                    try {
                        // REPLAY uses the stored radioData, set by an earlier command or by data
                        // carried with this one.
                        String strUrl = radioData.getLink();
                        if (CommonUtil.isEmpty(strUrl)) {
                            LOG.e(TAG, "라디오 재생주소가 없습니다.");
                            iRadioStatus = NONE;
                            if (radioData != null) {
                                showPlayNotification(R.drawable.noti_icon,
                                        strRadioTitle,
                                        context.getString(R.string.player_toast_noplaying),
                                        context.getString(R.string.player_toast_noplaying));
                            }
                            return;
                        }

                        LOG.e(TAG, "재생할 라디오 URL : " + strUrl);
                        playRadio(strUrl);
                    } catch (Exception e) {
                        LOG.printStackTrace(e);
                        return;
                    }

                    wakeLockCpuAcquire();
                    wifiLockAcquire();
                    break;
                case RADIO_SERVICE_COMMAND_PAUSE:
                    // The locks are released before pausing; a later REPLAY acquires them again.
                    wakeLockCpuRelease();
                    wifiLockRelease();
                    pausePlaying();
                    break;
                case RADIO_SERVICE_COMMAND_STOP:
                    wakeLockCpuRelease();
                    wifiLockRelease();
                    stopPlaying();

                    //Actiivty 에 종료 알림
                    if (mCallbackRadio != null) {
                        // Clients are told the service is finishing before the notification is
                        // removed and stopSelf runs.
                        final int numClients = mCallbackRadio.beginBroadcast();
                        for (int i = 0; i < numClients; i++) {
                            try {
                                IRadioServiceCallback radioCallback = mCallbackRadio.getBroadcastItem(i);
                                if (radioCallback != null) {
                                    //종료 알림
                                    radioCallback.onFinishService();
                                }
                            } catch (Exception e) {
                                LOG.printStackTrace(e);
                            }
                        }
                        mCallbackRadio.finishBroadcast();
                    }

                    cancelNotification(context, RADIO_NOTI_ID_PULL);
                    stopSelf();
                    break;

                //버퍼링 타임아우팅 시간까지 대기 커넥션 재시도
                case RADIO_SERVICE_COMMAND_RETRY:
                    // RETRY shows RECONNECTING and drops the player, then plays cmtData's link.
                    // BufferingTimeoutTask sends radioData as that data.
                    reconnectPlaying();

                    try {
                        String strUrl = cmtData.getLink();
                        if (CommonUtil.isEmpty(strUrl)) {
                            LOG.e(TAG, "라디오 재생주소가 없습니다.");
                            iRadioStatus = NONE;
                            if (radioData != null) {
                                showPlayNotification(R.drawable.noti_icon,
                                        strRadioTitle,
                                        context.getString(R.string.player_toast_noplaying),
                                        context.getString(R.string.player_toast_noplaying));
                            }
                            return;
                        }

                        LOG.e(TAG, "재생할 라디오 URL : " + strUrl);
                        playRadio(strUrl);
                    } catch (Exception e) {
                        LOG.printStackTrace(e);
                        return;
                    }

                    wakeLockCpuAcquire();
                    wifiLockAcquire();
                    break;

                //예약 종료 타이머 시작
                case RADIO_SERVICE_COMMAND_SHUTDOWN:
                    cancelNotification(context, RADIO_NOTI_ID_SHUTDOWN);

                    // A missing or non-positive minute count stops here. By this point the
                    // previous countdown notification is already cancelled, but the old timer is
                    // still running.
                    int min = bundle.getInt(RADIO_SERVICE_COMMAND_EXTRA, -1);
                    if (min <= 0) {
                        LOG.e(TAG, "라디오 셧다운 시간이 0이랑 같거나 작습니다.");
                        return;
                    }
                    LOG.e(TAG, "셧다운 타임 : " + min);
                    //타이머가 구동중이면 해지한다.
                    if (shutdownTimer != null) {
                        if (shutdownTimer.isRunning())
                            shutdownTimer.cancel();
                        shutdownTimer = null;
                    }

                    // Converts minutes to milliseconds: 30 gives 1,800,000. The one-minute value
                    // is passed to TimerUtil2 as its second argument.
                    long duration = min * (60 * 1000); //minute
                    final long reDuration = 60 * 1000;  //rDuration

                    shutdownTimer = new TimerUtil2(duration, reDuration, new TimerUtil2.TimerFinishListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int remainMinutes = -1;
                            try {
                                // Rounds up to whole minutes: seconds = ms / 1000 + 1, then one
                                // more minute if the seconds are not a multiple of 60. Example:
                                // 125,000 ms gives 126 s, which is 2 minutes with remainder 6, so
                                // 3; 119,999 ms gives 120 s, exactly 2.
                                remainMinutes = (int) (millisUntilFinished / 1000 + 1);
                                int rem = remainMinutes % 60;
                                remainMinutes = Math.abs(remainMinutes / 60);
                                if (rem != 0)
                                    remainMinutes = remainMinutes + 1;
                            } catch (Exception ignored) {
                            }
                            LOG.e(TAG, "RadioService onTick()  millisUntilFinished : " + millisUntilFinished + ", remainMinutes : " + remainMinutes);

                            //카운트 처리
                            Bundle bundle = new Bundle();
                            bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_SHUTDOWN_CANCEL);

                            Intent intent = new Intent(RadioService.context, RadioService.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtras(bundle);

                            PendingIntent pendingIntent =
                                    PendingIntent.getService(RadioService.context,
                                            RADIO_NOTI_ID_SHUTDOWN_CANCEL, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            // Redraws the countdown under the same id with an empty ticker; a tap
                            // sends SHUTDOWN_CANCEL through onStartCommand.
                            String message = String.format(RadioService.context.getString(R.string.text_shutdown_remain_time, remainMinutes));
                            showNotification(RadioService.context, R.drawable.end,
                                    message, RadioService.context.getString(R.string.text_shutdown_cancel),
                                    "", false, true, RADIO_NOTI_ID_SHUTDOWN, pendingIntent);
                        }

                        @Override
                        public void onFinishTimer() {
                            LOG.e(TAG, "RadioService Timer finished.");

                            //알람 노티를 삭제한다.
                            cancelNotification(RadioService.context, RADIO_NOTI_ID_SHUTDOWN);

                            wakeLockCpuRelease();
                            wifiLockRelease();
                            stopPlaying();

                            // While a client is bound, the service stays alive in STOPPED state
                            // with its player notification. When unbound, it removes that
                            // notification and stops itself.
                            if(!isBind) {
                                cancelNotification(RadioService.context, RADIO_NOTI_ID_PULL);
                                stopSelf();
                            }
                        }
                    });
                    shutdownTimer.start();

                    //남은 시간 노티 표시
                    Bundle cancelBundle = new Bundle();
                    cancelBundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_SHUTDOWN_CANCEL);

                    Intent cancelIntent = new Intent(context, RadioService.class);
                    cancelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    cancelIntent.putExtras(cancelBundle);

                    PendingIntent cancelPending =
                            PendingIntent.getService(context,
                                    RADIO_NOTI_ID_SHUTDOWN_CANCEL, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The first notice shows the full minute count and a ticker; later ticks
                    // replace it under the same id.
                    String remainMessage = String.format(context.getString(R.string.text_shutdown_remain_time), min);
                    showNotification(context, R.drawable.end, remainMessage,
                            context.getString(R.string.text_shutdown_cancel), remainMessage, false, true, RADIO_NOTI_ID_SHUTDOWN, cancelPending);
                    break;

                case RADIO_SERVICE_COMMAND_SHUTDOWN_CANCEL:
                    LOG.e(TAG, "사용자에 의해 셧다운이 취소되었습니다.");

                    //알람 노티를 삭제한다.
                    cancelNotification(context, RADIO_NOTI_ID_SHUTDOWN);

                    // Cancels the in-process countdown timer after its notification has been
                    // removed.
                    if (shutdownTimer != null) {
                        if (shutdownTimer.isRunning()) {
                            shutdownTimer.cancel();
                        }
                        shutdownTimer = null;
                    }
                    break;

                case RADIO_SERVICE_COMMAND_SHUTDOWN_ONCE_COUNT:
                    int remain = -1;

                    // Countdown kept in preferences and driven by the alarm. Example: a stored 3
                    // becomes 2, the notice shows 2 and 2 is saved. A missing value reads -1,
                    // becomes -2 and stops playback at once.
                    remain = CommonUtil.getKeyValue(context, RADIO_SERVICE_SHUTDOWN_REMAIN_TIME, -1);
                    remain--;
                    LOG.e(TAG, "RADIO_SERVICE_COMMAND_SHUTDOWN_COUNT : remain : " + remain);
                    if (remain <= 0) {
                        try {
                            // Stopping also cancels the repeating alarm through an equal
                            // PendingIntent, so no further counts arrive.
                            unregisterAlaram(getShutdownAlaramPendingIntent());
                        } catch (Exception e) {
                            LOG.printStackTrace(e);
                            LOG.e(TAG, "알람 취소 실패.");
                        }

                        //알람 노티를 삭제한다.
                        cancelNotification(context, RADIO_NOTI_ID_SHUTDOWN);

                        wakeLockCpuRelease();
                        wifiLockRelease();
                        stopPlaying();

                        if(!isBind) {
                            cancelNotification(RadioService.context, RADIO_NOTI_ID_PULL);
                            stopSelf();
                        }
                        remain = 0;
                    } else {
                        //카운트 처리
                        Bundle shutdownCancelBundle = new Bundle();
                        shutdownCancelBundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_SHUTDOWN_CANCEL);

                        Intent shutdownCancelIntent = new Intent(context, RadioService.class);
                        shutdownCancelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        shutdownCancelIntent.putExtras(shutdownCancelBundle);

                        PendingIntent shutdownCancelPending =
                                PendingIntent.getService(context,
                                        RADIO_NOTI_ID_SHUTDOWN_CANCEL, shutdownCancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        String message = String.format(context.getString(R.string.text_shutdown_remain_time), remain);
                        showNotification(context, R.drawable.end, message,
                                context.getString(R.string.text_shutdown_cancel), "", false, true, RADIO_NOTI_ID_SHUTDOWN, shutdownCancelPending);
                    }

                    // The new count, or 0 after stopping, is saved for the next alarm.
                    CommonUtil.setKeyValue(context, RADIO_SERVICE_SHUTDOWN_REMAIN_TIME, remain);
                    break;

                case RADIO_SERVICE_COMMAND_REFRESH_NOTI_PLAYING:
                    try {
                        if (radio != null) {
                            // Asks the player to fetch metadata again; any new title comes back
                            // through radioMetadataChanged.
                            radio.updateMetaData();
                            LOG.w(TAG, "라디오 제목을 갱신합니다.");
                        }
                    } catch (Exception e) {
                        LOG.printStackTrace(e);
                        LOG.e(TAG, "라디오 제목 갱신하던 도중 오류발생");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /************************************************************************
     * 인터넷 속도 체크 무한 반복 처리
     ************************************************************************/
    class StatsCheckTask extends AsyncTask<Void, Void, Void> {
        /**
         * Measures this app's network traffic once a second while isRun is true. curUsed holds the
         * last second's transmitted plus received bytes and totalUsed the sum since start;
         * getStats reads both from another thread.
         */
        private final String TAG = "###" + StatsCheckTask.class.getSimpleName() + "###";
        private Context context;
        private boolean isRun;
        private long prevTraffic;
        private long curUsed;
        private long totalUsed;

        public StatsCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LOG.e(TAG, "onPreExecute()");
            isRun = true;
            prevTraffic = 0;
            curUsed = 0;
            totalUsed = 0;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LOG.e(TAG, "doInBackground()");
            while (isRun) {
                try {
                    // The first pass only stores a baseline. Example: a baseline of 1,000,000
                    // followed by a reading of 1,050,000 gives curUsed 50,000 and totalUsed
                    // 50,000. A reading of 0 keeps the loop taking baselines.
                    if (prevTraffic != 0) {
                        long curTraffic = TrafficStats.getUidTxBytes(android.os.Process.myUid()) +
                                TrafficStats.getUidRxBytes(android.os.Process.myUid());
                        curUsed = (curTraffic - prevTraffic);
                        prevTraffic = curTraffic;
                        totalUsed = totalUsed + curUsed;
                    } else
                        prevTraffic = TrafficStats.getUidTxBytes(android.os.Process.myUid()) +
                                TrafficStats.getUidRxBytes(android.os.Process.myUid());

                    // The sleep sets the sampling period. An interrupt or any other exception is
                    // logged, and the loop continues while isRun holds.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    LOG.e(TAG, "네트웍 사용량 체크 태스크에 익셉션 발생");
                    LOG.printStackTrace(e);
                }
            }

            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LOG.e(TAG, "onCancelled()");
            isRun = false;
        }

        /**
         * Clears the flag without calling AsyncTask.cancel, so onCancelled is not called. The loop
         * ends after its current sleep, and onPostExecute then runs.
         */
        public void taskCancel() {
            LOG.e(TAG, "taskCancel()");
            isRun = false;
        }

        public StatsData getStats() {
            // Returns null as soon as the flag is cleared, even while the last loop iteration is
            // still sleeping.
            if (isRun) {
                StatsData data = new StatsData();
                data.setCurUsedTraffic(curUsed);
                data.setTotalUsedTraffic(totalUsed);

                return data;
            } else
                return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LOG.e(TAG, "onPostExecute()");
            isRun = false;
        }
    }

    /************************************************************************
     * 버퍼링 무한 반복 처리
     ************************************************************************/
    class BufferingTimeoutTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Watchdog started on BUFFERING when AUTO_RETRY is on. It sleeps in one-second steps,
         * then, on the main thread, sends RETRY if the status is still BUFFERING.
         */
        private final String TAG = "####" + BufferingTimeoutTask.class.getSimpleName() + "###";
        private Context context;
        private boolean isRun;
        private int iWaitTime;

        public BufferingTimeoutTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LOG.e(TAG, "BufferingTimeoutTask :: onPreExecute");
            isRun = true;
            iWaitTime = 0;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            LOG.e(TAG, "BufferingTimeoutTask :: doInBackground");
            while (isRun) {
                try {
                    LOG.w(TAG, "버퍼링 대기 시간 : " + iWaitTime);
                    // The counter reaches 12 after the twelfth sleep, so the wait lasts about 12
                    // s. taskCancel or an exception ends it early, and the status check below
                    // still runs in that case.
                    Thread.sleep(1000);

                    //타임아우트 대기 시간임..
                    if((++iWaitTime >= 12)) {
                        isRun = false;
                        break;
                    }
                } catch (Exception e) {
                    LOG.printStackTrace(e);
                    LOG.e(TAG, "버퍼링 타스크 익셉션 발생.");
                    isRun = false;
                    break;
                }
            }

            //다시 버퍼링중이면 true 아니면 false
            return iRadioStatus == BUFFERING ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                //broadcasts the Intent to receivers in this app.
                LocalBroadcastManager localBroadcastManager =
                        LocalBroadcastManager.getInstance(context);
                if (localBroadcastManager != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(RADIO_SERVICE_COMMAND, RADIO_SERVICE_COMMAND_RETRY);
                    // RETRY carries the stored radioData, so TaskCommander reconnects to the same
                    // link.
                    bundle.putParcelable(RADIO_SERVICE_COMMAND_DATA, radioData);

                    Intent intent = new Intent(RADIO_SERVICE_BROADCAST_ACTION);
                    intent.putExtras(bundle);
                    localBroadcastManager.sendBroadcast(intent);
                    LOG.e(TAG, "버퍼링중이라 판단되어 라디오를 다시 연결 요청합니다.");
                } else {
                    LOG.e(TAG, "버퍼링중이나 로컬 브로드 캐스트 리시버가 널입니다.");
                }
            } else {
                LOG.e(TAG, "현재 버퍼링중이 아니여서 다시 연결 요청 하지 않습니다.");
            }
        }

        public void taskCancel() {
            LOG.e(TAG, "BufferingTimeoutTask :: taskCancel");
            isRun = false;
        }

        /**
         * True from onPreExecute until the wait ends or taskCancel is called; radioStateChanged
         * uses it to keep a single watchdog running.
         */
        public boolean isRunning() {
            return isRun;
        }
    }
}
