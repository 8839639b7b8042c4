/*
 * Fetches one string from updateUrl in the background, optionally behind a progress dialog, and
 * hands it to a subclass. doInBackground checks connectivity, makes the request and maps the
 * outcome to an UPDATE_STATE code. onPostExecute closes the dialog and turns that code into a call
 * of onReceiveSuccess or onReceiveFailed. The fetched text travels between the two in radioUrl.
 */
package com.renreno.radio.radioworld.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylemex.module.common.URLConn;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.renreno.radio.radioworld.R;

public abstract class taskRadioResolver extends
	AsyncTask<Void, Void, Integer> {

    private static final String TAG = "###"
	    + taskRadioResolver.class.getSimpleName() + "###";

    /***
     * 업데이트 정보 요청이 성공한 경우 반환되는 값입니다.
     **/
    public static final int UPDATE_STATE_SUCCESS = 5004;
    /**
     * 업데이트 정보 요청 중 네트워크 에러가 발생한 경우 반환되는 값입니다.
     **/
    public static final int UPDATE_STATE_NETWORK_ERROR = 5001;
    /**
     * 수신된 업데이트 정보가 없는 경우 반환되는 값입니다.
     **/
    public static final int UPDATE_STATE_NO_RESPONE = 5002;
    public static final int MARKET = 996;
    /**
     * 업데이트 정보 요청 중 네트워크 에러를 제외한 다른 에러가 발생한 경우 반환되는 값입니다.
     **/
    public static final int UPDATE_STATE_UNKOWN_ERROR = 5000;

    private ProgressDialog progressDialog = null;
    private AlertDialog diagUpdate = null;

    public Context context;
    /**
     * Checked again when the task ends, so the dialog is closed only if this is still true then.
     */
    public boolean isShowDialog;

    public String updateUrl;
    public String radioUrl;

    public taskRadioResolver(Context context, String updateUrl, boolean isShow) {
	this.context = context;
	this.updateUrl = updateUrl;
	this.isShowDialog = isShow;
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	if (isShowDialog)
	    showDialog();
    }

    @Override
    protected Integer doInBackground(Void... params) {
	int result = 0;

	try {
	    // 네트워크 상태 확인
	    if (!CommonUtil.checkNetwork(context)) {
		LOG.e("네트워크가 연결되지 않아 업데이트 정보를 확인할 수 없습니다.");
		return UPDATE_STATE_NETWORK_ERROR;
	    }

	    LOG.w("업데이트 정보 요청 : " + updateUrl);

	    // 업데이트 정보를 가져옴
	    radioUrl = URLConn.SendData(updateUrl, "", 5000);

	    LOG.w("수신된 업데이트 정보 값 : " + radioUrl);
	
	    // 수신한 데이터가 없는 경우 에러 처리
	    if (CommonUtil.isEmpty(radioUrl)) {
		LOG.e("수신된 업데이트 정보가 없습니다.");
		// An empty reply counts as no response, not as success.
		return UPDATE_STATE_NO_RESPONE;
	    }

	    // 업데이트 정보 수신 성공
	    result = UPDATE_STATE_SUCCESS;

	} catch (Exception e) {
	    // Any exception, runtime ones included, becomes UNKOWN_ERROR instead of ending the task.
	    LOG.printStackTrace(e);
	    result = UPDATE_STATE_UNKOWN_ERROR;
	}

	return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
	super.onPostExecute(result);

	if (isShowDialog)
	    dismissDialog();

	if (isCancelled())
	    return;

	// doInBackground can return only these four codes, so one callback always runs here. The
	// failure callback does not say which of the three causes it was.
	switch (result) {
	case UPDATE_STATE_SUCCESS:
	    onReceiveSuccess(radioUrl);
	    break;
	case UPDATE_STATE_UNKOWN_ERROR:
	case UPDATE_STATE_NETWORK_ERROR:
	case UPDATE_STATE_NO_RESPONE:
	    onReceiveFailed();
	    break;
	}
    }

    /**
     * AsyncTask 를 통해 업데이트 정보를 확인하던 중 에러가 발생한경우 호출됩니다.
     */
    public abstract void onReceiveFailed();

    /***
     * AsyncTask 를 통해 업데이트 정보를 확인을 성공한 경우 호출됩니다.
     **/
    public abstract void onReceiveSuccess(String  radioUrl);


    @Override
    protected void onCancelled() {
	super.onCancelled();
	if (isShowDialog)
	    dismissDialog();
	cancel(true);
    }

    public void taskCancle() {
	if (AsyncTask.Status.RUNNING == getStatus()) {
	    // cancel(false) lets the request run on, but makes AsyncTask call onCancelled instead of
	    // onPostExecute, so neither receive callback fires. A task that is not yet running or has
	    // already finished is left alone.
	    cancel(false);
	}
    }

    private void showDialog() {

	try {

	    if (context != null)
		try {
		    if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		    }
		    progressDialog.setCanceledOnTouchOutside(false);
		    progressDialog.show();
		    // Set after show() because ProgressDialog builds its own content on first show, which
		    // would replace a layout set earlier.
		    progressDialog.setContentView(R.layout.progress_dialog);
		    

		} catch (Exception e) {
		    LOG.printStackTrace(e);
		}

	} catch (Exception e) {
	    LOG.printStackTrace(e);
	    progressDialog = null;
	}

    }

    private void dismissDialog() {
	try {
	    if (context != null)
		try {
		    if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so the next showDialog builds a new dialog.
			progressDialog = null;
		    }
		} catch (Exception e) {
		    LOG.printStackTrace(e);
		}
	} catch (Exception e) {
	    LOG.printStackTrace(e);
	    progressDialog = null;
	}
    }

}
