/*
 * Asks a store web service for the latest version of the installed package and reports the outcome
 * through abstract callbacks that a subclass supplies. The constructor builds the request URL from
 * the package name, device model and OS release. doInBackground checks the network, fetches the
 * reply, parses it into the nested data class and maps the outcome to an UPDATE_STATE_ code.
 * onPostExecute dismisses the optional progress dialog and passes that code to the matching
 * callback. continueUpdate shows the prompt that opens the market page, and the static
 * onActivityResult closes the activity or starts an install depending on the request code.
 */
package com.renreno.radio.radioworld.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.sylemex.module.common.URLConn;
import com.sylemex.module.push.CyPushReceiver;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.renreno.radio.radioworld.R;

import org.json.JSONObject;

public abstract class taskPackageUpdater extends AsyncTask<Void,Void,Integer> {

  private static final String TAG = "###" + taskPackageUpdater.class.getSimpleName() + "###";

  // Activity request codes
  public static final int UPDATE_PACKAGE = 991;
  /**
   * These are request codes. onActivityResult switches on them, and continueUpdate passes MARKET
   * when it opens the market page.
   */
  public static final int UPDATE_VERSION = 992;
  public static final int APP_REPLACE = 993;
  public static final int APP_INSTALL = 994;
  public static final int APP_UNINSTALL = 995;
  public static final int MARKET = 996;

  //Update Status
  public static final int UPDATE_STATE_UNKOWN_ERROR = 5000;
  /**
   * doInBackground returns one of these codes and onPostExecute switches on it; the values only
   * need to be distinct.
   */
  public static final int UPDATE_STATE_NETWORK_ERROR = 5001;
  public static final int UPDATE_STATE_NO_RESPONE = 5002;
  public static final int UPDATE_STATE_PARSE_FAILED = 5003;
  public static final int UPDATE_STATE_SUCCESS = 5004;

  //Update Type
  public static final int NO_UPDATE = 7001;
  public static final int UPDATE = 7002;

  //Activity Result
  public static final int RESULT_OK = 11;
  /**
   * RESULT_OK here is 11, not the platform's Activity.RESULT_OK, so onActivityResult starts an
   * install only when the returning activity reported 11.
   */
  public static final int RESULT_FAIL = 12;

  //Update State
  public static final int UPDATE_STATE_FAILED = 8000;

  public String updateUrl = "";
  private static final String APP_UPDATE_URL = "http://m.onestore.co.kr/mobilepoc/api/getAppVersion.omp";

  /**
   * The progress dialog is created lazily in showDialog and set back to null after it is
   * dismissed.
   */
  private ProgressDialog progressDialog = null;
  private AlertDialog diagUpdate = null;

  /**
   * context must be an Activity for finish() and for the dialogs built here.
   */
  public Context context;
  public String jsonHeaderName;
  public boolean isShowDialog;

  public String marketData;
  public OneStoreDATA oneStoreDATA;

  public taskPackageUpdater(Context context,  String marketData, boolean isShowDialog) {
    this.context = context;
    // The model and OS release strings are appended without URL encoding.
    this.updateUrl = APP_UPDATE_URL + "?pkgNm=" + context.getPackageName() + "&deviceModelCd=" + Build.MODEL + "&osVer=" + Build.VERSION.RELEASE;
    this.jsonHeaderName = "result";
    this.marketData = marketData;
    this.isShowDialog = isShowDialog;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // The dialog is shown on the UI thread before the background work starts. Both onPostExecute
    // and onCancelled dismiss it, so it does not remain after either path.
    if(isShowDialog)
      showDialog();
  }

  @Override
  protected Integer doInBackground(Void... params) {
    try {
      //NetWork 체크부터 한다.
      if(!CommonUtil.checkNetwork(context)) {
        LOG.e("네트워크가 연결되지 않아 업데이트 정보를 확인할 수 없습니다.");
        return UPDATE_STATE_NETWORK_ERROR;
      } else {
        LOG.w("업데이트 정보 요청 : "+updateUrl);
        String data = URLConn.SendData(updateUrl, "", 5000);
        LOG.w("수신된 업데이트 정보 값 : "+data);
        // A null or empty reply maps to UPDATE_STATE_NO_RESPONE and is not parsed.
        if(CommonUtil.isEmpty(data)) {
          LOG.e("수신된 업데이트 정보가 없습니다.");
          return UPDATE_STATE_NO_RESPONE;

        } else {
          // The parsed result is kept in a field so that onPostExecute can read the version code.
          oneStoreDATA = new OneStoreDATA(context ,data);

          // Validation fails when the JSON is malformed or verCd is missing or not an integer,
          // because the version parse throws before isValidation is set.
          if(!oneStoreDATA.isValidation())
            return UPDATE_STATE_PARSE_FAILED;
          else
            return UPDATE_STATE_SUCCESS;
        }
      }
    }  catch (Exception e) {
      LOG.printStackTrace(e);
      // Any other exception in the check or the request maps to UPDATE_STATE_UNKOWN_ERROR.
      return UPDATE_STATE_UNKOWN_ERROR;
    }
  }


