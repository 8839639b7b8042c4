/*
 * Drives the player screen for a stored list of radio stations and passes user actions on to a
 * bound radio service. The station list and the current position are read from stored key values
 * and shown as previous, current and next entries. Moving through the list saves the new position
 * and schedules a delayed play request. The service is bound on resume or show and unbound on
 * pause or hide; while it is bound, a timer callback polls its state to update the buttons,
 * loading bar, status text and optional traffic figures. The service pushes title and station info
 * back through a registered callback, which is applied on the UI thread. Play, skip and the
 * automatic start on resume ask before using a mobile or WiMAX connection unless consent is
 * already stored.
 */
package com.renreno.radio.radioworld.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;
import com.sylemex.module.common.ImageDownloader;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.sylemex.module.common.TimerUtil;
import com.sylemex.module.common.task.RequestSendData;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.data.RadioData;
import com.renreno.radio.radioworld.data.StatsData;
import com.renreno.radio.radioworld.dialog.ShutdownPopupDialog;
import com.renreno.radio.radioworld.fragment.listener.OnPopupDialogSelectListener;
import com.renreno.radio.radioworld.service.IRadioService;
import com.renreno.radio.radioworld.service.IRadioServiceCallback;
import com.renreno.radio.radioworld.service.RadioService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPlayer extends Fragment implements View.OnClickListener , TimerUtil.TimerFinishListener {
	public final String TAG =	  "###" + FragmentPlayer.class.getSimpleName() + "###";
	public static final String FRAGMENT_TAG = "FragmentPlayer";
	public static String updateTitle;

	/**
	 * Small integer ids that loadLayout assigns with setId in place of the layout ids, so onClick
	 * can switch on these constants.
	 */
	public final int ID_BTN_PLAY =1;
	public final int ID_BTN_PAUSE =2;
	public final int ID_BTN_PREV =3;
	public final int ID_BTN_NEXT =4;
	public final int ID_BTN_SHARE =5;
	public final int ID_BTN_ALARM =6;
	public final int ID_BTN_SHUTDOWN =7;			// 예약종료
	public final int ID_BTN_FAVORITE =8;			// 즐겨찾기
	public final int ID_BTN_STOP =9;					// 정지
	public final int ID_BTN_STATS =10;					// 트래픽모니터링 사용유무
	public final int ID_BTN_VOLUME =11;				// 볼륨크기조절

	public final int BUFFERING_WAIT_TIME = 30;
	/**
	 * Counts consecutive CONNECTING or BUFFERING polls in updateRadioState since bBuffering last
	 * turned true; it is compared against 20 and 12 there.
	 */
	public int iBufferingWaitTime;
	/**
	 * Keeps the slow-buffering dialog to one at a time: it is set true when the dialog is shown
	 * and reset only by one of the dialog's three buttons.
	 */
	public boolean isShowDelayedBufferingNoti;

	/**
	 * loadInit sets this true whenever the list loads, and the resume and show paths clear it once
	 * a start command has gone out, so the automatic start happens once per load.
	 */
	public boolean bReqPlay;								// 로딩 후 바로 플레이 요청 플래그
	/**
	 * Also decides whether resume and show bind the service or only show layoutOverlay.
	 */
	public boolean bLoadedInfo;						//	Radio 정보 로드 및 결과 (false일 경우 재생이 불가능)
	/**
	 * Built from stored JSON by loadPlayInfo, which clears and refills it on every load; indexed
	 * by iPlayRadioPosition.
	 */
	private ArrayList<RadioData> arrPlayList = new ArrayList<RadioData>();
	/**
	 * -1 means no station is selected; prevRadio, nextRadio and updateRadioInfo refuse to act on
	 * it. It is saved under SUMRADIO_RADIO_DATA_POSITION on every skip and on pause.
	 */
	private int iPlayRadioPosition =   -1;
	/**
	 * Last state code read from the service in onFinishTimer; it gates the prev, next and shutdown
	 * buttons and stays -1 until the first poll.
	 */
	private int iPlayRadioState =   -1;
	/**
	 * Neighbours of the current station, filled by updateRadioInfo; null at either end of the
	 * list.
	 */
	private RadioData prevRadioData = null;
	/**
	 * Station sent to the service by play, retry and the start command; replaced by onRadioInfo
	 * and updateRadioInfo, and set to null when loading it fails.
	 */
	private RadioData curRadioData = null;
	private RadioData nextRadioData = null;
	/**
	 * runAutoPlay sets this false once it starts playback, so later calls do nothing.
	 */
	private boolean isAutoPlay = true;

	/* 트래픽 통계 */
	private TextView txTrafficStats;
	/**
	 * Mirrors the stored SETTING_NETSTATS value; onFinishTimer fetches traffic figures only while
	 * it is true.
	 */
	private boolean bEnableTrafficStats;

	/**
	 * Static, so all instances share it; prevRadio and nextRadio post playRadioRunable on it with
	 * a 1500 ms delay.
	 */
	static final Handler playRadioHandler = new Handler();
	final Runnable playRadioRunable = new Runnable() {
		@Override
		public void run() {
			// The binding is checked when the runnable runs, not when it is posted, so a request
			// that fires while unbound sends nothing.
			if(mBinder!=null && bBinded && curRadioData!=null) {
				try {
					LOG.e(TAG, "[Runnable] 라디오를 재생 요청합니다.");
					mBinder.play(curRadioData);
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
			}
		}
	};

//region Overlay
	/* 오버레이 레이아웃 */
	public RelativeLayout layoutOverlay;
//endregion

//region Player
	/* 플레이어 정보 */
	public ImageView ivPlayerTop;
	public ImageView ivPlayerAnim;
	public ImageView ivPlayerPrev;
	public ImageView ivPlayerNext;
	public TextView txSubTitle;
	public TextView txMainTitle;
	public TextView txStateTitle;
//endregion

//region Player Button
	/* 플레이어 버튼 */
	public Button btnPlayerPrev;
	public Button btnPlayerPause;
	public Button btnPlayerPlay;
	public Button btnPlayerNext;
	public Button btnPlayerShare;
	public Button btnPlayerAlarm;
	public Button btnPlayerShutdown;
	public Button btnPlayerFavorite;
	public Button btnPlayerVolume;
//endregion

//region Play Buffering Animation
	/* 로딩 */
	public ProgressBar pbarLoading;
//endregion

//region Image
	/* 이미지 로더 */
	public ImageLoader imageLoader;
//endregion

//region	Sound
	/* 사운드 */
	private AudioManager mAudioManager;
	private int currentVolume;
	public SeekBar sb_volume;
	public View flVolumeBar;
	private Animation aniShow, aniHide;						// 볼륨 조절바의 좌우 애니메이션.
//endregion

//region Service
	/* 서비스 */
	public IRadioService mBinder;
	/**
	 * Holds the result of bindService, which only says the bind was requested; mBinder arrives
	 * later in onServiceConnected, so bBinded can be true while mBinder is still null, and most
	 * calls check both.
	 */
	public boolean bBinded;
	/**
	 * True during a run of connecting or buffering polls; the first such poll sets it and zeroes
	 * the counter, and any settled state clears it.
	 */
	public boolean bBuffering;
	public boolean bBufferingNoti;
	/**
	 * Static flag set when the service reports finishing; the next onFinishTimer poll acts on it
	 * and clears it.
	 */
	public static boolean isDisconnectBinder;
//endregion

//region Timer
	/* 타이머 */
	private TimerUtil timerUtil;
	/**
	 * timerUtil is created in loadInit with 1000L and this listener, and onFinishTimer re-arms it
	 * after each poll.
	 */
	private TimerUtil timerPlay;
	/**
	 * True between resume or show and pause or hide; onFinishTimer and playRadio restart the timer
	 * only while it holds, so a poll finishing after pause does not restart polling.
	 */
	private boolean isAllowTimer;
//endregion

//region Clipboard
	/* 클립보드 */
	public Object clipboard;
//endregion

	public Activity context;
	private Bundle bundle;

//region Service Listener
	/**
	 * 라디오 서비스 콜백 인터페이스.
	 */
	public IRadioServiceCallback mRadioServiceCallback = new IRadioServiceCallback.Stub() {
		// The service calls these methods; each one moves its work onto the UI thread with
		// runOnUiThread, because views and fields are touched there.
		@Override
		public void onFinishService() throws RemoteException {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LOG.e("onFinishService()");
					// Only raises the flag; the unbind and service restart happen in the next
					// onFinishTimer poll while bound.
					isDisconnectBinder = true;
				}
			});
		}

		@Override
		public void onRadioTitle(final String title, final String subTitle) throws RemoteException {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						LOG.e(TAG, "onRadioTitle : " + title + ", subTitle : " + subTitle);
						// With a non-empty subtitle, the first push for this station
						// (getChangedTitle() is 0) copies subject into subject2 and marks it. For
						// example, with subject "Jazz FM" and a push of "Song A", the main line
						// shows "Song A" and the sub line "Jazz FM"; a later push of "Song B"
						// changes only the main line.
						if (!CommonUtil.isEmpty(subTitle)) {
							if(curRadioData.getChangedTitle() == 0) {
								curRadioData.setSubject2(curRadioData.getSubject());
								curRadioData.setChangedTitle(1);
							}
							if(!subTitle.equalsIgnoreCase(curRadioData.getSubject()))	{
								curRadioData.setSubject(subTitle);
							}
							if (txMainTitle != null && !CommonUtil.isEmpty(curRadioData.getSubject())) {
								txMainTitle.setText(curRadioData.getSubject());
								txMainTitle.setSelected(true);
							} else {
								txMainTitle.setText("");
								txMainTitle.setSelected(false);
							}

							if (txSubTitle != null && !CommonUtil.isEmpty(curRadioData.getSubject2())) {
								txSubTitle.setText(curRadioData.getSubject2());
								txSubTitle.setSelected(true);
							} else {
								txSubTitle.setText("");
								txSubTitle.setSelected(false);
							}
						} else {
							if (txMainTitle != null) {
								txMainTitle.setText(curRadioData.getSubject());
								txMainTitle.setSelected(true);
							}

							if (txSubTitle != null) {
								txSubTitle.setText(curRadioData.getSubject2());
								txSubTitle.setSelected(true);
							}
						}
					} catch (Exception e) {
						LOG.printStackTrace(e);
					}
				}
			});
		}

		@Override
		public void onRadioInfo(RadioData data) throws RemoteException {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						LOG.e(TAG, "onRadioInfo 들어옴");
						if(data != null)	{
							LOG.i(TAG, "onRadioInfo 값 출력");
							data.printData();
						}
						// A null push or state -1 is ignored, so curRadioData keeps its previous
						// value.
						if(data == null || data.getState() == -1) {
							return;
						}
						// Replaces the entry built from the list with the service's copy, so later
						// play, retry and favorite calls use it; the entry in arrPlayList at
						// iPlayRadioPosition is left as it was.
						curRadioData = data;
						try {
							if (!CommonUtil.isEmpty(curRadioData.getSubject())) {
								txMainTitle.setText(curRadioData.getSubject());
								txMainTitle.setSelected(true);
							} else {
								txMainTitle.setText("");
							}

							if (!CommonUtil.isEmpty(curRadioData.getSubject2())) {
								txSubTitle.setText(curRadioData.getSubject2());
								txSubTitle.setSelected(true);
							} else {
								txSubTitle.setText("");
							}

							if (!CommonUtil.isEmpty(curRadioData.getImg())) {
								if (imageLoader != null) {
									// Only a successful load writes the bitmap; a failed or
									// cancelled load leaves the previous artwork in place.
									imageLoader.loadImage(curRadioData.getImg(), ImageDownloader.thumnail, new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											ivPlayerTop.setImageBitmap(loadedImage);
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
										}
									});
								}
							}
						} catch ( Exception e ) {
							// A failure while updating views throws the data away; with
							// curRadioData null, the play, pause, retry and shutdown checks skip
							// until it is set again.
							curRadioData = null;
						}

					} catch (Exception e) {
					}
				}
			});
		}
	};

	/**
	 * 라디오 서비스 바인딩 및 라디오 정보 서비스 콜백 등록(디폴트)
	 */
	public ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			LOG.w(TAG,"onServiceConnected()");
			// asInterface wraps the raw binder. Because the callback is registered only here,
			// title and info pushes arrive only after the connection completes.
			mBinder = IRadioService.Stub.asInterface(service);
			try {
				boolean isRegister = mBinder.registerRadioCallback(mRadioServiceCallback);
				LOG.w(TAG, "콜백 레지스터 등록 : " + isRegister);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				LOG.e(TAG, "콜백 레지스터 등록을 하는데 실패하였습니다.");
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			LOG.w(TAG,"onServiceDisconnected()");
			// Only mBinder is cleared; bBinded keeps its value, so calls that check both just skip
			// until the service reconnects.
			mBinder = null;
		}
	};
