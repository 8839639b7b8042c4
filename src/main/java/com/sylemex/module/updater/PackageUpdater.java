/*
 * Checks a remote server on an AsyncTask for a newer build of the host app and routes the outcome
 * to subclass callbacks. The constructor builds the request URL and JSON header key from the app
 * id, and onPreExecute optionally shows a waiting dialog. doInBackground fetches the response,
 * parses it into a PackageDATA and returns an UPDATE_STATE code. onPostExecute closes the dialog
 * and maps that code to an abstract callback, after which a subclass can call continueUpdate to
 * ask the user and either open a market page or start PackageDownloader for a result. The host
 * activity must forward its onActivityResult to the static method here, which installs the
 * downloaded APK and later finishes the activity.
 */
package com.sylemex.module.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.sylemex.module.push.CyPushReceiver;
import com.sylemex.module.push.R;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.module.utils.PushURLConn;

/**
 * 패키지 자동 업데이트 클래스
 */
public abstract class PackageUpdater extends AsyncTask<Void, Void, Integer> {

	/**
	 * Logging Tag
	 */
	private static final String TAG = "###"+PackageUpdater.class.getSimpleName()+"###";
	
	/**
	 * 버전 업데이트 정보 요청 정보
	 */
	// Unknown network error
	public static final int UPDATE_STATE_UNKOWN_ERROR = 5000;
	// No network connection dispatch failure
	public static final int UPDATE_STATE_NETWORK_ERROR = 5001;
	// Network connection status response
	public static final int UPDATE_STATE_NO_RESPONE = 5002;
	// Message parsing errors
	public static final int UPDATE_STATE_PARSE_FAILED = 5003;
	// Receive success
	public static final int UPDATE_STATE_SUCCESS = 5004;
	// Dispatch failure
	public static final int UPDATE_STATE_FAILED = 8000;
	// 업데이트 없음
	public final static int NO_UPDATE = 7001;
	// 업데이트 필요함
	public final static int UPDATE = 7002;
	
	/**
	 * onActivityResult Result Code
	 */
	// RESULT 정상 성공
	public static final int RESULT_OK = 11;
	// RESULT 실패
	public static final int RESULT_FAIL = 12;
    
	/**
	 * onActivityResult Request Code
	 */
	// 패키지 다운로드 요청
	public static final int UPDATE_PACKAGE = 991;
	// 버전 Replace
	public static final int UPDATE_VERSION = 992;
	// 모바일 어플리케이션 설치
	public static final int APP_INSTALL = 994;
	// 모바일 어플리케이션 Replace
	public static final int APP_REPLACE = 993;
	// 모바일 어플리케이션 언인스톨
	public static final int APP_UNINSTALL = 995;
	// 마켓 이동
	public static final int MARKET = 996;
	
    /**
     * Context
     */
	public Context context;
	
	/**
	 * 버전 업데이트 정보 요청 URLs
	 */
	private final static String APP_UPDATE_URL = "https://dev.update-server.example/API/android/update/";
	
	/**
	 * 버전 업데이트 정보 데이터 객체
	 */
	public PackageDATA packData;
	
	/**
	 * 패키지 어플리케이션 고유 ID 값
	 */
	public String appId;
	
	/**
	 * 패키지 업데이트 정보 요청 URL 
	 */
	public String updateUrl;
	
	/**
	 * 패키지 업데이트 정보 데이터 수신을 위한 JSON HEADER
	 */
	public String jsonHeaderName;
	
	/**
	 * 마켓 명칭
	 */
	public String marketName;
	
	/**
	 * 마켓 다운로드를 위한 데이터 URI
	 */
	public String marketData;
	
	/**
	 * 대기 ProgressDialog 창 여부
	 */
	public boolean isShowDialog;
    
	/**
	 * 생성자
	 */
	public PackageUpdater(Context context, String appId, String marketName, String marketData, boolean isShowDialog) {				
		
		this.context = context;
		this.appId = appId;
		// For example, appId "myapp" gives the base URL plus "myapp.init", and PackageDATA reads
		// the response array under the key "myapp".
		this.updateUrl = APP_UPDATE_URL + appId +".init";
		this.jsonHeaderName = appId;
		this.marketName = marketName;
		this.marketData = marketData;
		this.isShowDialog = isShowDialog;
	}
	
	/**
	 *  사전처리 작업
	 */
	protected void onPreExecute() {
		super.onPreExecute();

		if (this.isShowDialog) {
			showDialog();
		}
	}

