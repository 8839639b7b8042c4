/*
 * Registers, unregisters or updates the user id for a device's push token on an app server,
 * running the HTTP post off the main thread as an AsyncTask. The constructor fixes the operation
 * and its endpoint, and onPreExecute reads the stored push-enabled flag. doInBackground builds an
 * encrypted form body and posts it. onPostExecute then turns the server's text reply into changes
 * to the stored token and calls onSuccess, onFail or onUnknownError. Static helpers read and write
 * the push flag, the event-push flag and the saved token in the "CyPush" key-value store that
 * those steps share.
 */
package com.sylemex.module.push;

import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.CryptUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.module.utils.PushURLConn;

/**
 * <pre>
 * 앱내에 CyPush 푸시 기능을 활성화 및 비활성화 하기위해, gcm 키 값을 앱시버로 전송하기위한 부분.
 * </pre>
 */
public class CyPushManager extends AsyncTask<Void, Void, String> {
	/**
	 * Timeout in milliseconds passed to each post.
	 */
	public final static int GCM_TRANSPER_TIMEOUT = 15000; // GCM

	private String appId;
	private String token;
	private String userId;
	private Context context;
	/**
	 * One of the TYPE_ constants; it selects the endpoint in the constructor and the branch taken
	 * in doInBackground and onPostExecute.
	 */
	private int gcm_type;
	private String gcm_server_url; // gcm 서버주소
	/**
	 * Captured in onPreExecute on the calling thread, so doInBackground reads a value fixed before
	 * the task started.
	 */
	private boolean isUsingPush; // 현재 푸시 사용중인지 확인
	public static final int TYPE_UNREGISTER = 0; // 구글 토큰 등록해제 
	public static final int TYPE_REGISTER = 1; // 구글 토큰 등록
	public static final int TYPE_UPDATE_USERID = 2; // 유저 정보 업데이트
	
	/**
	 * 생성자
	 * @param context
	 * @param appId
	 */
	public CyPushManager(Context context, int gcm_type, String appId, String token, String userId) {
		this.context = context;
		this.gcm_type = gcm_type;
		this.appId = appId;
		this.token = token;
		this.userId = userId;
		
		// 앱서버 주소
		switch(gcm_type) {
			case TYPE_REGISTER : // 토큰 등록
				this.gcm_server_url = "http://dev.push-server.example/API/android/register/" + appId + ".push";
				break;
			case TYPE_UPDATE_USERID : // 유저정보 업데이트
				this.gcm_server_url = "http://dev.push-server.example/API/android/userid/" + appId + ".push";
				break;
			case TYPE_UNREGISTER : // 등록해제
				this.gcm_server_url = "http://dev.push-server.example/API/android/unregister/" + appId + ".push";
				break;
			default : 
				break;
		}
	}
	