//endregion

	public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		// Each progress value goes straight to the music stream with flags 0, so no system volume
		// UI appears; setSound sets the bar's max to the stream maximum, so one step of progress
		// is one volume step.
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);// STREAM_MUSIC로 고정
		}
	};

	/**
	 * 자동 재생 (모바일 네트워크 허용 여부 확인 후 재생)
	 */
	private void runAutoPlay() {
		// Plays the station at iPlayRadioPosition once. With stored mobile-data consent it plays
		// at once; otherwise it asks, and accepting both plays and stores SETTING_3GLTE. Declining
		// leaves isAutoPlay true, so a later call asks again.
		if (!isAutoPlay) return;
		if (checkAllow3G()) {
			isAutoPlay = false;
			curRadioData = arrPlayList.get(iPlayRadioPosition);
			playRadio();
		} else {
			AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
			alertDialogBuilder.setTitle(context.getString(R.string.text_player_3g_connection_title));
			alertDialogBuilder.setMessage(context.getString(R.string.text_player_3g_connection_desc));
			alertDialogBuilder.setPositiveButton(context.getString(R.string.text_player_3g_connection_allow), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					isAutoPlay = false;
					curRadioData = arrPlayList.get(iPlayRadioPosition);
					playRadio();
					CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
				}
			});
			alertDialogBuilder.setNegativeButton(context.getString(R.string.text_player_3g_connection_disallow), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});
			alertDialogBuilder.show();
		}
	}

	private boolean checkInternet() {
		// True when CommonUtil reports a WiMAX or a mobile network, the same pair that onClick
		// treats as needing consent.
		return CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_WIMAX) || CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_MOBILE);
	}

	private boolean checkAllow3G() {
		// Stored consent for playing over mobile data; false when nothing has been stored.
		return CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
	}

	/**
	 * 현재 볼륨을 볼륨 조절바에 반영
	 */
	public void updateVolume() {
		// Re-reads the music stream volume so the bar matches changes made outside it; does
		// nothing when the audio service is unavailable.
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (sb_volume != null) sb_volume.setProgress(currentVolume);
		}
	}

	public static FragmentPlayer newInstance(Bundle bundle) {
		// onCreate reads these arguments only when there is no saved state.
		FragmentPlayer f = new FragmentPlayer();
		f.setArguments(bundle);
		return f;
	}

