/*
 * Asks a server which popups to show and turns its JSON reply into a PopupData holder.
 * doInBackground builds a query from device, app, market and optional extra fields, sends it with
 * URLConn.SendData and hands the reply to Parse; a missing input, empty reply or unparsable JSON
 * makes the task yield null. Parse reads each flag and URL on its own so one bad key does not
 * spoil the rest, then switches off any popup whose URL is missing or empty. onPostExecute routes
 * null to RecvErrorPopupData and anything else to RecvSuccessPopupData, both empty here so a
 * subclass overrides them to act on the result.
 */
package com.sylemex.module.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChkPopupNpromotion extends AsyncTask<Void, Void, ChkPopupNpromotion.PopupData> {

	/**
	 * Non-static inner class, so each instance needs an enclosing task; Parse creates them. The
	 * start list begins empty and the two URL strings begin as empty text rather than null.
	 */
	public class PopupData {
		private boolean bStartPopup;
		private boolean bAgreementPopup;
		private boolean bEndPopup;
		/**
		 * Parse sets this back to true whenever the end popup ends up disabled, so false is only
		 * seen alongside an active end popup.
		 */
		private boolean bEndPopupType;
		private ArrayList<String> arrStartPopup = new ArrayList<String>();
		private String AgreementPopup = "";
		private String EndPopup = "";

		public boolean isbStartPopup() {
			return bStartPopup;
		}

		public void setbStartPopup(boolean bStartPopup) {
			this.bStartPopup = bStartPopup;
		}

		public boolean isbAgreementPopup() {
			return bAgreementPopup;
		}

		public void setbAgreementPopup(boolean bAgreementPopup) {
			this.bAgreementPopup = bAgreementPopup;
		}

		public boolean isbEndPopup() {
			return bEndPopup;
		}

		public void setbEndPopup(boolean bEndPopup) {
			this.bEndPopup = bEndPopup;
		}

		public boolean isbEndPopupType() {
			return bEndPopupType;
		}

		public void setbEndPopupType(boolean bEndPopupType) {
			this.bEndPopupType = bEndPopupType;
		}

		public ArrayList<String> getArrStartPopup() {
			return arrStartPopup;
		}

		public void setArrStartPopup(ArrayList<String> arrStartPopup) {
			this.arrStartPopup = arrStartPopup;
		}

		/**
		 * Appends to whichever list is current, including one passed to setArrStartPopup.
		 */
		public void addArrStartPopup(String strPopup) {
			this.arrStartPopup.add(strPopup);
		}

		public String getAgreementPopup() {
			return AgreementPopup;
		}

		public void setAgreementPopup(String agreementPopup) {
			AgreementPopup = agreementPopup;
		}

		public String getEndPopup() {
			return EndPopup;
		}

		public void setEndPopup(String endPopup) {
			EndPopup = endPopup;
		}

	}

	private Context context;
	private String popupUrl;
	private String market;
	private ProgressDialog progressDialog;
	/**
	 * Null when the three-argument constructor is used, which leaves the extra1 to extra5 fields
	 * out of the query.
	 */
	private ExtraData extraData;

	public ChkPopupNpromotion(Context con, String cmd, String market) {
		this.context = con;
		popupUrl = cmd;
		this.market = market;
		this.extraData = null;
	}

	public ChkPopupNpromotion(Context con, String cmd, String market, ExtraData extraData) {
		this.context = con;
		popupUrl = cmd;
		this.market = market;
		this.extraData = extraData;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected PopupData doInBackground(Void... params) {

		if(context == null) return null;
		if(popupUrl == null || "".equals(popupUrl)) return null;
		if(market == null || "".equals(market)) return null;

		StringBuffer sb = new StringBuffer();
		// corp, package and version come back already Base64-encoded from CommonUtil, while
		// market, uuid and the extras are encoded here; a null extra becomes an empty value
		// because Base64Encoding maps null to empty text.
		sb.append("corp=" + CommonUtil.getOperatorCode(context));			// 사업자 코드
		sb.append("&package=" + CommonUtil.getAppPackageName(context));		// 패키지명
		sb.append("&market=" + CommonUtil.Base64Encoding(market));
		sb.append("&uuid=" + CommonUtil.Base64Encoding(CommonUtil.getUniqueID(context)));		// uuid
		sb.append("&version=" + CommonUtil.getAppVersion(context));			//버전
		if(extraData != null){
			sb.append("&extra1=" + CommonUtil.Base64Encoding(extraData.getExtra1()));
			sb.append("&extra2=" + CommonUtil.Base64Encoding(extraData.getExtra2()) );
			sb.append("&extra3=" + CommonUtil.Base64Encoding(extraData.getExtra3()) );
			sb.append("&extra4=" + CommonUtil.Base64Encoding(extraData.getExtra4()) );
			sb.append("&extra5=" + CommonUtil.Base64Encoding(extraData.getExtra5()) );
		}

		String recvData = URLConn.SendData(popupUrl, sb.toString(), 15000);

		// A null or empty reply ends the task with null, which onPostExecute reports as an error.
		if(recvData == null || "".equals(recvData) ) {
			LOG.w("서버와 통신을 할 수 없어 팝업데이터를 가져올 수 없습니다.");
			return null;
		}

		PopupData pData = Parse(recvData);
		if(pData == null) return null;

		return pData;
	}

	public PopupData Parse(String JsonStr){
		JSONObject requestObject;
		// Json 구조를 파싱해서 팝업 정보를 가져 온다.
		try {
			requestObject = new JSONObject(JsonStr);

			// Defaults used when a key is missing or has the wrong type: every state false,
			// end_popup_type true.
			boolean bStartPopupState=false;
			boolean promotion_popup_state = false;
			boolean bEndPopupState=false;
			boolean end_popup_type=true;
			JSONArray jsonArrStartPopupUrl=null;
			String jsonStrAgreementPopupUrl=null;
			String jsonStrEndPopupUrl=null;

			PopupData pData = new PopupData();


			try {
				// getBoolean also accepts the strings true and false in any letter case; any other
				// value throws and falls back to false.
				bStartPopupState = requestObject.getBoolean("start_popup_state");
			} catch (Exception e) {
				LOG.e("start_popup_state Exception : " + e.getMessage());
				bStartPopupState = false;
			}

			try {
				promotion_popup_state = requestObject.getBoolean("promotion_popup_state");
			} catch (Exception e) {
				LOG.e("promotion_popup_state Exception : " + e.getMessage());
				promotion_popup_state = false;
			}

			try {
				bEndPopupState = requestObject.getBoolean("end_popup_state");
			} catch (Exception e2) {
				LOG.e("end_popup_state Exception : " + e2.getMessage());
				bEndPopupState = false;
			}

			try {
				end_popup_type = requestObject.getBoolean("end_popup_type");
			} catch (Exception e3) {
				LOG.e("end_popup_type Exception : " + e3.getMessage());
				end_popup_type = true;
			}

			LOG.w("startPopupState : " + bStartPopupState);
			LOG.w("promotion_popup_state : " + promotion_popup_state);
			LOG.w("end_popup_state : " + bEndPopupState);
			LOG.w("end_popup_type : " + end_popup_type);

			try
			{
				// A missing or non-array start_popup_url also clears the start state, so the flag
				// cannot stay on without an array to read.
				jsonArrStartPopupUrl = requestObject.getJSONArray("start_popup_url");
				LOG.w("jsonArrStartPopupUrl : " + jsonArrStartPopupUrl.toString());
			}
			catch(Exception e)
			{
				LOG.e("jsonArrStartPopupUrl parsing failed");
				jsonArrStartPopupUrl=null;

				bStartPopupState = false;
			}

			try
			{
				// A missing promotion_popup_url lands in the catch and turns the agreement state
				// off as well.
				jsonStrAgreementPopupUrl = requestObject.getString("promotion_popup_url");
				LOG.w("jsonStrAgreementPopupUrl : " + jsonStrAgreementPopupUrl);
			}
			catch(Exception e)
			{
				LOG.e("jsonStrAgreementPopupUrl parsing failed");
				jsonStrAgreementPopupUrl=null;

				promotion_popup_state = false;
			}

			try
			{
				// A missing end_popup_url turns the end popup off and resets its type to true.
				jsonStrEndPopupUrl = requestObject.getString("end_popup_url");
				LOG.w("jsonStrEndPopupUrl : " + jsonStrEndPopupUrl);
			}
			catch(Exception e)
			{
				LOG.e("jsonStrEndPopupUrl parsing failed");
				jsonStrEndPopupUrl=null;

				bEndPopupState = false;
				end_popup_type = true;
			}

			pData.setbStartPopup( bStartPopupState );
			pData.setbAgreementPopup( promotion_popup_state );
			pData.setbEndPopup( bEndPopupState );
			pData.setbEndPopupType( end_popup_type );

			// Second pass: a state that survived parsing is still dropped when its URL data is
			// empty. For example start_popup_state true with start_popup_url [] ends with the
			// start popup off.
			if(pData.isbStartPopup())
			{
				if(jsonArrStartPopupUrl != null && jsonArrStartPopupUrl.length() != 0)
				{
					for(int i=0; i<jsonArrStartPopupUrl.length(); i++)
					{
						try {
							String strStartPopupUrl = jsonArrStartPopupUrl.getString(i);
							// Empty entries are skipped rather than failing; if every entry is
							// empty the start state stays on with an empty list.
							if( strStartPopupUrl == null || strStartPopupUrl.equals("")) continue;

							pData.addArrStartPopup( strStartPopupUrl );

							// The date-prefixed SHA-256 hash is built only for this log line and
							// is not stored in pData.
							String strHashUrl = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(strStartPopupUrl);
							LOG.e("시작팝업 URL해쉬(" + i + ") : " + strHashUrl);
						}catch(Exception e){
							LOG.e("시작팝업 URL을 분석할 수 없습니다.");
						}
					}
				}
				else
				{
					pData.setbStartPopup( false );
				}
			}

			if(pData.isbAgreementPopup())
			{
				if(jsonStrAgreementPopupUrl != null && !("".equals(jsonStrAgreementPopupUrl)))
				{
					pData.setAgreementPopup( jsonStrAgreementPopupUrl );
					String strHashUrl = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(jsonStrAgreementPopupUrl);
					LOG.e("약관팝업 URL해쉬 : " + strHashUrl);
				}
				else
				{
					pData.setbAgreementPopup( false );
				}
			}

			if( pData.isbEndPopup() )
			{
				if(jsonStrEndPopupUrl != null && !("".equals(jsonStrEndPopupUrl)))
				{
					pData.setEndPopup( jsonStrEndPopupUrl );
					String strHashUrl = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(jsonStrEndPopupUrl);
					LOG.e("엔딩팝업 URL해쉬 : " + strHashUrl);
				}
				else
				{
					pData.setbEndPopup( false );
					pData.setbEndPopupType( true );
				}
			}
			else
			{
				// Whenever the end popup is off its type is forced to true, matching the
				// missing-URL branch above.
				pData.setbEndPopup( false );
				pData.setbEndPopupType( true );
			}

			PopupDataPrint(pData);

			return pData;
		} catch (Exception e) {
			LOG.e("올바르지 않은 JSON형식 입니다.");
		}

		return null;
	}

	/**
	 * Only logs the parsed state; an active popup with no URL stops the method early, so later
	 * popups are not logged.
	 */
	public void PopupDataPrint(PopupData pData)
	{
		if(pData == null) {
			LOG.e("팝업데이터가 Null입니다.");
			return;
		}

		if(pData.isbStartPopup())
		{
			ArrayList<String> arrUrl = pData.getArrStartPopup();
			if(arrUrl == null || arrUrl.size() == 0)
			{
				LOG.e("스타트 팝업 URL 정보가 없습니다.");
				return;
			}
			else
			{
				for(int i=0; i<arrUrl.size(); i++)
				{
					LOG.i("스타트팝업 "+ i + " : " + arrUrl.get(i));
				}
			}
		}
		else
		{
			LOG.e("스타트팝업이 비활성 입니다.");
		}

		if(pData.isbAgreementPopup())
		{
			String strPopup = pData.getAgreementPopup();
			if(strPopup == null )
			{
				LOG.e("약관 팝업 URL 정보가 없습니다.");
				return;
			}
			else
			{
				LOG.i("약관팝업 : " + strPopup);
			}
		}
		else
		{
			LOG.e("약관팝업이 비활성 입니다.");
		}

		if(pData.isbEndPopup())
		{
			String strPopup = pData.getEndPopup();
			if(strPopup == null )
			{
				LOG.e("엔딩 팝업 URL 정보가 없습니다.");
				return;
			}
			else
			{
				LOG.i("엔딩팝업 : " + strPopup);
			}
		}
		else
		{
			LOG.e("엔딩팝업이 비활성 입니다.");
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Dismisses and forgets the dialog only if one is showing; once the reference is cleared,
	 * calling it again does nothing.
	 */
	public void dismissDialog(){
		if( context != null) {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	@Override
	protected void onPostExecute(PopupData result) {
		if( result == null ) RecvErrorPopupData();
		else RecvSuccessPopupData(result);
	}

	/**
	 * Empty hook run on the main thread after any failure, including invalid input, no reply or
	 * bad JSON.
	 */
	public void RecvErrorPopupData(){

	}

	public void RecvSuccessPopupData(ChkPopupNpromotion.PopupData pData){
	}

}