	/**
	 * 작업을 시작하기 전에 현재 푸시가 사용중인지 확인한다.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		this.isUsingPush = getIsUsingPush(context);
	}
	
	/**
	 * GCM 보내기/등록/수정/삭제 작업
	 */
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		
		// Each early return in this switch is a local message string rather than a server reply,
		// so onPostExecute treats it as neither "successful" nor "failed" and passes it to
		// onUnknownError.
		switch(gcm_type) {
			// 등록해제
			case TYPE_UNREGISTER :
				LOG.e("GCM 정보를 등록해제 하는 중입니다..");
				// Unregistering is not gated on isUsingPush, so it is sent even when push is
				// already disabled. The body carries only the device's encrypted unique id.
				try {
					StringBuffer sbTemp = new StringBuffer();
					
					sbTemp.append("app_uuid=" + CryptUtil.encryptData(CommonUtil.getUniqueID(context)));
					result = PushURLConn.SendData(gcm_server_url, sbTemp.toString(), GCM_TRANSPER_TIMEOUT);
					
					LOG.e("GCM UNREGISTER 결과 : " + result);
				} catch (Exception e) {
					// On an exception result stays null and no message is set, unlike the register
					// branch.
					LOG.printStackTrace(e);
					LOG.e("GCM 등록해제 하는중 에러남.");
				}
				break;
				
			// 등록
			case TYPE_REGISTER :
				if (isUsingPush == false) {
					return "푸시가 사용중이 아니므로 등록하지 않습니다.";
				}
				
				LOG.e("GCM 정보를 등록하는 중입니다..");
				try {
					// The token saved after the last successful registration is compared
					// case-insensitively with this.token. A match skips the post, so registering
					// again with an unchanged token sends nothing. A failure while reading the
					// store is only logged, and the post goes ahead.
					String strStoreToken = CommonUtil.getKeyValue(context, "CyPush", "PREF_KEY_SAVED_GCM_TOKEN", "");
					// 이전에 등록한 토큰으로 페어링 한후 넘어왔다면 (중복등록) 전송하지 않는다.
					if (!CommonUtil.isEmpty(strStoreToken)) {
						if (strStoreToken.equalsIgnoreCase(this.token)) {
							return "동일한 토큰은 다시 저장하지 않습니다.";
						}
					}
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
				
				try {
					StringBuffer sbTemp = new StringBuffer();
					
					// Fields are joined as name=value pairs separated by &. app_ver_msg and
					// app_userid are sent empty, and each other value is encrypted on its own
					// before being appended.
					sbTemp.append("reg_id=" + CryptUtil.encryptData(this.token));
					sbTemp.append("&app_ver=" + CryptUtil.encryptData(String.valueOf(CommonUtil.getAppVersionCode(context))));
					sbTemp.append("&app_ver_msg=");
					sbTemp.append("&app_uuid=" + CryptUtil.encryptData(CommonUtil.getUniqueID(context)));
					sbTemp.append("&app_userid=");

					result = PushURLConn.SendData(gcm_server_url, sbTemp.toString(), GCM_TRANSPER_TIMEOUT);
					LOG.e("GCM REGISTER 결과 : " + result);
				} catch (Exception e) {
					LOG.printStackTrace(e);
					result = "GCM 등록하는중 에러남.";
				}
				break;
				
			// 유저 정보 업데이트
			case TYPE_UPDATE_USERID :
				if (isUsingPush == false) {
					return "푸시 사용중이 아니므로 유저정보를 업데이트 하지 않습니다.";
				}
				
				LOG.e("GCM 정보를 유저 정보를 업데이트 하는중입니다..");
				try {
					StringBuffer sbTemp = new StringBuffer();
					
					sbTemp.append("app_uuid=" + CryptUtil.encryptData(CommonUtil.getUniqueID(context)));
					// Only the device's unique id and the user id are sent; this operation neither
					// checks nor changes the stored token.
					sbTemp.append("&app_userid=" + CryptUtil.encryptData(this.userId));

					result = PushURLConn.SendData(gcm_server_url, sbTemp.toString(), GCM_TRANSPER_TIMEOUT);
					LOG.e("GCM UPDATE 결과 : " + result);
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
				break;
				
			default : 
				result = "알 수 없는 gcm type 입니다.";
				break;
		}
		
		return result;
	}

	/**
	 * doInBackground가 끝난후 결과값을 받는다.
	 * @param result
	 */
	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		LOG.e("서버로부터 수신된 GCM 리턴 값 : " + result);
		
		// Only a reply of "successful" or "failed", ignoring case, counts as a server verdict.
		// Anything else, including doInBackground's own messages, goes to onUnknownError, and an
		// empty result is reported with an empty string.
		if (!CommonUtil.isEmpty(result)) {
			if("successful".equalsIgnoreCase(result)) {
				// A successful register saves the token that later register tasks compare against.
				// A successful unregister clears it and also turns the push flag off, so later
				// register and user-id tasks return early until setEnablePush runs. A successful
				// user-id update changes no stored state.
				switch(gcm_type) {
					case TYPE_REGISTER : 
						// GCM 토큰을 저장한다.
						CommonUtil.setKeyValue(context, "CyPush", "PREF_KEY_SAVED_GCM_TOKEN", this.token);
						break;
						
					case TYPE_UNREGISTER :
						// GCM 토큰을 지운다.
						CommonUtil.setKeyValue(context, "CyPush", "PREF_KEY_SAVED_GCM_TOKEN", "");
						setDisablePush(context);
						break;
				}

				onSuccess();
			}
			else if("failed".equalsIgnoreCase(result)) {
				onFail();
			}
			else {
				onUnknownError(result);
			}
		}
		else {
			onUnknownError("");
		}
	}
	
	/**
	 * 푸시 활성화 설정하기
	 * @param context
	 */
	public static void setEnablePush(Context context) {
		// Sets the flag that onPreExecute reads; register and user-id posts go out only while it
		// is true.
		try {
			CommonUtil.setKeyValue(context, "CyPush", "ENABLE_CYPUSH", true);
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 * 푸시 비활성화 설정하기
	 * @param context
	 */
	public static void setDisablePush(Context context) {
		try {
			CommonUtil.setKeyValue(context, "CyPush", "ENABLE_CYPUSH", false);
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 * 푸시 사용중인지 여부 확인하기
	 * @param context
	 */
	public static boolean getIsUsingPush(Context context) {
		boolean result = false;
		
		try {
			// Defaults to false when the flag was never stored, and an exception also leaves
			// false, so push counts as off until setEnablePush has run.
			result = CommonUtil.getKeyValue(context, "CyPush", "ENABLE_CYPUSH", false);
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
		
		return result;
	}
	
	/**
	 * 이벤트 푸시 활성화 설정하기
	 * @param context
	 */
	public static void setEnableEventPush(Context context) {
		// The event-push flag is a separate key; nothing in this class reads it when deciding
		// whether to post.
		try {
			CommonUtil.setKeyValue(context, "CyPush", "ENABLE_EVENT_PUSH", true);
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 * 이벤트 푸시 비활성화 설정하기
	 * @param context
	 */
	public static void setDisableEventPush(Context context) {
		try {
			CommonUtil.setKeyValue(context, "CyPush", "ENABLE_EVENT_PUSH", false);
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 * 이벤트 푸시 사용중인지 여부 확인하기
	 * @param context
	 */
	public static boolean getIsUsingEventPush(Context context) {
		boolean result = false;
		
		try {
			// As with getIsUsingPush, a missing key or an exception yields false.
			result = CommonUtil.getKeyValue(context, "CyPush", "ENABLE_EVENT_PUSH", false);
		} catch(Exception e) {
			LOG.printStackTrace(e);
		}
		
		return result;
	}
	
	/**
	 * gcm 토큰 가져오기
	 * @param context
	 * @return
	 */
	public static String getRegistrationToken(Context context) {
		// Returns an empty string when no registration has succeeded, or after a successful
		// unregister has cleared the token.
		return CommonUtil.getKeyValue(context, "CyPush", "PREF_KEY_SAVED_GCM_TOKEN", "");
	}
	
	/**
	 * onSuccess, onFail and onUnknownError have empty bodies here. They run from onPostExecute on
	 * the main thread, and a subclass can override them to react to the outcome.
	 */
	public void onSuccess() {};
	
	public void onFail() {};
	
	public void onUnknownError(String result) {};
}