//region 생성자
	/**
	 * 다국어 처리
	 */
	@Override
	public void onAttach(Activity base) {
		// LocaleHelper is applied to the Activity before super.onAttach, so resources resolved
		// after attaching follow Constants.g_strlocale.
		LocaleHelper.onAttach(base, Constants.g_strlocale);
		super.onAttach(base);
		context = base;
	}

	/**
	 * 프래그먼트 생성자
	 * 번들로 처리
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Locale Setting */
		Locale locale ;
		// zh_CN and zh_TW map to the predefined Chinese locales because new Locale(String) treats
		// the whole string as a language code and would not split out the region. Any other value
		// is used as a bare language code, then set as the JVM default and pushed into the
		// activity's resource configuration.
		if(Constants.g_strlocale.equals("zh_CN"))	{
			locale = Locale.SIMPLIFIED_CHINESE;
		}	else if(Constants.g_strlocale.equals("zh_TW"))	{
			locale = Locale.TRADITIONAL_CHINESE;
		}	else
			locale = new Locale(Constants.g_strlocale);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
		/* Locale Setting */

		/* 클립보드 설정 */
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		else
			clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		/* 클립보드 설정 */

		// 번들 처리
		if(savedInstanceState != null && !savedInstanceState.isEmpty() ) {
			// Saved state takes priority over the arguments; with neither, bundle stays null and
			// the method returns early.
			bundle = savedInstanceState;
			LOG.i(TAG, "onCreate() (exist saveInstance) : " + bundle.toString());
		}	else {
			if(getArguments() != null && !getArguments().isEmpty())	{
				bundle = getArguments();
				LOG.i(TAG, "onCreate() (exist bundle) : " + bundle.toString());
			}	else {
				LOG.i(TAG,"onCreate() (no bundle)");
				return;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 뷰 생성
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. loadLayout must run before loadInit, because setSound and
		// updateRadioInfo in loadInit use the views it finds.
		View v = inflater.inflate(R.layout.fragment_player, null);
		loadLayout(v);
		loadInit();
		return v;
	}
//endregion

//region 레이아웃 정의( View )
	public void loadLayout(View v)	{
//region Overlay
		/**
		 * Overlay 레이아웃
		 */
		layoutOverlay = (RelativeLayout)v.findViewById(R.id.layoutOverlay);
//endregion Overlay

//region Player
		/**
		 * Player
		 */

		ivPlayerTop = (ImageView) v.findViewById(R.id.ivPlayerTop);

		// Each clickable view gets an ID_BTN id and this fragment as its listener; ivPlayerAnim
		// also serves as the traffic-stats toggle. The prev image and the prev button share
		// ID_BTN_PREV, and the next image and button share ID_BTN_NEXT, so either one of a pair
		// triggers the same case in onClick.
		ivPlayerAnim = (ImageView) v.findViewById(R.id.ivPlayerAnim);
		ivPlayerAnim.setId(ID_BTN_STATS);
		ivPlayerAnim.setOnClickListener(this);

		ivPlayerPrev = (ImageView) v.findViewById(R.id.ivPlayerPrev);
		ivPlayerPrev.setId(ID_BTN_PREV);
		ivPlayerPrev.setOnClickListener(this);

		ivPlayerNext = (ImageView) v.findViewById(R.id.ivPlayerNext);
		ivPlayerNext.setId(ID_BTN_NEXT);
		ivPlayerNext.setOnClickListener(this);

		txSubTitle = (TextView) v.findViewById(R.id.txSubTitle);
		// Shows the full sub title in a dialog, because the line itself may be cut off.
		txSubTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
				alertDialogBuilder.setMessage(txSubTitle.getText().toString());
				alertDialogBuilder.setPositiveButton(context.getString(R.string.close), null);
				alertDialogBuilder.show();
			}
		});
		txSubTitle.setSelected(true);

		txMainTitle = (TextView) v.findViewById(R.id.txMainTitle);
		// The main title dialog offers copying the text, asking the service to refresh the title
		// through refreshTitle, and closing.
		txMainTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
				alertDialogBuilder.setMessage(txMainTitle.getText().toString());
				alertDialogBuilder.setPositiveButton(getString(R.string.text_copy_to_clipboard), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Empty text gives a toast instead of copying.
						if(txMainTitle == null || txMainTitle.getText().length() == 0) {
							Toast.makeText(context, context.getString(R.string.toast_nocopy), Toast.LENGTH_SHORT).show();
						}	else	{
							// Older API levels use the text clipboard class; newer ones need a
							// ClipData labelled RADIO.
							if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
								((android.text.ClipboardManager) clipboard).setText(txMainTitle.getText().toString());
							}	else {
								android.content.ClipData clip = android.content.ClipData.newPlainText("RADIO", txMainTitle.getText().toString());
								((android.content.ClipboardManager) clipboard).setPrimaryClip(clip);
							}
							Toast.makeText(context, getString(R.string.text_copy_to_clipboard_complete), Toast.LENGTH_SHORT ).show();
						}
					}
				});

				alertDialogBuilder.setNeutralButton(getString(R.string.text_refresh_title), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						refreshTitle();
					}
				});

				alertDialogBuilder.setNegativeButton(context.getString(R.string.close), null);
				alertDialogBuilder.show();
			}
		});

		txMainTitle.setSelected(true);

		txStateTitle = (TextView) v.findViewById(R.id.txStateTitle);

		/**
		 * Player Button
		 */
		btnPlayerPrev = (Button) v.findViewById(R.id.btnPlayerPrev);
		btnPlayerPrev.setId(ID_BTN_PREV);
		btnPlayerPrev.setOnClickListener(this);

		btnPlayerPause = (Button) v.findViewById(R.id.btnPlayerPause);
		btnPlayerPause.setId(ID_BTN_PAUSE);
		btnPlayerPause.setOnClickListener(this);

		btnPlayerPlay = (Button) v.findViewById(R.id.btnPlayerPlay);
		btnPlayerPlay.setId(ID_BTN_PLAY);
		btnPlayerPlay.setOnClickListener(this);

		btnPlayerNext = (Button) v.findViewById(R.id.btnPlayerNext);
		btnPlayerNext.setId(ID_BTN_NEXT);
		btnPlayerNext.setOnClickListener(this);

		btnPlayerShare = (Button) v.findViewById(R.id.btnPlayerShare);
		btnPlayerShare.setId(ID_BTN_SHARE);
		btnPlayerShare.setOnClickListener(this);

		btnPlayerAlarm = (Button) v.findViewById(R.id.btnPlayerAlarm);
		btnPlayerAlarm.setId(ID_BTN_ALARM);
		btnPlayerAlarm.setOnClickListener(this);

		btnPlayerShutdown = (Button) v.findViewById(R.id.btnPlayerShutdown);
		btnPlayerShutdown.setId(ID_BTN_SHUTDOWN);
		btnPlayerShutdown.setOnClickListener(this);

		btnPlayerFavorite = (Button) v.findViewById(R.id.btnPlayerFavorite);
		btnPlayerFavorite.setId(ID_BTN_FAVORITE);
		btnPlayerFavorite.setOnClickListener(this);

		btnPlayerVolume = (Button) v.findViewById(R.id.btnPlayerVolume);
		btnPlayerVolume.setId(ID_BTN_VOLUME);
		btnPlayerVolume.setOnClickListener(this);

		/**
		 Volume Bar Control
		 */
		flVolumeBar = v.findViewById(R.id.flVolumeBar);
		// The volume panel starts hidden; tapping the panel hides it again, and the volume button
		// toggles it.
		flVolumeBar.setVisibility(View.GONE);
		flVolumeBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideVolume();
			}
		});
		// Both slide animations are loaded once here and reused by showVolume and hideVolume.
		aniShow = AnimationUtils.loadAnimation(context, R.anim.left_in);
		aniHide = AnimationUtils.loadAnimation(context, R.anim.left_out);

		sb_volume = (SeekBar) v.findViewById(R.id.sb_volume);

		/**
		 * Progress Bar(Loading Icon) Control
		 */
		pbarLoading = (ProgressBar) v.findViewById(R.id.pbarLoading);

		/**
		 * Data Traffic Stats Control
		 */
		txTrafficStats = (TextView) v.findViewById(R.id.txTrafficStats);
		// The starting visibility follows the stored SETTING_NETSTATS value; the stats dialog in
		// onClick changes both the value and the visibility later.
		bEnableTrafficStats = CommonUtil.getKeyValue(context, "SETTING_NETSTATS", false);
		if(bEnableTrafficStats) {															// 서비스 연결 후에 해당 정보를 갱신 해도 된다. 타이머를 처리함
			txTrafficStats.setVisibility(View.VISIBLE);
		}	else	{
			txTrafficStats.setVisibility(View.GONE);
		}
	}
//endregion