    /**
     * 버전 업데이트 정보 요청 및 결과 처리
     */
	@Override
	protected Integer doInBackground(Void... params) {
		
		try {
			// Without a network no request is sent and NETWORK_ERROR is returned at once.
			if (CommonUtil.checkNetwork(context)) {
				LOG.w("업데이트 정보 요청 : " + this.updateUrl);
			 	String strResult = PushURLConn.SendData(this.updateUrl, "", 5000);
			 	LOG.w("수신된 업데이트 정보 값 : " + strResult);
			 	// An empty response is reported as NO_RESPONE rather than handed to the parser.
			 	if (!CommonUtil.isEmpty(strResult)) {
			 		this.packData = new PackageDATA(context, strResult, jsonHeaderName);			 		
			 		// PackageDATA catches its own parse errors and leaves isValidation false, so a
			 		// malformed body arrives here as PARSE_FAILED rather than as an exception.
			 		if (this.packData.isValidation()) {
			 			return UPDATE_STATE_SUCCESS;
			 		} else {
			 			return UPDATE_STATE_PARSE_FAILED;
			 		}
			 	} else {
			 		LOG.e("수신된 업데이트 정보가 없습니다.");
			 		return UPDATE_STATE_NO_RESPONE;
			 	}  		
			} else {
				LOG.e("네트워크가 연결되지 않아 업데이트 정보를 확인할 수 없습니다.");
				return UPDATE_STATE_NETWORK_ERROR;
			}
		} catch (Exception e) {
			// Any other exception thrown during the request maps to UNKOWN_ERROR.
			LOG.printStackTrace(e);
			return UPDATE_STATE_UNKOWN_ERROR;
		}
	}
	
