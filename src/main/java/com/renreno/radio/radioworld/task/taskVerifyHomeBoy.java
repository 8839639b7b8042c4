/*
 * Verifies the device's phone number with a server in three stages that pass state through fields.
 * onPreExecute, on the UI thread, reads the number, pads it to 12 digits, and stores its Base64
 * then URL-encoded form in numberCtn, or else records an error code and message. doInBackground
 * skips the request when an error is already recorded; otherwise it sends the encoded number and
 * parses the reply as JSON. onPostExecute reads the reply's RESPCODE and RESPMSG and calls
 * onRecvSuccess or onRecvError.
 */
package com.renreno.radio.radioworld.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.URLConn;

import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public abstract class taskVerifyHomeBoy extends AsyncTask<Void, Void, JSONObject> {

	private Context context;
	private String errorMsg;
	private int errorCode;
	private String numberCtn;

	/**
	 * Local failures use these negative codes; server failures reach onRecvError as the parsed
	 * RESPCODE instead.
	 */
	public static final int ERROR_EMPTY_PHONENUMBER = -100;
	public static final int ERROR_UNKOWN_LENGTH_PHONENUMBER = -101;
	public static final int ERROR_ENCODING_PHONENUMBER = -102;
	public static final int ERROR_PARSING_FAIL = -103;
	public static final int ERROR_EMPTY_RECVDATA = -104;
	public static final int ERROR_PARSING_FAIL2 = -105;

	public static final int OK = 0;

	public taskVerifyHomeBoy(Context context) {
		this.context = context;
		this.numberCtn = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {

			String phoneNumber = CommonUtil.getPhoneNumber(context);
			if (CommonUtil.isEmpty(phoneNumber)) {
				errorCode = ERROR_EMPTY_PHONENUMBER;
				errorMsg = "고객님의 단말번호를 확인할 수 없습니다.";
				return;
			}

			LOG.e("받아온 홈보이 전화번호 : " + phoneNumber + ", 길이 : "
					+ phoneNumber.length());

			// 12자리보다 짧은 번호는 국번 뒤에 0을 채워 12자리로 맞춤
			if (phoneNumber.length() < 12) {
				// Example: "0212345678" (10 digits) keeps "02", adds two zeros and becomes
				// "020012345678", while "01012345678" keeps "010", adds one zero and becomes
				// "010012345678". A number shorter than three characters without the "02" prefix
				// makes substring throw, which the outer catch reports as ERROR_EMPTY_PHONENUMBER.
				if (phoneNumber.startsWith("02")) {
					String header = phoneNumber.substring(0, 2);
					String tail = phoneNumber.substring(2);
					int padding = 12 - phoneNumber.length();
					for (int i = 0; i < padding; i++) {
						header += "0";
					}
					phoneNumber = header + tail;
				} else {
					String header = phoneNumber.substring(0, 3);
					String tail = phoneNumber.substring(3);
					int padding = 12 - phoneNumber.length();
					for (int i = 0; i < padding; i++) {
						header += "0";
					}
					phoneNumber = header + tail;
				}
			}
			// 알수 없는 자리 전화번호
			else if (phoneNumber.length() != 12) {
				LOG.e("알 수 없는 자리수 전화번호");
				errorCode = ERROR_UNKOWN_LENGTH_PHONENUMBER;
				errorMsg = "고객님의 단말번호가 올바르지 않습니다.";
				return;
			}

			if (CommonUtil.isEmpty(phoneNumber)) {
				return;
			}

			try {
				String base64 = new String(Base64.encodeBase64(phoneNumber.getBytes("UTF-8")));
				// Base64 output can contain '+', '/' and '=', which would be misread in a query
				// string, hence the URL encoding.
				numberCtn = URLEncoder.encode(base64, "UTF-8");
				errorCode = OK;
				errorMsg = "";

				LOG.w("변환된 전화번호 : " + phoneNumber);
				LOG.w("BASE64 변환된 전화번호 : " + base64);
				LOG.w("BASE64_URLENCODE 변환된 전화번호 : " + numberCtn);
				
			} catch (Exception e) {
				LOG.printStackTrace(e);
				errorCode = ERROR_ENCODING_PHONENUMBER;
				errorMsg = "고객님의 단말정보를 인코딩중 오류가 발생했습니다.";
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			errorCode = ERROR_EMPTY_PHONENUMBER;
			errorMsg = "고객님의 단말번호를 확인할 수 없습니다.";
		}
	}

	@Override
	protected JSONObject doInBackground(Void... arg0) {

		if (errorCode != OK) {
			return null;
		}

		String URLConn2 = "?ctn=" + numberCtn;
		
		LOG.e("홈보이 전화번호 인증 요청 URL : " + URLConn2);

		String recvData = URLConn.SendData(URLConn2, "", 10000);

		LOG.e("홈보이 전화번호 인증 결과 값 : " + recvData);

		// An empty reply is reported as a network problem, the same code used when the JSON lacks
		// RESPCODE.
		if (CommonUtil.isEmpty(recvData)) {
			errorCode = ERROR_EMPTY_RECVDATA;
			errorMsg = "네트워크 상태를 확인 후 다시 시도하시기 바랍니다.";
			return null;
		}

		try {
			JSONObject jsonObj = new JSONObject(recvData);
			errorCode = OK;
			errorMsg = "";

			return jsonObj;

		} catch (Exception e) {
			errorCode = ERROR_PARSING_FAIL;
			errorMsg = "잘못된 데이터 입니다.";
		}

		return null;
	}

	@Override
	protected void onPostExecute(JSONObject recvData) {
		super.onPostExecute(recvData);

		if (errorCode == OK) {

			if (recvData.has("RESPCODE")) {
				try {
					String respCode = recvData.getString("RESPCODE");
					String respMsg = recvData.getString("RESPMSG");
					LOG.e("서버로부터 받은 리턴 코드 : " + respCode);
					LOG.e("서버로부터 받은 리턴 메시지 : " + respMsg);

					// 사용자 인증 성공
					if ("00".equalsIgnoreCase(respCode)) {
						onRecvSuccess(OK, respMsg);
					}
					// 사용자 인증 실패
					else {
						// "00" in any letter case means success. Any other code must be numeric,
						// so "01" reaches onRecvError as 1, while a non-numeric code or a missing
						// RESPMSG falls into the catch as ERROR_PARSING_FAIL2.
						int errCode = Integer.parseInt(respCode);
						onRecvError(errCode, respMsg);
					}

				} catch (Exception e) {
					LOG.printStackTrace(e);
					errorCode = ERROR_PARSING_FAIL2;
					errorMsg = "정보를 분석할 수 없습니다.";
					onRecvError(errorCode, errorMsg);
				}
			} else {
				errorCode = ERROR_EMPTY_RECVDATA;
				errorMsg = "네트워크 상태를 확인 후 다시 시도하시기 바랍니다.";
				onRecvError(errorCode, errorMsg);
			}

		} else {
			onRecvError(errorCode, errorMsg);
		}
	}

	/**
	 * 홈보이 전화번호 인증 결과가 성공한 경우 호출됩니다. errorCode 와 errorMsg 함께 확인하시면 됩니다.
	 */

	public abstract void onRecvSuccess(int errCode, String errMsg);

	/***
	 * 홈보이 전화번호 인증 결과가 실패한 경우 호출됩니다. errorCode 와 errorMsg 함께 설정이 되므로 함께 확인하시면
	 * 됩니다.
	 */
	public abstract void onRecvError(int errCode, String errMsg);

}