//region 초기화
	public void loadInit()	{
		// Sets up the image loader, the volume bar and the timer, then loads the stored list. On
		// success it sets bReqPlay so the first resume or show starts playback, and draws the
		// stations. On failure bLoadedInfo stays false, and resume shows the overlay instead of
		// binding.
		imageLoader = ImageDownloader.getImageLoader(context);
		// Keeps the animation still until a PLAYING poll starts it.
		stopPlayAnimation();
		setSound();
		// Created but not started; onResume and onHiddenChanged start it.
		timerUtil = new TimerUtil(1000L, this);
		try {
			bLoadedInfo = loadPlayInfo();
			if (bLoadedInfo == false) return;
			bReqPlay = true;
			LOG.e(TAG, "라디오 선택 순번 : " + iPlayRadioPosition + ", 저장된 리스트 : " + arrPlayList.size());
			updateRadioInfo();
			LOG.w(TAG, "바로 플레이 : " + bReqPlay);
		} catch ( Exception e ) {
			LOG.printStackTrace(e);
		}
	}

	/**
	 * 라디오 로딩
	 */
	public void loadBundle(Bundle args) {
		// Reloads the player for a new selection. With RADIO_PLAY_NOW, the position from
		// RADIO_PLAY_POSITION is saved first, because loadPlayInfo reads the position from storage
		// and overwrites the field. For example, a bundle with position 3 over a stored 1 saves 3,
		// loadPlayInfo reads 3, and station 3 is drawn. Without the flag, or with null args, the
		// stored position is used.
		bundle = args;

		stopPlayAnimation();
		if (args != null) {
			bReqPlay = args.getBoolean("RADIO_PLAY_NOW", false);				// 로딩 후 바로 재생
			if (bReqPlay) {
				iPlayRadioPosition = args.getInt("RADIO_PLAY_POSITION", -1);
				if (context != null)	{
					CommonUtil.setKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", iPlayRadioPosition);
				}
			}
		}	else {
			bReqPlay = false;
			iPlayRadioPosition = -1;
		}
		try {
			bLoadedInfo = loadPlayInfo();
			if (bLoadedInfo == false) return;
			LOG.e(TAG, "라디오 선택 순번 : " + iPlayRadioPosition + ", 저장된 리스트 : " + arrPlayList.size());
			updateRadioInfo();
			LOG.w(TAG, "바로 플레이 : " + bReqPlay);
		} catch ( Exception e ) {
			LOG.printStackTrace(e);
		}
	}

	/**
	 * SharedPref에 저장된 라디오 목록(JSON)과 포지션을 불러온다.
	 * @return 재생 가능한 목록을 불러왔으면 true
	 */
	public boolean  loadPlayInfo()   {
		try   {
			// Returns false when no position is stored, when the JSON is missing or malformed, or
			// when it yields no stations; exceptions are logged and turned into false. The
			// position is not checked against the list size here.
			int savedPosition = CommonUtil.getKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", -1);
			LOG.e(TAG, "저장된 포지션 번호 : " + savedPosition);
			if (savedPosition == -1)   {
				LOG.e(TAG, "재생할 오디오 포지션이 없음.");
				return false;
			}

			iPlayRadioPosition = savedPosition;

			String jsonRadioList = CommonUtil.getKeyValue(context, "SUMRADIO_RADIO_DATA_JSON", null);
			// Expects an object of parallel arrays (id, image, subject, station, link), where
			// index i of each one describes one station. The loop runs over the length of link, so
			// a shorter array elsewhere throws and the whole load returns false; a null stored
			// string throws too.
			JSONObject jObject = new JSONObject(jsonRadioList);
			// get json data
			JSONArray jId = jObject.getJSONArray("id");
			JSONArray jImg = jObject.getJSONArray("image");
			JSONArray jSubject = jObject.getJSONArray("subject");
			JSONArray jStation = jObject.getJSONArray("station");
			JSONArray jLink = jObject.getJSONArray("link");

      if (arrPlayList == null) {
        arrPlayList = new ArrayList<RadioData>();
      }

      // Clearing first stops a reload from appending duplicates.
      arrPlayList.clear();

			for (int i = 0; i < jLink.length(); i++) {
				RadioData rdata = new RadioData(
								jId.getInt(i),
								jImg.get(i).toString(),
								jSubject.get(i).toString(),
								jStation.get(i).toString(),
								jLink.getString(i).toString());
				arrPlayList.add(rdata);
			}
			if (arrPlayList.size() == 0)   {
				LOG.e(TAG, "재생할 오디오 목록이 없음.");
				return false;
			}   else   {
				LOG.e(TAG, "로딩된 포지션 : " + iPlayRadioPosition);
				LOG.e(TAG, "로딩된 배열 수 : " + arrPlayList.size());
			}
		}   catch   ( Exception e )   {
			LOG.printStackTrace(e);
			return false;
		}
		return true;
	}

	/**
	 * -------------------------------------
	 * 사운드 세팅(SetSound)
	 * -------------------------------------
	 */
	public void setSound() {
		/* Volume init */
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		sb_volume.setOnSeekBarChangeListener(onSeekBarChangeListener);
		sb_volume.setMax(maxVolume);
		sb_volume.setProgress(currentVolume);
		/* Volume init */
	}

	/**
	 * 라디오 정보 로딩
	 */
	public boolean   updateRadioInfo()  {
		// Draws the current station and its neighbours around iPlayRadioPosition and fills
		// prevRadioData, curRadioData and nextRadioData. Each of the three is guarded on its own,
		// so a failure in one falls back to the player_bg05 image without stopping the others.
		// Returns false only for an empty list or position -1.
		if ((arrPlayList == null) ||  (arrPlayList.size() == 0))   return false;
		if(iPlayRadioPosition == -1)	return false;

		RadioData nData;

		// 이전 곡
		try {
			// With 5 stations, position 0 shows the placeholder as previous and station 1 as next;
			// position 4 shows station 3 as previous and the placeholder as next, since 4 + 1 >=
			// 5.
			if (iPlayRadioPosition - 1 < 0)   {
				ivPlayerPrev.setImageResource(R.drawable.player_bg05);
				prevRadioData = null;
			}   else   {
				nData = arrPlayList.get(iPlayRadioPosition - 1);
				prevRadioData = nData;
				if (!CommonUtil.isEmpty(nData.getImg())) {
					imageLoader.displayImage(nData.getImg(), ivPlayerPrev, ImageDownloader.thumnail);
				} else {
					ivPlayerPrev.setImageResource(R.drawable.player_bg05);
				}
			}
		}   catch   ( Exception e )   {
			ivPlayerPrev.setImageResource(R.drawable.player_bg05);
			LOG.printStackTrace(e);
			prevRadioData = null;
		}

		// 다음곡
		try {
			if (iPlayRadioPosition + 1 >= arrPlayList.size())   {
				ivPlayerNext.setImageResource(R.drawable.player_bg05);
				nextRadioData = null;
			}   else   {
				nData = arrPlayList.get(iPlayRadioPosition + 1);
				nextRadioData = nData;
				if (!CommonUtil.isEmpty(nData.getImg())) {
					imageLoader.displayImage(nData.getImg(), ivPlayerNext, ImageDownloader.thumnail);
				} else {
					ivPlayerNext.setImageResource(R.drawable.player_bg05);
				}
			}
		}   catch   ( Exception e )   {
			ivPlayerNext.setImageResource(R.drawable.player_bg05);
			LOG.printStackTrace(e);
			nextRadioData = null;
		}

		// 현재 재생
		try {
			// An out-of-range position throws here; the catch then nulls curRadioData and shows
			// the placeholder.
			curRadioData = arrPlayList.get(iPlayRadioPosition);
			if (!CommonUtil.isEmpty(curRadioData.getSubject())) {
				txMainTitle.setText(curRadioData.getSubject());
			} else {
				txMainTitle.setText("");
			}

			if (!CommonUtil.isEmpty(curRadioData.getSubject2())) {
				txSubTitle.setText(curRadioData.getSubject2());
				txSubTitle.setSelected(true);
			} else {
				txSubTitle.setText("");
			}

			if (!CommonUtil.isEmpty(curRadioData.getImg())) {
				// loadImage with a listener puts the bitmap on ivPlayerTop only when loading
				// completes.
				imageLoader.loadImage(curRadioData.getImg(), ImageDownloader.thumnail, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ivPlayerTop.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				ivPlayerTop.setImageResource(R.drawable.player_bg05);
			}
		}   catch   ( Exception e )   {
			ivPlayerTop.setImageResource(R.drawable.player_bg05);
			LOG.printStackTrace(e);
			curRadioData = null;
		}

		// Asks the server for the favorite state of the station now current, without changing it.
		favoriteUpdate(false);

		return true;
	}

	/**
	 * 즐겨찾기 패치
	 */
	public void favoriteUpdate(boolean bChange) {
		// Sends the stored login key and the current station number to the favorite endpoint. With
		// bChange true it appends check=true and sets PREF_KEY_REFRESH_CHANNEL; otherwise it only
		// asks for the state. A reply of "on", in any case, selects btnPlayerFavorite; any other
		// reply, or an error, clears it.
		String USER_SESSION_ID = CommonUtil.getKeyValue(context, "SUMRADIO_RADIO_MB_SESSION_ID", "");

		if(bChange) {
			CommonUtil.setKeyValue(context, "PREF_KEY_REFRESH_CHANNEL", true);  // 채널 갱신
		}

		RequestSendData rsData = new RequestSendData(context, "http://api.example/z_worldradio/api/android/init/appCheck_favorite.php") {
			@Override
			public void RecvData(String result) {
				LOG.e(TAG, "라디오 즐겨찾기 요청 RecvData [isCheck : " + result + "]");
				if (!CommonUtil.isEmpty(result) && "on".equalsIgnoreCase(result)) {
					if (btnPlayerFavorite != null) btnPlayerFavorite.setSelected(true);
				} else {
					if (btnPlayerFavorite != null) btnPlayerFavorite.setSelected(false);
				}
			}

			@Override
			public void RecvError(int errCode, String errMsg) {
				LOG.e(TAG, "라디오 즐겨찾기 요청 RecvError [errCode : " + errCode + ", errMsg : " + errMsg + "]");
				if (btnPlayerFavorite != null) btnPlayerFavorite.setSelected(false);
			}
		};

		try {
			// The key is Base64 encoded by CommonUtil and then URL-decoded before it goes into the
			// query. When curRadioData is null, building the query throws, the error is logged and
			// no request is sent.
			String LOGIN_KEY = Constants.USER_UNQ_CODE == "" ? CommonUtil.getKeyValue(context, "USER_KEY_CODE", "") : Constants.USER_UNQ_CODE;
			if (bChange)
				rsData.execute("&session=" + URLDecoder.decode(CommonUtil.Base64Encoding(context, LOGIN_KEY), "utf-8") + "&id=" + curRadioData.getNo() + "&check=true");
			else
				rsData.execute("&session=" + URLDecoder.decode(CommonUtil.Base64Encoding(context, LOGIN_KEY), "utf-8") + "&id=" + curRadioData.getNo());
		}
		catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}

//endregion

//region Radio Control State ( 재생 상태 컨트롤 )
	/**
	 * 라디오 상태 업데이트
	 * @param state		라디오 상태코드
	 */
	public void updateRadioState(int state) {
		// Maps one polled state code to button visibility, loading bar, animation and status text;
		// onFinishTimer calls it once per poll. Pause is visible while connecting, buffering or
		// playing, and play is visible otherwise.
		Log.e(TAG, "updateRadioState: " + state);
		switch (state) {
			case Constants.RADIO_STATE_CONNECTING:		// 연결중
				// The first CONNECTING poll sets bBuffering and zeroes iBufferingWaitTime, and
				// each later one adds 1, so the dialog appears when the count reaches 20, on the
				// 21st poll in a row. BUFFERING shares bBuffering, so the count carries over
				// between the two states.
				if(bBuffering == false) {
					bBuffering =true;
					iBufferingWaitTime = 0;
				}	else	{
					iBufferingWaitTime ++;
					if(iBufferingWaitTime >= 20 && isShowDelayedBufferingNoti == false) {
						AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
						alertDialogBuilder.setTitle(getString(R.string.notice));
						alertDialogBuilder.setMessage(getString(R.string.text_player_longtime_buffering));
						// Each of the three buttons resets the counter and the dialog flag:
						// positive stops RadioService and restarts the app, neutral retries the
						// stream, and negative just closes.
						alertDialogBuilder.setPositiveButton(getString(R.string.text_player_delayed_buffering_positive), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bBuffering =false;
								iBufferingWaitTime = 0;
								isShowDelayedBufferingNoti = false;
								context.stopService(new Intent(context, RadioService.class));
								CommonUtil.restartApp(context);
							}
						});
						alertDialogBuilder.setNeutralButton(getString(R.string.text_player_delayed_buffering_neutral), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bBuffering =false;
								iBufferingWaitTime = 0;
								isShowDelayedBufferingNoti = false;
								retryRadio();
							}
						});
						alertDialogBuilder.setNegativeButton(getString(R.string.text_player_delayed_buffering_negative), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bBuffering =false;
								iBufferingWaitTime = 0;
								isShowDelayedBufferingNoti = false;
							}
						});
						alertDialogBuilder.show();
						isShowDelayedBufferingNoti = true;
					}
				}

				stopPlayAnimation();
				btnPlayerPause.setVisibility(View.VISIBLE);
				btnPlayerPlay.setVisibility(View.GONE);
				LOG.i(TAG, "상태 : RADIO_STATE_CONNECTING");
				pbarLoading.setVisibility(View.VISIBLE);
				txStateTitle.setVisibility(View.VISIBLE);
				txStateTitle.setText(context.getString(R.string.radio_service_connecting));
				break;
			case Constants.RADIO_STATE_BUFFERING:		// 버퍼링
				if(bBuffering == false) {
					bBuffering =true;
					iBufferingWaitTime = 0;
				}	else	{
					iBufferingWaitTime ++;
					// Buffering uses a lower threshold of 12 and is skipped when AUTO_RETRY is
					// stored true. For example, after 15 connecting polls the count is 14; the
					// first buffering poll makes it 15, which is at least 12, so this dialog shows
					// at once.
					if(iBufferingWaitTime >= 12 && isShowDelayedBufferingNoti == false && CommonUtil.getKeyValue(context , "AUTO_RETRY" , false) == false) {
						AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
						alertDialogBuilder.setTitle(getString(R.string.notice));
						alertDialogBuilder.setMessage(getString(R.string.text_player_longtime_buffering));
						alertDialogBuilder.setPositiveButton(getString(R.string.text_player_delayed_buffering_positive), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bBuffering =false;
								iBufferingWaitTime = 0;
								isShowDelayedBufferingNoti = false;
								context.stopService(new Intent(context, RadioService.class));
								CommonUtil.restartApp(context);
							}
						});
						alertDialogBuilder.setNeutralButton(getString(R.string.text_player_delayed_buffering_neutral), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bBuffering =false;
								iBufferingWaitTime = 0;
								isShowDelayedBufferingNoti = false;
								retryRadio();
							}
						});
						alertDialogBuilder.setNegativeButton(getString(R.string.text_player_delayed_buffering_negative), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								bBuffering =false;
								iBufferingWaitTime = 0;
								isShowDelayedBufferingNoti = false;
							}
						});
						alertDialogBuilder.show();
						isShowDelayedBufferingNoti = true;
					}
				}

				stopPlayAnimation();
				btnPlayerPause.setVisibility(View.VISIBLE);
				btnPlayerPlay.setVisibility(View.GONE);
				LOG.i(TAG, "상태 : RADIO_STATE_BUFFERING");
				pbarLoading.setVisibility(View.VISIBLE);
				txStateTitle.setVisibility(View.VISIBLE);
				txStateTitle.setText(context.getString(R.string.radio_service_buffering));
				break;
			case Constants.RADIO_STATE_PLAYING:		// 재생중
				// Any settled state ends the buffering run, so the next connecting or buffering
				// poll starts counting from 0.
				if(bBuffering == true) bBuffering =false;
				startPlayAnimation();
				btnPlayerPause.setVisibility(View.VISIBLE);
				btnPlayerPlay.setVisibility(View.GONE);
				LOG.i(TAG, "상태 : RADIO_STATE_PLAYING");
				pbarLoading.setVisibility(View.GONE);
				txStateTitle.setVisibility(View.VISIBLE);
				txStateTitle.setText(context.getString(R.string.radio_service_playing));
				break;
			case Constants.RADIO_STATE_PAUSE:		// 일시정지
				if(bBuffering == true) bBuffering =false;
				stopPlayAnimation();
				btnPlayerPause.setVisibility(View.GONE);
				btnPlayerPlay.setVisibility(View.VISIBLE);
				LOG.i(TAG, "상태 : RADIO_STATE_PAUSE");
				pbarLoading.setVisibility(View.GONE);
				txStateTitle.setVisibility(View.VISIBLE);
				txStateTitle.setText(context.getString(R.string.radio_service_pause));
				break;
			case Constants.RADIO_STATE_STOPPED:		// 정지
				if(bBuffering == true) bBuffering =false;
				stopPlayAnimation();
				btnPlayerPause.setVisibility(View.GONE);
				btnPlayerPlay.setVisibility(View.VISIBLE);
				LOG.i(TAG, "상태 : RADIO_STATE_STOPPED");
				pbarLoading.setVisibility(View.GONE);
				txStateTitle.setVisibility(View.VISIBLE);
				txStateTitle.setText(context.getString(R.string.radio_service_stopped));
				break;
			case Constants.RADIO_STATE_ERROR:		// 오류 상태
			case Constants.RADIO_STATE_ERROR_PARSING:
			case Constants.RADIO_STATE_ERROR_DECODING:
			case Constants.RADIO_STATE_ERROR_STREAM_OPEN:
			case Constants.RADIO_STATE_ERROR_NETWORK_ERROR:
				if(bBuffering == true) bBuffering =false;
				stopPlayAnimation();
				btnPlayerPause.setVisibility(View.GONE);
				btnPlayerPlay.setVisibility(View.VISIBLE);
				pbarLoading.setVisibility(View.GONE);
				// The generic RADIO_STATE_ERROR has no case here, so the status text keeps
				// whatever the previous state wrote.
				switch (state) {
					case Constants.RADIO_STATE_ERROR_PARSING:
						LOG.e(TAG, "ERROR DESC: Playlist Parsing Error");
						txStateTitle.setVisibility(View.VISIBLE);
						txStateTitle.setText(context.getString(R.string.radio_service_error_parse));
						break;
					case Constants.RADIO_STATE_ERROR_DECODING:
						LOG.e(TAG, "ERROR DESC: Decoding Error");
						txStateTitle.setVisibility(View.VISIBLE);
						txStateTitle.setText(context.getString(R.string.radio_service_error_decode));
						break;
					case Constants.RADIO_STATE_ERROR_STREAM_OPEN:
						LOG.e(TAG, "ERROR DESC: Stream Open Error");
						txStateTitle.setVisibility(View.VISIBLE);
						txStateTitle.setText(context.getString(R.string.radio_service_error_stream));
						break;
					case Constants.RADIO_STATE_ERROR_NETWORK_ERROR:
						LOG.e(TAG, "ERROR DESC: Network Error");
						txStateTitle.setVisibility(View.VISIBLE);
						txStateTitle.setText(context.getString(R.string.radio_service_error_network));
						break;
					default:
						break;
				}
				break;
			default:
				// Unknown codes, -1 included, clear the status text without touching the buttons
				// or the animation.
				if(bBuffering == true)	bBuffering =false;
				txStateTitle.setVisibility(View.VISIBLE);
				txStateTitle.setText("");
				pbarLoading.setVisibility(View.GONE);
				LOG.i(TAG,"상태 : UNKNOWN");
				break;
		}
	}
