/*
 * Checks an app store for a newer version of this package and lets a subclass react to the
 * outcome. The constructor builds a query URL from the package name, device model and OS release.
 * doInBackground fetches it, parses the JSON into OneStoreDATA and returns one UPDATE_STATE_*
 * code. onPostExecute dismisses the optional progress dialog and maps that code to one abstract
 * callback. A subclass can then call continueUpdate to offer the store listing, and the host
 * activity forwards its results to the static onActivityResult.
 */
package com.sylemex.module.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.sylemex.module.push.CyPushReceiver;
import com.sylemex.module.push.R;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.sylemex.module.utils.UpdateURLConn;

import org.json.JSONObject;

public abstract class OneStorePackageUpdater extends AsyncTask<Void, Void, Integer> {
	private static final String TAG = "###" + OneStorePackageUpdater.class.getSimpleName() + "###";

	/**
	 * Result codes that onActivityResult compares with the resultCode it receives; only RESULT_OK
	 * leads to an install.
	 */
	public static final int RESULT_OK = 11;
	public static final int RESULT_FAIL = 12;

	/**
	 * Request codes that onActivityResult branches on. MARKET, APP_INSTALL and APP_REPLACE are
	 * passed to the store and install helpers.
	 */
	public static final int UPDATE_PACKAGE = 991;
	public static final int UPDATE_VERSION = 992;
	public static final int APP_REPLACE = 993;
	public static final int APP_INSTALL = 994;
	public static final int APP_UNINSTALL = 995;
	public static final int MARKET = 996;

	private static final String APP_UPDATE_URL = "https://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp";

	/**
	 * Outcome codes returned by doInBackground and dispatched in onPostExecute;
	 * UPDATE_STATE_FAILED has a case but no callback.
	 */
	public static final int UPDATE_STATE_UNKOWN_ERROR = 5000;
	public static final int UPDATE_STATE_NETWORK_ERROR = 5001;
	public static final int UPDATE_STATE_NO_RESPONE = 5002;
	public static final int UPDATE_STATE_PARSE_FAILED = 5003;
	public static final int UPDATE_STATE_SUCCESS = 5004;
	public static final int UPDATE_STATE_FAILED = 8000;
	public static final int NO_UPDATE = 7001;
	public static final int UPDATE = 7002;
	
	public Context context;
	public String jsonHeaderName;
	private ProgressDialog progressDialog = null;

	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute after the task
	 * completes.
	 */
	public OneStoreDATA oneStoreDATA;
	
	/**
	 * Passed unchanged to CommonUtil.openOneStoreMarket when the user accepts the update.
	 */
	public String marketData;
	public String updateUrl;
	/**
	 * Kept so that continueUpdate does not open a second dialog while one is already showing.
	 */
	private AlertDialog diagUpdate = null;

	public boolean isShowDialog;

	/**
	 * Holds the fields of the version response. isValidation becomes true only when parsing
	 * reaches its end, and isNeedUpdate only when the response version code exceeds the installed
	 * one.
	 */
	public class OneStoreDATA {
		private static final String TAG = "### CyPackageUpdater ###";
		public boolean game;
		public String title;
		public String verNm;
		public String verCd;
		public String topMenuId;
		public String topMenuNm;
		public String menuNm;
		public String sellerNm;
		public String menuId;
		public String prodId;
		public boolean isValidation;
		public boolean isNeedUpdate;

		public OneStoreDATA() {
			this.game = false;
			this.title = "";
			this.verNm = "";
			this.verCd = "";
			this.topMenuId = "";
			this.topMenuNm = "";
			this.menuNm = "";
			this.sellerNm = "";
			this.menuId = "";
			this.prodId = "";
			this.isValidation = false;
			this.isNeedUpdate = false;
		}
		