	/**
	 * 업데이트 정보 요청 결과 처리
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		// The dialog is closed before the cancel check, so it is dismissed even when no callback
		// runs.
		if (this.isShowDialog) {
			dismissDialog();
		}
		
		if (isCancelled()) return;
		
		switch (result) {
		case UPDATE_STATE_FAILED:
			break;
		case UPDATE_STATE_UNKOWN_ERROR:
			onFailedUnknown();
			break;
		case UPDATE_STATE_NETWORK_ERROR:
			onFailedNetwork();
			break;
		case UPDATE_STATE_NO_RESPONE:
			onFailedNoRespone();
			break;
		case UPDATE_STATE_PARSE_FAILED:
			onFailedParsing();
			break;
		case UPDATE_STATE_SUCCESS:
			// A "fail" result from the server takes priority over the version check. This includes
			// a fail set by a notice|message|exit apk URL in PackageDATA. Its message and forced
			// flag go to onFailedMessage.
			if ("fail".equalsIgnoreCase(this.packData.getResult())) {
				onFailedMessage(this.packData.getMessage(), this.packData.isForced());
			} else {
				if (this.packData.isNeedUpdate()) {
					// PackageDATA's constructor already parsed this version as an int before it
					// set isValidation, so this parse reads the same digits.
					onUpdate(Integer.parseInt(this.packData.getVersion()));
				} else {
					onNoUpdate();
				}
			}
			break;
		}
	}
	
	public abstract void onNoUpdate();
	
	public abstract void onUpdate(int versionCode);
	
	public abstract void onUpdateCancel(boolean forced);
	
	public abstract void onFailedMessage(String message, boolean forced);
	
	public abstract void onFailedUnknown();
	
	public abstract void onFailedNetwork();
	
	public abstract void onFailedNoRespone();

	public abstract void onFailedParsing();
	
	/**
	 * 버전 업데이트 응답 정보에 따른 AlertDialog 창 컨트롤
	 */
	public void continueUpdate() {
		// Call this only after a SUCCESS result, because it reads packData. The context must be
		// able to show a dialog and, on the download branch, resolve to an Activity.
		try {
			
			AlertDialog.Builder alertDialog = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
			} else {
				alertDialog = new AlertDialog.Builder(context);
			}
			
			int iconId = CyPushReceiver.getIconResource(context, "icon");
            if (iconId != -1) alertDialog.setIcon(iconId);
			
	        // The flag is copied into a final local so the anonymous negative-button listener can
	        // pass it to onUpdateCancel.
	        final boolean isForcedUpdate = this.packData.isForced();
			
			alertDialog.setTitle(context.getString(R.string.text_updater_dialog_title_update))
			.setMessage(context.getString(R.string.text_updater_dialog_message_new_version))
			.setCancelable(false)
			.setNegativeButton(context.getString(R.string.text_updater_dialog_negative), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onUpdateCancel(isForcedUpdate);
					}
				}
			)
			.setPositiveButton(context.getString(R.string.text_updater_dialog_positive), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A non-empty market URL wins over the APK file URL. marketName is
						// upper-cased, trimmed and matched against three store names, each with
						// its own opener; an empty or unmatched name falls back to openMarket.
						// Every branch uses request code MARKET, so onActivityResult finishes the
						// activity when the store returns.
						if (!packData.getApkMarketUrl().equals("")) {
							
							marketName = CommonUtil.getUpperTrimString(marketName);
							
							if (!CommonUtil.isEmpty(marketName)) {
								
								if ("TSTORE".equals(marketName)) {
									CommonUtil.openTStoreMarket(context, packData.getApkMarketUrl(), MARKET);
								} else if ("OLLEH".equals(marketName)) {
									CommonUtil.openOlleMarket(context, packData.getApkMarketUrl(), MARKET);
								} else if ("UPLUS".equals(marketName)) {
									CommonUtil.openUPlusMarket(context, packData.getApkMarketUrl(), MARKET);
								} else {
									CommonUtil.openMarket(context, packData.getApkMarketUrl(), MARKET);
								}
							} else {
								CommonUtil.openMarket(context, packData.getApkMarketUrl(), MARKET);
							}
							
						} else if (CommonUtil.availableSDCard(context) && !packData.getApkFileUrl().equals("")) {
							LOG.w(TAG, "start activity 실행후 여기 실행됨.");
							// The direct download runs only when storage is available and a file
							// URL exists. Request code UPDATE_VERSION makes onActivityResult
							// install the returned APK with APP_REPLACE.
							Intent intent = new Intent(context, PackageDownloader.class);
							intent.putExtra("packageName", packData.getPackageName());
							intent.putExtra("apkFileURL", packData.getApkFileUrl());
							intent.putExtra("apkMarketURL", packData.getApkMarketUrl());
							intent.putExtra("version", packData.getVersion());

							CommonUtil.getActivityFromContext(context).startActivityForResult(intent, UPDATE_VERSION);
						} else {
							// When neither URL can be used, the host activity is closed.
							finish();
						}
					}
				}
			).show();
			
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 *  작업 취소 관련
	 */
	protected void onCancelled() {
		super.onCancelled();

		// AsyncTask runs this instead of onPostExecute after a cancel, so the waiting dialog must
		// be closed here as well.
		if (this.isShowDialog) {
			dismissDialog();
		}
		
		cancel(true);
	}
	
	/**
	 * 작업 취소 처리
	 */
	public void taskCancle() {
		// Only a running task is cancelled, and false means the worker thread is not interrupted,
		// so an ongoing request still completes.
		if (AsyncTask.Status.RUNNING == getStatus()) {
			cancel(false);
		}
	}
	
	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	public void finish() {
		((Activity)context).finish();
	}
	
	/**
	 * This is static so the host Activity can forward its own onActivityResult here. Download
	 * results (UPDATE_PACKAGE, UPDATE_VERSION) with code 11 start installation under a follow-up
	 * request code. Returns from install, replace, uninstall or the market close the activity.
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
	    case UPDATE_PACKAGE:
	    	LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
			if(resultCode == RESULT_OK) {
				// The path comes from PackageDownloader's "apkDownloadPath" extra.
				CommonUtil.installPackage(activity, data.getStringExtra("apkDownloadPath"), APP_INSTALL);
				LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
			}
	    	break;
	    case UPDATE_VERSION:
	    	LOG.d(TAG, "UPDATE_VERSION 들어옴");
			if(resultCode == RESULT_OK) {
				CommonUtil.installPackage(activity, data.getStringExtra("apkDownloadPath"), APP_REPLACE);
			}
	    	break;
	    case APP_INSTALL:
	    case APP_REPLACE:
	    case APP_UNINSTALL:
	    case MARKET:
	    	activity.finish();
	    	break;
	    default:
	    	break;
	    }
	}
	
	/**
	 * ProgressDialog 생성
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * ProgressDialog show()
	 */
	private void showDialog() {
		try {
			if(context == null) {
			} else {
				try {
					// The same dialog object is reused across shows until dismissDialog clears it.
					if(progressDialog == null) {
						progressDialog = new ProgressDialog(context);
					}
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					// After show(), the dialog's content is replaced with the module's own
					// progress layout.
					progressDialog.setContentView(R.layout.progress_dialog);
				} catch (Exception e2) {
					LOG.printStackTrace(e2);
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
	
	/**
	 * ProgressDialog dilmiss();
	 */
	private void dismissDialog () {
		try {
			if(context == null) {
			} else {
				try {
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
						// The field is cleared so the next showDialog builds a fresh dialog.
						progressDialog = null;
					}
				} catch (Exception e2) {
					LOG.printStackTrace(e2);
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
}