//endregion

//region Play Animation( 플레어 애니메이션 컨트롤 )
	public void startPlayAnimation()
	{
		// The drawable of ivPlayerAnim is cast to AnimationDrawable, so it must be one.
		if(ivPlayerAnim != null) {
			AnimationDrawable np_ani = (AnimationDrawable) ivPlayerAnim.getDrawable();
			np_ani.start();
		}
	}

	public void stopPlayAnimation()
	{
		if(ivPlayerAnim != null) {
			AnimationDrawable np_ani = (AnimationDrawable) ivPlayerAnim.getDrawable();
			np_ani.stop();
		}
	}
//endregion

//region Radio Service Control( 서비스 컨트롤 )
	public boolean refreshTitle() {
		// Returns true when the call succeeds or is skipped for lack of a binding or station, and
		// false only when the call throws.
		if (mBinder != null && bBinded && curRadioData != null) {
			try {
				mBinder.refreshTitle();
			} catch (Exception e) {
				LOG.printStackTrace(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Sends curRadioData to the service when bound. When not bound, it first requests a bind and
	 * starts polling if isAllowTimer allows, then calls play only if curRadioData is set; any
	 * exception becomes false.
	 */
	public boolean playRadio() {
		if(mBinder!=null && bBinded && curRadioData!=null) {
			try {
				mBinder.play(curRadioData);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				return false;
			}
		}	else {
			if(!bBinded) {
				// Implicit action name built from the package; setPackage limits resolution to
				// this app, and BIND_AUTO_CREATE creates the service if it is not running.
				String intentFilterName = context.getPackageName()+".service.radioservice";
				Intent sintent = new Intent(intentFilterName);
				sintent.setPackage(context.getPackageName());
				bBinded = getActivity().bindService(sintent, mConnection , Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);

				if(timerUtil!=null && isAllowTimer) timerUtil.start();
			}
			if(curRadioData!=null) {
				try {
					mBinder.play(curRadioData);
				} catch (Exception e) {
					LOG.printStackTrace(e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Same pattern as refreshTitle, using retry with the current station.
	 */
	public boolean retryRadio()	{
		if(mBinder!=null && bBinded && curRadioData!=null) {
			try {
				mBinder.retry(curRadioData);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Moves one station back. At -1 it fails silently, and at 0 it shows a toast. Any pending play
	 * is removed before a new one is posted 1500 ms later, so quick taps send one play request for
	 * the final station; three taps within 1.5 s from position 4 end at 1.
	 */
	public boolean prevRadio() {
		try {
			if(iPlayRadioPosition == -1)   {
				LOG.e(TAG, "이동할 포지션이 없음");
				return false;
			}   else if(iPlayRadioPosition == 0)   {
				LOG.e(TAG, "이동할 포지션이 없음");
				Toast.makeText(context, context.getString(R.string.player_toast_forward), Toast.LENGTH_LONG).show();
				return false;
			}
			iPlayRadioPosition -= 1;
			// Saved at once, so the loadPlayInfo fallback below reads the new index and not the
			// old one.
			boolean isSaved = CommonUtil.setKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", iPlayRadioPosition);
			LOG.e(TAG, "set prevRadio current position : " + iPlayRadioPosition
							+ ", prefSaved : " + CommonUtil.getKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", -1)
							+ ", commited : " + isSaved);
			if(bLoadedInfo) {
				updateRadioInfo();
				playRadioHandler.removeCallbacks(playRadioRunable);
				playRadioHandler.postDelayed(playRadioRunable, 1500);
			} else {
				if(loadPlayInfo())	{
					updateRadioInfo();
					playRadioHandler.removeCallbacks(playRadioRunable);
					playRadioHandler.postDelayed(playRadioRunable, 1500);
				}	else {
					LOG.e(TAG , "prevRadio() : 라디오 데이터를 로드할 수 없습니다.");
				}
			}

			return true;
		}   catch   ( Exception e )   {
			Toast.makeText(context, "prev fail", Toast.LENGTH_LONG).show();
			LOG.printStackTrace(e);
		}

		return false;
	}

	/**
	 * Mirror of prevRadio moving forward; the last index is size minus 1, so with 5 stations a tap
	 * at position 4 shows the toast.
	 */
	public boolean nextRadio() {
		try {
			if(iPlayRadioPosition == -1)   {
				LOG.e(TAG, "이동할 포지션이 없음");
				return false;
			}   else if(iPlayRadioPosition == arrPlayList.size()-1)   {
				LOG.e(TAG, "이동할 포지션이 없음");
				Toast.makeText(context, context.getString(R.string.player_toast_backward), Toast.LENGTH_LONG).show();
				return false;
			}
			iPlayRadioPosition += 1;
			boolean isSaved = CommonUtil.setKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", iPlayRadioPosition);
			LOG.e(TAG, "set nextRadio current postion : " + iPlayRadioPosition
							+ ", prefSaved : " + CommonUtil.getKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", -1)
							+ ", commited : " + isSaved);

			if(bLoadedInfo) {
				updateRadioInfo();
				playRadioHandler.removeCallbacks(playRadioRunable);
				playRadioHandler.postDelayed(playRadioRunable, 1500);
			} else {
				if(loadPlayInfo())	{
					updateRadioInfo();
					playRadioHandler.removeCallbacks(playRadioRunable);
					playRadioHandler.postDelayed(playRadioRunable, 1500);
				}	else {
					LOG.e(TAG , "nextRadio() : 라디오 데이터를 로드할 수 없습니다.");
				}
			}
			return true;
		}   catch   ( Exception e )   {
			Toast.makeText(context, "next fail", Toast.LENGTH_LONG).show();
			LOG.printStackTrace(e);
		}

		return false;
	}
//endregion

	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in loadLayout. Play, prev and next share a consent check: on
		// mobile or WiMAX without stored SETTING_3GLTE, a dialog asks first; accepting acts and
		// stores consent, and declining does nothing. On any other network they act at once.
		switch (v.getId()) {
			case ID_BTN_PLAY:
			{
				boolean allow3GLTE = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
				boolean is3G = CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_WIMAX);
				if (CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_MOBILE) || is3G) {
					if (allow3GLTE) {
						playRadio();
					} else {
						AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
						alertDialogBuilder.setTitle(context.getString(R.string.text_player_3g_connection_title));
						alertDialogBuilder.setMessage(context.getString(R.string.text_player_3g_connection_desc));
						alertDialogBuilder.setPositiveButton(context.getString(R.string.text_player_3g_connection_allow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								playRadio();
								CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
							}
						});
						alertDialogBuilder.setNegativeButton(context.getString(R.string.text_player_3g_connection_disallow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						alertDialogBuilder.show();
					}
				} else {
					playRadio();
				}
			}
			break;
			case ID_BTN_PAUSE:
			{
					 /* 일시정지 */
				if(mBinder!=null && bBinded && curRadioData!=null)
				{
					// Pause is sent only with a live binding and a station; otherwise the tap is
					// ignored.
					try {
						mBinder.pause();
					} catch (Exception e) {
						LOG.printStackTrace(e);
					}
				}
			}
			break;
			case ID_BTN_PREV:
			{
				// Skipping is refused while the last poll reported connecting or buffering; a wait
				// message is shown instead.
				if((iPlayRadioState == Constants.RADIO_STATE_BUFFERING) || (iPlayRadioState == Constants.RADIO_STATE_CONNECTING)) {
					AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
					alertDialogBuilder.setMessage(context.getString(R.string.text_player_wait_connecting));
					alertDialogBuilder.setPositiveButton(getString(R.string.close), null);
					alertDialogBuilder.show();
					return;
				}
				boolean allow3GLTE = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
				boolean is3G = CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_WIMAX);
				if (CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_MOBILE) || is3G) {
					if (allow3GLTE) {
						prevRadio();
					} else {
						AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
						alertDialogBuilder.setTitle(context.getString(R.string.text_player_3g_connection_title));
						alertDialogBuilder.setMessage(context.getString(R.string.text_player_3g_connection_desc));
						alertDialogBuilder.setPositiveButton(context.getString(R.string.text_player_3g_connection_allow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								prevRadio();
								CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
							}
						});
						alertDialogBuilder.setNegativeButton(context.getString(R.string.text_player_3g_connection_disallow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						alertDialogBuilder.show();
					}
				} else {
					prevRadio();
				}
			}
			break;
			case ID_BTN_NEXT:
			{
				if((iPlayRadioState == Constants.RADIO_STATE_BUFFERING) || (iPlayRadioState == Constants.RADIO_STATE_CONNECTING)) {
					AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
					alertDialogBuilder.setMessage(context.getString(R.string.text_player_wait_connecting));
					alertDialogBuilder.setPositiveButton(getString(R.string.close), null);
					alertDialogBuilder.show();
					return;
				}
				boolean allow3GLTE = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
				boolean is3G = CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_WIMAX);
				if (CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_MOBILE) || is3G) {
					if (allow3GLTE) {
						nextRadio();
					} else {
						AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
						alertDialogBuilder.setTitle(context.getString(R.string.text_player_3g_connection_title));
						alertDialogBuilder.setMessage(context.getString(R.string.text_player_3g_connection_desc));
						alertDialogBuilder.setPositiveButton(context.getString(R.string.text_player_3g_connection_allow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								nextRadio();
								CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
							}
						});
						alertDialogBuilder.setNegativeButton(context.getString(R.string.text_player_3g_connection_disallow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						alertDialogBuilder.show();
					}
				} else {
					nextRadio();
				}
			}
			break;
			case ID_BTN_SHARE:
			{
					/* 공유 */
				String messageForm = String.format(context.getString(R.string.player_share_msg), context.getString(R.string.share_app_name));

				// Builds a plain-text share from the formatted message and the short domain
				// string, and lets the system chooser pick the target.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.addCategory(Intent.CATEGORY_DEFAULT);
				i.putExtra(Intent.EXTRA_TEXT, messageForm + " : " + getString(R.string.setting_install_shortdomain));
				i.setType("text/plain");
				startActivity(Intent.createChooser(i, getString(R.string.player_share_title)));
			}
			break;
			case ID_BTN_ALARM:
			{
				/* 알람 */
				AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
				// Shows a fixed notice and does nothing else.
				alertDialogBuilder.setMessage("Comming soon.");
				alertDialogBuilder.setPositiveButton(getString(R.string.close), null);
				alertDialogBuilder.show();
			}
			break;
			case ID_BTN_SHUTDOWN:
				/* 종료 */
				if(iPlayRadioState != Constants.RADIO_STATE_PLAYING)
				{
					// A shutdown can be scheduled only while the last poll reported PLAYING.
					AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
					alertDialogBuilder.setMessage(context.getString(R.string.text_player_isnot_playing));
					alertDialogBuilder.setPositiveButton(getString(R.string.close), null);
					alertDialogBuilder.show();
				}	else	{
					ShutdownPopupDialog.newInstance(null, new OnPopupDialogSelectListener() {
						@Override
						public void onClickPositive(Object... objects) {
							// The dialog passes itself as objects[0] and the chosen minutes as
							// objects[1]; the minutes go to the service and are echoed in a toast.
							ShutdownPopupDialog dialog = (ShutdownPopupDialog) objects[0];       //  dialog
							dialog.dismiss();
							int time = (int) objects[1];                                       //  종료시간(분)

							if( mBinder!=null && bBinded && curRadioData!=null ) {
								try {
									mBinder.shutdown(time);
									String shutdownNoti = String.format(context.getString(R.string.text_shutdown_remain_time), time);
									Toast.makeText(context, shutdownNoti, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									LOG.printStackTrace(e);
								}
							}
						}

						@Override
						public void onClickNegative(Object... objects) {
							ShutdownPopupDialog dialog = (ShutdownPopupDialog) objects[0];      //  dialog
							dialog.dismiss();
						}
					})
							.show(getChildFragmentManager(), "popupDialog");
				}
			break;
			// Sends the toggle request; the selected state of the button comes from the server
			// reply, not from this tap.
			case ID_BTN_FAVORITE:
				/* 즐겨찾기 */
				favoriteUpdate(true);
			break;
			case ID_BTN_STATS:
			{
				// Turning stats on or off resets the stored total to 0L, tells the service if
				// mBinder is set, and resets the text; onFinishTimer fills in the figures while
				// stats are enabled.
				AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
				alertDialogBuilder.setTitle(context.getString(R.string.text_stats_title));
				alertDialogBuilder.setMessage(context.getString(R.string.text_stats_msg));
				alertDialogBuilder.setPositiveButton(context.getString(R.string.text_stats_on), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						CommonUtil.setKeyValue(context, "SETTING_NETSTATS", true);
						CommonUtil.setKeyValue(context, "PREF_KEY_TOTAL_USED_NETSTATS", 0L);
						bEnableTrafficStats = true;
						try {
							if (mBinder != null) mBinder.startNetStats();
						} catch (Exception e) {
							LOG.printStackTrace(e);
						}
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								txTrafficStats.setText("----- [Total: -----]");
								txTrafficStats.setVisibility(View.VISIBLE);
							}
						});
					}
				});
				alertDialogBuilder.setNegativeButton(context.getString(R.string.text_stats_off), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						CommonUtil.setKeyValue(context, "SETTING_NETSTATS", false);
						CommonUtil.setKeyValue(context, "PREF_KEY_TOTAL_USED_NETSTATS", 0L);
						bEnableTrafficStats = false;
						try {
							if (mBinder != null) mBinder.stopNetStats();
						} catch (Exception e) {
							LOG.printStackTrace(e);
						}
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								txTrafficStats.setText("----- [Total: -----]");
								txTrafficStats.setVisibility(View.GONE);
							}
						});
					}
				});
				alertDialogBuilder.show();
			}
			break;
			case ID_BTN_VOLUME:
				toggleVolume();
				break;
		}
	}

	/**
	 * Repeats the resume and pause work when the fragment is shown or hidden without its own
	 * lifecycle changing, as with FragmentTransaction show and hide. Showing binds, may send the
	 * one-time start command, starts polling and refreshes the favorite state. Hiding unregisters
	 * the callback, unbinds and stops polling, and unlike onPause it does not save the position.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LOG.e(TAG, "onHiddenChanged hint : " + hidden);
		if(hidden == false) {
			LOG.i(TAG, "onResume()");
			bBufferingNoti = false;
			if(bLoadedInfo == false) {
				// Without loaded data only the overlay is shown and nothing is bound.
				layoutOverlay.setVisibility(View.VISIBLE);
				return;
			}	else	{
				layoutOverlay.setVisibility(View.GONE);
			}


			if(!bBinded) {
				String intentFilterName = context.getPackageName() + ".service.radioservice";
				Intent sintent = new Intent(intentFilterName);
				sintent.setPackage(context.getPackageName());
				bBinded = getActivity().bindService(sintent, mConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
				LOG.i(TAG, "Bind service : "+bBinded);

				if(bBinded && bReqPlay) {
					boolean allow3GLTE = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
					boolean is3G = CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_WIMAX);
					if (CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_MOBILE) || is3G) {
						if (allow3GLTE) {
							if(curRadioData!=null)	{
								Bundle bundle = new Bundle();
								// Playback starts through startService, using command 1 with the
								// station as a Parcelable, so it does not wait for mBinder to
								// connect after the bind request.
								bundle.putInt("RADIO_SERVICE_COMMAND", 1);
								bundle.putParcelable("RADIO_SERVICE_COMMAND_DATA", curRadioData);
								Intent serviceIntent = new Intent(context, RadioService.class);
								serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								serviceIntent.putExtras(bundle);
								context.startService(serviceIntent);
							}
							// Cleared only after a start attempt; declining the dialog leaves
							// bReqPlay true, so the next show asks again.
							bReqPlay = false;
						} else {
							AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
							alertDialogBuilder.setTitle(context.getString(R.string.text_player_3g_connection_title));
							alertDialogBuilder.setMessage(context.getString(R.string.text_player_3g_connection_desc));
							alertDialogBuilder.setPositiveButton(context.getString(R.string.text_player_3g_connection_allow), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if(curRadioData!=null)	{
										Bundle bundle = new Bundle();
										bundle.putInt("RADIO_SERVICE_COMMAND", 1);
										bundle.putParcelable("RADIO_SERVICE_COMMAND_DATA", curRadioData);
										Intent serviceIntent = new Intent(context, RadioService.class);
										serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										serviceIntent.putExtras(bundle);
										context.startService(serviceIntent);
									}
									bReqPlay = false;
									CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
								}
							});
							alertDialogBuilder.setNegativeButton(context.getString(R.string.text_player_3g_connection_disallow), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

								}
							});
							alertDialogBuilder.show();
						}
					} else {
						if(curRadioData!=null)	{
							Bundle bundle = new Bundle();
							bundle.putInt("RADIO_SERVICE_COMMAND", 1);
							bundle.putParcelable("RADIO_SERVICE_COMMAND_DATA", curRadioData);
							Intent serviceIntent = new Intent(context, RadioService.class);
							serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							serviceIntent.putExtras(bundle);
							context.startService(serviceIntent);
						}
						bReqPlay = false;
					}
				}
			}

			if(timerUtil!=null) {
				isAllowTimer = true;
				timerUtil.start();
			}

			favoriteUpdate(false);
		}   else   {
			LOG.i(TAG, "FragmentPlayer : onPause()");
			if(bLoadedInfo == false) return;

			if(bBinded) {
				LOG.i(TAG, "FragmentPlayer : UnBind Service : "+bBinded);
				try {
					// The callback is unregistered only when mBinder exists, but the unbind still
					// runs; bBinded ends false on both success and failure.
					boolean isUnRegister = mBinder != null && mBinder.unregisterRadioCallback(mRadioServiceCallback);
					LOG.w(TAG, "FragmentPlayer : 콜백 레지스터 해제 : " + isUnRegister);
					getActivity().unbindService(mConnection);
					bBinded = false;
				} catch (Exception e) {
					LOG.printStackTrace(e);
					bBinded = false;
				}
			}

			if(timerUtil!=null) {
				isAllowTimer = false;
				timerUtil.cancel();
			}
		}
	}

	/**
	 * Same flow as the show branch of onHiddenChanged, except that the favorite state is not
	 * refreshed; polling starts even if the bind has only been requested.
	 */
	@Override
	public void onResume()	{
		super.onResume();
		LOG.i(TAG, "onResume()");
		bBufferingNoti = false;
		if(bLoadedInfo == false) {
			layoutOverlay.setVisibility(View.VISIBLE);
			return;
		}	else	{
			layoutOverlay.setVisibility(View.GONE);
		}


		if(!bBinded) {
			String intentFilterName = context.getPackageName() + ".service.radioservice";
			Intent sintent = new Intent(intentFilterName);
            sintent.setPackage(context.getPackageName());
			bBinded = getActivity().bindService(sintent, mConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
			LOG.i(TAG, "Bind service : "+bBinded  + ", bReqPlay : " + bReqPlay);

			if(bBinded && bReqPlay) {
				boolean allow3GLTE = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
				boolean is3G = CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_WIMAX);
				if (CommonUtil.checkNetwork(context, ConnectivityManager.TYPE_MOBILE) || is3G) {
					if (allow3GLTE) {
						if(curRadioData!=null)	{
							Bundle bundle = new Bundle();
							bundle.putInt("RADIO_SERVICE_COMMAND", 1);
							bundle.putParcelable("RADIO_SERVICE_COMMAND_DATA", curRadioData);
							Intent serviceIntent = new Intent(context, RadioService.class);
							serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							serviceIntent.putExtras(bundle);
							context.startService(serviceIntent);
						}
						bReqPlay = false;
					} else {
						AlertDialog.Builder alertDialogBuilder = CommonUtil.getAlertDialogBuilder(context, false);
						alertDialogBuilder.setTitle(context.getString(R.string.text_player_3g_connection_title));
						alertDialogBuilder.setMessage(context.getString(R.string.text_player_3g_connection_desc));
						alertDialogBuilder.setPositiveButton(context.getString(R.string.text_player_3g_connection_allow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if(curRadioData!=null)	{
									Bundle bundle = new Bundle();
									bundle.putInt("RADIO_SERVICE_COMMAND", 1);
									bundle.putParcelable("RADIO_SERVICE_COMMAND_DATA", curRadioData);
									Intent serviceIntent = new Intent(context, RadioService.class);
									serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									serviceIntent.putExtras(bundle);
									context.startService(serviceIntent);
								}
								bReqPlay = false;
								CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
							}
						});
						alertDialogBuilder.setNegativeButton(context.getString(R.string.text_player_3g_connection_disallow), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
						alertDialogBuilder.show();
					}
				} else {
					if(curRadioData!=null)	{
						Bundle bundle = new Bundle();
						bundle.putInt("RADIO_SERVICE_COMMAND", 1);
						bundle.putParcelable("RADIO_SERVICE_COMMAND_DATA", curRadioData);
						Intent serviceIntent = new Intent(context, RadioService.class);
						serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						serviceIntent.putExtras(bundle);
						context.startService(serviceIntent);
					}
					bReqPlay = false;
				}
			}
		}

		if(timerUtil!=null) {
			isAllowTimer = true;
			timerUtil.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LOG.i(TAG, "FragmentPlayer : onPause()");
		// Saved before the loaded check, so the selection is kept even when nothing was playable;
		// -1 is stored when nothing is selected.
		CommonUtil.setKeyValue(context, "SUMRADIO_RADIO_DATA_POSITION", iPlayRadioPosition);
		if(bLoadedInfo == false) return;

		if(bBinded) {
			LOG.i(TAG, "FragmentPlayer : UnBind Service : "+bBinded);
			try {
				boolean isUnRegister = mBinder != null && mBinder.unregisterRadioCallback(mRadioServiceCallback);
				LOG.w(TAG, "FragmentPlayer : 콜백 레지스터 해제 : " + isUnRegister);
				getActivity().unbindService(mConnection);
				bBinded = false;
			} catch (Exception e) {
				LOG.printStackTrace(e);
				bBinded = false;
			}
		}

		// isAllowTimer is cleared before cancelling, so a poll that finishes afterwards will not
		// re-arm the timer.
		if(timerUtil!=null) {
			isAllowTimer = false;
			timerUtil.cancel();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LOG.i(TAG, "FragmentPlayer : onStop()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LOG.i(TAG, "FragmentPlayer : onDestroy()");
	}

	/**
	 * One polling step: while bound with a connected binder, it reads the state into
	 * iPlayRadioState, redraws through updateRadioState, updates the traffic text if enabled and
	 * handles a finish notice; any exception is dropped. The timer is re-armed only when bBinded
	 * was true on entry and isAllowTimer holds, so once unbound the next poll stops polling until
	 * playRadio, onResume or a show restarts it.
	 */
	@Override
	public void onFinishTimer() {
		Log.e(TAG , "bBinded: " + bBinded + ", mBinder: " + mBinder );
		if (bBinded) {
			if(mBinder != null) {
				try {
					iPlayRadioState = mBinder.getState();
					updateRadioState(iPlayRadioState);

					/* 트래픽 통계 */
					if( bEnableTrafficStats ) {
						StatsData data = mBinder.getNetStats();
						if(data!=null) {
							// Shows current traffic through capacityFormatter2 followed by the
							// total through capacityFormatter in brackets; null stats give the
							// dashed placeholder.
							String text = CommonUtil.capacityFormatter2(data.getCurUsedTraffic()) + " [Total: " + CommonUtil.capacityFormatter(data.getTotalUsedTraffic()) + "]";
							txTrafficStats.setText(text);
						}	else	{
							txTrafficStats.setText("----- [Total: -----]");
						}
					}

					// After the service reports finishing, the binding is dropped, RadioService is
					// started again with startService, and the flag is cleared, so this runs once
					// per notice.
					if(isDisconnectBinder && bBinded) {
						LOG.w(TAG, "FragmentPlayer : Request Unbind Service by Radio Service");
						try {
							boolean isUnRegister = mBinder.unregisterRadioCallback(mRadioServiceCallback);
							LOG.w(TAG, "FragmentPlayer : 콜백 레지스터 해제 : " + isUnRegister);
							getActivity().unbindService(mConnection);
							bBinded = false;
						} catch (Exception e) {
							LOG.printStackTrace(e);
							bBinded = false;
						}

						final Intent serviceIntent = new Intent(context.getApplicationContext(), RadioService.class);
						serviceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startService(serviceIntent);
						isDisconnectBinder = false;
					}
				} catch (Exception e) {
				}
			}

			if (timerUtil != null && isAllowTimer == true) {
				timerUtil.start();
			}
		}
	}

	/**
	 * The volume button and the panel's own tap both come here or to hideVolume, so visibility is
	 * the only state tracked.
	 */
	private void toggleVolume(){
		if(flVolumeBar.getVisibility() == View.VISIBLE){
			hideVolume();
		}else{
			showVolume();
		}
	}

	/**
	 * The panel is made visible before the slide-in starts so the animation can be drawn.
	 */
	private void showVolume() {
		flVolumeBar.setVisibility(View.VISIBLE);
		flVolumeBar.startAnimation(aniShow);
	}

	private void hideVolume() {
		flVolumeBar.startAnimation(aniHide);
		flVolumeBar.setVisibility(View.GONE);
	}
}