		/**
		 * Absent keys fall back to false or "", but verCd must parse as an int. A missing or
		 * non-numeric verCd throws, the error is logged, and isValidation stays false, so
		 * doInBackground reports UPDATE_STATE_PARSE_FAILED. If the JSON itself fails to parse, the
		 * string fields keep Java's null default, not the empty strings of the no-argument
		 * constructor.
		 */
		@SuppressWarnings("static-access")
		public OneStoreDATA(Context context, String jsonDATA) {
			try {
				JSONObject json = new JSONObject(jsonDATA);
				this.game 		= json.has("game") ? json.getBoolean("game") : false;
				this.title 		= json.has("title") ? json.getString("title") : "";
				this.verNm 		= json.has("verNm") ? json.getString("verNm") : "";
				this.verCd 		= json.has("verCd") ? json.getString("verCd") : "";
				this.topMenuId 	= json.has("topMenuId") ? json.getString("topMenuId") : "";
				this.topMenuNm 	= json.has("topMenuNm") ? json.getString("topMenuNm") : "";
				this.menuNm 	= json.has("menuNm") ? json.getString("menuNm") : "";
				this.sellerNm	= json.has("sellerNm") ? json.getString("sellerNm") : "";
				this.menuId 	= json.has("menuId") ? json.getString("menuId") : "";
				this.prodId 	= json.has("prodId") ? json.getString("prodId") : "";
				
				// Example: installed version code 5 and verCd "7" give 5 < 7, so isNeedUpdate is
				// true and onPostExecute later calls onUpdate(7). Equal codes leave it false.
				if(CommonUtil.getAppVersionCode(context) < Integer.parseInt(this.verCd)){
					this.isNeedUpdate = true;
				}
				
				this.isValidation = true;
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
		}

		public boolean isGame() {
			return game;
		}

		public void setGame(boolean game) {
			this.game = game;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getVerNm() {
			return verNm;
		}

		public void setVerNm(String verNm) {
			this.verNm = verNm;
		}

		public String getVerCd() {
			return verCd;
		}

		public void setVerCd(String verCd) {
			this.verCd = verCd;
		}

		public String getTopMenuId() {
			return topMenuId;
		}

		public void setTopMenuId(String topMenuId) {
			this.topMenuId = topMenuId;
		}

		public String getTopMenuNm() {
			return topMenuNm;
		}

		public void setTopMenuNm(String topMenuNm) {
			this.topMenuNm = topMenuNm;
		}

		public String getMenuNm() {
			return menuNm;
		}

		public void setMenuNm(String menuNm) {
			this.menuNm = menuNm;
		}

		public String getSellerNm() {
			return sellerNm;
		}

		public void setSellerNm(String sellerNm) {
			this.sellerNm = sellerNm;
		}

		public String getMenuId() {
			return menuId;
		}

		public void setMenuId(String menuId) {
			this.menuId = menuId;
		}

		public String getProdId() {
			return prodId;
		}

		public void setProdId(String prodId) {
			this.prodId = prodId;
		}

		public boolean isValidation() {
			return isValidation;
		}

		public void setValidation(boolean isValidation) {
			this.isValidation = isValidation;
		}

		public boolean isNeedUpdate() {
			return isNeedUpdate;
		}

		public void setNeedUpdate(boolean isNeedUpdate) {
			this.isNeedUpdate = isNeedUpdate;
		}
		
		public void printLog() {
			try {
				LOG.i(TAG, "---------------- 수신된 업데이트 정보 ---------------");
				LOG.i(TAG, "객체 유효성 : " + this.isValidation);
				LOG.i(TAG, "업데이트 유무 : " + this.isNeedUpdate);				
				LOG.i(TAG, "game : " + this.game);
				LOG.i(TAG, "title : " + this.title);
				LOG.i(TAG, "verNm : " + this.verNm);
				LOG.i(TAG, "verCd : " + this.verCd);
				LOG.i(TAG, "topMenuId : " + this.topMenuId);
				LOG.i(TAG, "topMenuNm : " + this.topMenuNm);
				LOG.i(TAG, "menuNm: " + this.menuNm);
				LOG.i(TAG, "sellerNm: " + this.sellerNm);
				LOG.i(TAG, "menuId: " + this.menuId);
				LOG.i(TAG, "prodId: " + this.prodId);
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
		}		
	}	
	
	public OneStorePackageUpdater(Context context, String marketData, boolean isShowDialog) {
		this.context = context;

		// Each query value goes through Uri.encode, so a model name with a space, such as "SM X",
		// is sent as "SM%20X".
		this.updateUrl = APP_UPDATE_URL + "?pkgNm=" + Uri.encode(context.getPackageName()) + "&deviceModelCd=" + Uri.encode(android.os.Build.MODEL) + "&osVer=" + Uri.encode(android.os.Build.VERSION.RELEASE);
		this.jsonHeaderName = "result";
		this.marketData = marketData;
		this.isShowDialog = isShowDialog;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(this.isShowDialog) {
			showDialog();
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		try {
			// Without a connection the task returns UPDATE_STATE_NETWORK_ERROR and makes no
			// request.
			if (!CommonUtil.checkNetwork(context)) {
				LOG.e("네트워크가 연결되지 않아 업데이트 정보를 확인할 수 없습니다.");
				return UPDATE_STATE_NETWORK_ERROR;
			} else {
				LOG.w("업데이트 정보 요청 : " + this.updateUrl);
				String jsonMessage = UpdateURLConn.SendData(this.updateUrl, "", 5000);
				LOG.w("수신된 업데이트 정보 값 : " + jsonMessage);

				// An empty body maps to UPDATE_STATE_NO_RESPONE. Any exception, including one from
				// the request, maps to UPDATE_STATE_UNKOWN_ERROR.
				if (CommonUtil.isEmpty(jsonMessage)) {
					LOG.e("수신된 업데이트 정보가 없습니다.");
					return UPDATE_STATE_NO_RESPONE;
				}else{
					oneStoreDATA = new OneStoreDATA(this.context, jsonMessage);
					if(!oneStoreDATA.isValidation()) return UPDATE_STATE_PARSE_FAILED;
					return UPDATE_STATE_SUCCESS;
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return UPDATE_STATE_UNKOWN_ERROR;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The progress dialog is dismissed before the cancellation check, so the early return
		// never leaves it on screen.
		if(this.isShowDialog) {
			dismissDialog();
		}

		if (isCancelled()) {
			return;
		}
		
		switch (result) {
		case UPDATE_STATE_UNKOWN_ERROR:
			onFailedUnknown();
			break;
		case UPDATE_STATE_FAILED:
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
			// A null oneStoreDATA counts as no update rather than an error. The value passed to
			// onUpdate is verCd parsed again, which already succeeded in the constructor.
			if(this.oneStoreDATA != null){				
				if(this.oneStoreDATA.isNeedUpdate){
					onUpdate(Integer.parseInt(this.oneStoreDATA.getVerCd()));
				}else{
					onNoUpdate();
				}
			}else{
				onNoUpdate();
			}
			break;
		}
	}
	
	public abstract void onFailedUnknown();
	public abstract void onFailedNetwork();
	public abstract void onFailedNoRespone();
	public abstract void onFailedParsing();
	public abstract void onNoUpdate();
	public abstract void onUpdate(int versionCode);
	public abstract void onFailedMessage(String message, boolean finishActivity);
	public abstract void onUpdateCancel(boolean finishActivity);

	/**
	 * Does nothing while the previous dialog is still showing. The dialog cannot be cancelled, so
	 * the user must choose a button. The negative button calls onUpdateCancel(false) and keeps the
	 * activity open. The positive button opens the store with request code MARKET and then
	 * finishes the activity.
	 */
	public void continueUpdate() {
		try {
			if ((diagUpdate == null) || !diagUpdate.isShowing()) {
				AlertDialog.Builder builder = null;
				
				// The constructor that takes the dark Holo theme needs API level 11 (HONEYCOMB);
				// older devices get the default theme.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
				} else {
					builder = new AlertDialog.Builder(context);
				}
				
				// When the lookup returns -1, the icon is left unset.
				int icon = CyPushReceiver.getIconResource(context, "icon");
				if(icon != -1) {
					builder.setIcon(icon);	
				}

				builder.setTitle(context.getString(R.string.text_updater_dialog_title_update))
				.setMessage(context.getString(R.string.text_updater_dialog_message_new_version))
				.setCancelable(false)
				.setNegativeButton(context.getString(R.string.text_updater_dialog_negative), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onUpdateCancel(false);
					}
				}).setPositiveButton(context.getString(R.string.text_updater_dialog_positive), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.openOneStoreMarket(context, marketData, MARKET);
						finish();
					}
				});

				diagUpdate = builder.create();
				diagUpdate.show();
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}

	/**
	 * AsyncTask runs this instead of onPostExecute after cancellation, so the progress dialog is
	 * also dismissed here.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(this.isShowDialog) {
			dismissDialog();
		}
		cancel(true);
	}
	
	/**
	 * Requests cancellation only while the task is running and without interrupting the worker
	 * thread. A pending or finished task is left alone.
	 */
	public void taskCancle() {
		if ( Status.RUNNING == this.getStatus()) {
			this.cancel(false);
		}
	}
	
	/**
	 * Requires context to be an Activity; any other context makes the cast throw.
	 */
	public void finish() {
		((Activity) context).finish();
	}
	
	/**
	 * Static so the host activity can forward its own onActivityResult here. Store and install
	 * results finish the activity. Download results with RESULT_OK (11) read the "apkDownloadPath"
	 * extra and start an install, using APP_INSTALL for UPDATE_PACKAGE and APP_REPLACE for
	 * UPDATE_VERSION. Those install results come back here and finish the activity.
	 */
	public static void onActivityResult(Activity parentActivity, int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case OneStorePackageUpdater.MARKET:
		case OneStorePackageUpdater.APP_INSTALL:
		case OneStorePackageUpdater.APP_UNINSTALL:
		case OneStorePackageUpdater.APP_REPLACE:
			parentActivity.finish();
			break;
		case OneStorePackageUpdater.UPDATE_PACKAGE:
			LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
			if (resultCode == OneStorePackageUpdater.RESULT_OK) {
				String apkDownloadPath = data.getStringExtra("apkDownloadPath");
				CommonUtil.installPackage(parentActivity, apkDownloadPath, OneStorePackageUpdater.APP_INSTALL);
				LOG.d(TAG, "UPDATE_PACKAGE 들어옴");
			}
			break;
		case OneStorePackageUpdater.UPDATE_VERSION:
			LOG.d(TAG, "UPDATE_VERSION 들어옴");
			if (resultCode == OneStorePackageUpdater.RESULT_OK) {
				String apkDownloadPath = data.getStringExtra("apkDownloadPath");
				CommonUtil.installPackage(parentActivity, apkDownloadPath, OneStorePackageUpdater.APP_REPLACE);
			}
			break;

		default :
			break;
		}
	}
	
	/**
	 * Reuses any existing dialog instance. The custom content view is set after show(), because
	 * the dialog builds its own layout when first shown.
	 */
	private void showDialog() {
		try {
			if (context != null) {
				try {
					if(progressDialog == null) {
						progressDialog = new ProgressDialog(context);
					}
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					progressDialog.setContentView(R.layout.progress_dialog);
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
	
	/**
	 * Clears the field after dismissing, so the next showDialog creates a new dialog.
	 */
	private void dismissDialog() {
		try {
			if (context != null) {
				try {
					if ((progressDialog != null) && progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception e) {
					LOG.printStackTrace(e);
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			progressDialog = null;
		}
	}
}