  @Override
  protected void onPostExecute(Integer result) {
    super.onPostExecute(result);
    if(isShowDialog)
      dismissDialog();
    if(isCancelled())
      return;

    switch (result) {
      case UPDATE_STATE_SUCCESS:
        if(oneStoreDATA == null) {
          onNoUpdate();
        } else if(!oneStoreDATA.isNeedUpdate){
          onNoUpdate();
        } else {
          // On this path verCd has already been parsed successfully during validation. For
          // example, installed code 15 and verCd "17" lead to onUpdate(17).
          onUpdate(Integer.parseInt(oneStoreDATA.getVerCd()));
        }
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
    }


  }

  public void continueUpdate() {
    // No second prompt is built while one is already showing, so repeated calls do not stack
    // dialogs.
    if(   diagUpdate == null
            || !diagUpdate.isShowing()  ) {

      try {
        AlertDialog.Builder builder = null;
        // The themed Builder constructor is used only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          builder =  new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_DARK);
        } else {
          builder =  new AlertDialog.Builder(context);
        }
        int resID = CyPushReceiver.getIconResource(context, "icon");
        // -1 means no icon resource was found, and the dialog is then built without an icon.
        if (resID != -1)
          builder.setIcon(resID);

        builder.setTitle(context.getString(R.string.text_updater_dialog_title_update))
                .setMessage(context.getString(R.string.text_updater_dialog_message_new_version))
              .setCancelable(false)
              .setNegativeButton(context.getString(R.string.text_updater_dialog_negative), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  onUpdateCancel(false);
                }
              })
              .setPositiveButton(context.getString(R.string.text_updater_dialog_positive), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  // Opens the market with request code MARKET and then closes the activity.
                  // onActivityResult also closes the activity for MARKET.
                  CommonUtil.openOneStoreMarketForLG(context,marketData,MARKET);
                  finish();
                }
              });

        diagUpdate = builder.create();
        diagUpdate.show();
      }  catch (Exception e) {
        LOG.printStackTrace(e);
      }
    }
  }

  public abstract void onFailedMessage(String message, boolean isUpdate);
  /**
   * onPostExecute calls these on the UI thread; onUpdateCancel is called from the prompt's
   * negative button instead.
   */
  public abstract void onFailedNetwork();
  public abstract void onFailedNoRespone();
  public abstract void onFailedParsing();
  public abstract void onFailedUnknown();
  public abstract void onNoUpdate();
  public abstract void onUpdate(int verCode);
  public abstract void onUpdateCancel(boolean isForceUpdate);

  @Override
  protected void onCancelled() {
    super.onCancelled();
    // onPostExecute is not called after a cancel, so the dialog must be dismissed here.
    if(isShowDialog)
      dismissDialog();
    cancel(true);
  }


  public void taskCancle() {
    // Only a running task is cancelled. cancel(false) does not interrupt the request, and
    // onCancelled then runs in place of onPostExecute.
    if(Status.RUNNING == this.getStatus()) {
      this.cancel(false);

    }
  }

  public void finish() {
    ((Activity)context).finish();
  }

  /**
   * This method is static so that the hosting activity can forward its own onActivityResult here.
   * For the two install cases, data must be non-null because the APK path is read from its extras
   * directly.
   */
  public static void onActivityResult(Activity context, final int requestCode, int responseCode, Intent data) {

    switch (requestCode) {
      case UPDATE_PACKAGE :
        LOG.d(TAG,"UPDATE_PACKAGE 들어옴");
        if(responseCode == RESULT_OK) {
          // The install is launched with APP_INSTALL, so the installer's result arrives in the
          // APP_INSTALL case and closes the activity.
          CommonUtil.installPackage(context
                  ,data.getStringExtra("apkDownloadPath") ,APP_INSTALL);

          LOG.d(TAG,"UPDATE_PACKAGE 들어옴");
        }
        break;

      case UPDATE_VERSION :
        LOG.d(TAG,"UPDATE_VERSION 들어옴");
        if(responseCode == RESULT_OK)
          CommonUtil.installPackage(context
           ,data.getStringExtra("apkDownloadPath") ,APP_REPLACE);
        break;

      // The install, replace, uninstall and market cases close the activity whatever responseCode
      // was returned.
      case APP_REPLACE:
        context.finish();
        break;

      case APP_INSTALL :
        context.finish();
        break;

      case APP_UNINSTALL :
        context.finish();
        break;

      case MARKET:
        context.finish();
        break;
    }
  }

  /**
   * This is a non-static inner class, so it holds a reference to the task that created it. Fields
   * start as empty or false, and missing JSON keys keep those defaults.
   */
  public class OneStoreDATA {
    private static final String TAG = "### CyPackageUpdater ###";

    public boolean game = false;
    public String title = "";
    public String verNm = "";
    public String verCd = "";
    public String topMenuId = "";
    public String topMenuNm = "";
    public String menuNm = "";
    public String sellerNm = "";
    public String menuId = "";
    public String prodId = "";
    public boolean isValidation = false;
    public boolean isNeedUpdate = false;

    public OneStoreDATA() {}

    public OneStoreDATA(Context context, String data) {
      try {
        JSONObject jsonObject = new JSONObject(data);
        // A key that is present but has the wrong type throws and stops the parse, leaving
        // isValidation false.
        game = jsonObject.has("game") ? jsonObject.getBoolean("game") : false;
        title = jsonObject.has("title") ? jsonObject.getString("title") : "";
        verNm = jsonObject.has("verNm") ? jsonObject.getString("verNm") : "";
        verCd = jsonObject.has("verCd") ? jsonObject.getString("verCd") : "";
        topMenuId = jsonObject.has("topMenuId") ? jsonObject.getString("topMenuId") : "";
        topMenuNm = jsonObject.has("topMenuNm") ? jsonObject.getString("topMenuNm") : "";
        menuNm = jsonObject.has("menuNm") ? jsonObject.getString("menuNm") : "";
        sellerNm = jsonObject.has("sellerNm") ? jsonObject.getString("sellerNm") : "";
        menuId = jsonObject.has("menuId") ? jsonObject.getString("menuId") : "";
        prodId = jsonObject.has("prodId") ? jsonObject.getString("prodId") : "";


        //버전비교 해서 세팅한다.
        if(CommonUtil.getAppVersionCode(context) < Integer.parseInt(verCd))
          isNeedUpdate = true;

        // isValidation is set last, so it is true only when every read and the version parse
        // succeed. For example, an installed code of 15 against verCd "17" sets isNeedUpdate; an
        // equal or higher installed code leaves it false.
        isValidation = true;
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

    public void setValidation(boolean validation) {
      isValidation = validation;
    }

    public boolean isNeedUpdate() {
      return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
      isNeedUpdate = needUpdate;
    }

    public void printLog() {
      try {
        LOG.i("### CyPackageUpdater ###", "---------------- 수신된 업데이트 정보 ---------------");
        LOG.i("### CyPackageUpdater ###", "객체 유효성 : " + isValidation);
        LOG.i("### CyPackageUpdater ###", "업데이트 유무 : " + isNeedUpdate);
        LOG.i("### CyPackageUpdater ###", "game : " + game);
        LOG.i("### CyPackageUpdater ###", "title : " + title);
        LOG.i("### CyPackageUpdater ###", "verNm : " + verNm);
        LOG.i("### CyPackageUpdater ###", "verCd : " + verCd);
        LOG.i("### CyPackageUpdater ###", "topMenuNm : " + topMenuNm);
        LOG.i("### CyPackageUpdater ###", "topMenuId : " + topMenuId);
        LOG.i("### CyPackageUpdater ###", "menuNm: " + menuNm);
        LOG.i("### CyPackageUpdater ###", "sellerNm: " + sellerNm);
        LOG.i("### CyPackageUpdater ###", "menuId: " + menuId);
        LOG.i("### CyPackageUpdater ###", "prodId: " + prodId);
      }catch (Exception e) {
        // Exceptions from logging are only printed and never reach the caller.
        LOG.printStackTrace(e);
      }
    }
  }

  private void showDialog() {
    try {
      // With a null context no dialog is created and progressDialog keeps its value.
      if (context == null)
        return;

      try {
        // An existing dialog instance is reused rather than replaced.
        if (progressDialog == null)
          progressDialog = new ProgressDialog(context);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The custom layout replaces the dialog's content after show().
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
      if (context == null)
        return;

      try {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
          // The field is cleared after dismissing, so the next showDialog creates a new dialog.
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
