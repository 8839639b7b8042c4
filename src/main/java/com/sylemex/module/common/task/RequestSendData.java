/*
 * Runs one HTTP send off the main thread and reports back through two abstract callbacks. A
 * subclass is built with a URL, may call setDelay and setShowDiag before execute, and then
 * doInBackground waits, checks the network, URL and parameters, joins the parameters and posts
 * them through URLConn3. Each failure returns null and leaves a code in errorCode, which
 * onPostExecute passes to RecvError with getErrorMsg; a non-empty reply goes to RecvData.
 */
package com.sylemex.module.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.URLConn3;

abstract public class RequestSendData extends AsyncTask<String, Void, String> {
	private final int ERROR_NOT_CONNECT = 1;
	private final int ERROR_NOURL = -2;
	private final int ERROR_NOPARAM = -3;
	private final int ERROR_NORESPONE = -4;
	private final int ERROR_JSON_PARSE = -5;
	private final int ERROR_UNKNOWN = -6;
	private String strDiagMsg = "";

	private Context context;
	private String url;
	private String recvData;
	/**
	 * Set only on the failure paths of doInBackground and read in onPostExecute, so it is
	 * meaningful only when the result is null or empty.
	 */
	private int errorCode;
	private int resultCode;
	private long delayTime;

	private boolean isShowingDiag = false;
	private ProgressDialog progressDiag;

	public RequestSendData(Context con, String strUrl){
		context = con;
		url = strUrl;
	}

	public String getUrl(){
		return url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog appears only if setShowDiag was called before execute, since this runs once
		// when the task starts.
		if( context == null || !isShowingDiag ) return;

		progressDiag = CommonUtil.getProgressDialog(context);
		if( !CommonUtil.isEmpty(strDiagMsg))
			progressDiag.setMessage(strDiagMsg);
		progressDiag.show();
	}

	abstract public void RecvData(String respdata);
	abstract public void RecvError(int err_code, String err_msg);

	public void setDelay(long delay){
		delayTime = delay;
	}

	public void setShowDiag(String strMsg){
		isShowingDiag = true;
		strDiagMsg = strMsg;
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			// Waits at least 10 ms; a cancel(true) that interrupts this sleep lands in the catch
			// below as ERROR_UNKNOWN.
			if(delayTime > 0) Thread.sleep(delayTime);
			else Thread.sleep(10);

			if(!CommonUtil.checkNetwork(context)){
				errorCode = ERROR_NOT_CONNECT;
				return null;
			}

			String strUrl = getUrl();
			StringBuffer sb = new StringBuffer();
			if(strUrl == null || strUrl.equals("")){
				errorCode = ERROR_NOURL;
				return null;
			}
			if(params == null || params.length == 0){
				errorCode = ERROR_NOPARAM;
				return null;
			}

			// Parameters are joined with "&", so {"a=1","b=2"} is sent as "a=1&b=2".
			for(int i=0; i<params.length; i++){
				if(i != 0) sb.append("&");
				sb.append(params[i]);
			}
			recvData = URLConn3.SendData(getUrl(), sb.toString(), 0);
			if(recvData == null || recvData.equals("")){
				errorCode = ERROR_NORESPONE;
				return null;
			}

			return recvData;
		}catch(Exception e){
			errorCode = ERROR_UNKNOWN;
			return null;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(context != null && isShowingDiag){
			if(progressDiag != null && progressDiag.isShowing()){
				progressDiag.dismiss();
				progressDiag = null;
			}
		}
	}

	@Override
	protected void onPostExecute(String result){
		if(context != null && isShowingDiag){
			if(progressDiag != null && progressDiag.isShowing()){
				progressDiag.dismiss();
				progressDiag = null;
			}
		}

		if(result == null  || "".equals(result))
			RecvError(errorCode, getErrorMsg(errorCode));
		else RecvData(result);
	}

	/**
	 * Returns the same text for every code; a subclass overrides this to give per-code messages.
	 */
	public String getErrorMsg(int err_code){
		return "errormsg";
	}
}
