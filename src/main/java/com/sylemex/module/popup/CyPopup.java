/*
 * Fetches popup settings in the background when built, then shows start, promotion and exit
 * dialogs from that result. Either constructor validates its inputs, and any failed check leaves
 * bAvailable false and starts no fetch. Otherwise a ChkPopupNpromotion task runs, and its success
 * callback stores the result in the static popupData and immediately calls ShowStartPopup and
 * ShowPromotionPopup. Every Show method and onKeyUp first checks bAvailable, so none shows
 * anything before a fetch succeeds. The exit dialog is shown on demand from ShowEndPopup or from
 * onKeyUp, which also routes the back key through FinishUtil.
 */
package com.sylemex.module.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;

import java.util.ArrayList;

/**
 * The annotation lets lint accept executeOnExecutor, which the constructors reach only after
 * checking SDK_INT against the same level.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CyPopup {

    
    public String popupUrl;
    public String market;
    public String marketAppCode;
    
    private ChkPopupNpromotion chkPopupNpromotion;
    /**
     * Static, so every CyPopup instance shares the last fetched result; each constructor resets it
     * to null before validating, so creating a new instance discards earlier data even if the new
     * one then fails its checks.
     */
    protected static ChkPopupNpromotion.PopupData popupData;
    
    public Context context;
    
    /**
     * False until a fetch returns non-null data; set false again by every failed constructor check
     * and by error or null results, and checked by every Show method and onKeyUp.
     */
    private boolean bAvailable;
    
    /**
     * Set only by the second constructor, which rejects a null value; with the first constructor
     * it stays null, which is why onKeyUp checks it before use.
     */
    private CyPopupListener listener;
    
    // 생성만 되고 표시되지는 않음
    private ProgressDialog loadingDialog;
    
   
    /**
     * Checks run in order context, network, popupUrl, market, marketAppCode, with empty strings
     * rejected like null; the first failure returns with bAvailable false and no task started.
     */
    public CyPopup(Context context, String popupUrl, String market, String marketAppCode, boolean bLoading) {
        this.context = context;
        
        this.popupUrl = popupUrl;
        this.market = market;
        this.marketAppCode = marketAppCode;
        
        CyPopup.popupData = null;
        this.chkPopupNpromotion = null;

        if(context == null) {
            
            bAvailable = false;
            
            return;
            
        } else {
            
            if(!CommonUtil.isNetworkCheck(context)) {
                bAvailable = false;
                
                return;
            }
        }
        
        // 팝업체크 URL 필수
        if(popupUrl == null || "".equals(popupUrl)) {
            bAvailable = false;
            
            return;
        } 
        
        if(market == null || "".equals(market)) {
            bAvailable = false;
            
            return;
        }    
        
        if(marketAppCode == null || marketAppCode.equals("")) {
            bAvailable = false;
            
            return;
        }        
        
        // 진행바
        if(bLoading) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(context.getString(R.string.cypopup_progress_msg));
        }
        
        // The callbacks update this instance's bAvailable and the shared popupData, then show the
        // start and promotion popups right away; the error callback shows nothing.
        chkPopupNpromotion = new ChkPopupNpromotion(context, this.popupUrl, this.market) {
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            
            @Override
            protected void onPostExecute(PopupData result) {
                super.onPostExecute(result);
            }
            
            @Override
            public void RecvErrorPopupData() {
                bAvailable = false;
            }
            
            @Override
            public void RecvSuccessPopupData(PopupData _popupData) {
                // A null result counts as failure: the data is cleared, and the Show calls below
                // return at once because bAvailable is false.
                if(_popupData != null) {
                    CyPopup.popupData = _popupData;
                    
                    bAvailable = true;
                    
                } else {
                    CyPopup.popupData = null;
                    
                    bAvailable = false;
                }
                
                ShowStartPopup();
                ShowPromotionPopup();
            }
        };
        
        // On API 11 and above the task runs on the thread pool rather than the default serial
        // executor, so it does not wait behind other AsyncTasks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.chkPopupNpromotion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.chkPopupNpromotion.execute();                
        }        
    }
    
    /**
     * Follows the first constructor's sequence, adds extraData to the task, and requires a
     * non-null listener, which hears onSuccess or onFail from the callbacks.
     */
    public CyPopup(Context context, String popupUrl, String market, String marketAppCode, ExtraData extraData, boolean bLoading, final CyPopupListener listener) {
        this.context = context;
        
        this.popupUrl = popupUrl;
        this.market = market;
        this.marketAppCode = marketAppCode;
        this.listener = listener;
        
        CyPopup.popupData = null;
        this.chkPopupNpromotion = null;
        
        if(context == null) {
            
            bAvailable = false;
            
            return;
            
        } else {
            
            if(!CommonUtil.isNetworkCheck(context)) {
                bAvailable = false;
                
                return;
            }
        }
        
        // 팝업체크 URL 필수
        if(popupUrl == null || "".equals(popupUrl)) {
            bAvailable = false;
            
            return;
        } 
        
        if(market == null || "".equals(market)) {
            bAvailable = false;
            
            return;
        }          
        
        if(marketAppCode == null || marketAppCode.equals("")) {
            bAvailable = false;
            
            return;
        }
        
        if(listener == null) {
            bAvailable = false;
            
            return;
        }        
        
        // 진행바
        if(bLoading) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(context.getString(R.string.cypopup_progress_msg));
        }
                
        chkPopupNpromotion = new ChkPopupNpromotion(context, this.popupUrl, this.market, extraData) {
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            
            @Override
            protected void onPostExecute(PopupData result) {
                super.onPostExecute(result);
            }
            
            @Override
            public void RecvErrorPopupData() {
                bAvailable = false;
                listener.onFail();
            }
            
            @Override
            public void RecvSuccessPopupData(PopupData _popupData) {
                if(_popupData != null) {
                    CyPopup.popupData = _popupData;
                    
                    bAvailable = true;
                    listener.onSuccess();
                    
                } else {
                    CyPopup.popupData = null;
                    
                    bAvailable = false;
                    listener.onFail();
                }
                
                ShowStartPopup();
                ShowPromotionPopup();
            }
        };
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.chkPopupNpromotion.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.chkPopupNpromotion.execute();                
        }        
    }    
    
    // 시작 팝업
    public void ShowStartPopup() {
    
        // Returns early before the fetch completes or after any failure, since bAvailable is false
        // in both cases.
        if(!bAvailable) {
            return;
        }
        
        if (popupData != null) {
            if (popupData.isbStartPopup()) {
                
                String key;
                
                // Each non-empty entry is checked and shown on its own, so several start dialogs
                // can open in one call.
                ArrayList<String> arrStartPopup = popupData.getArrStartPopup();
                for(int i = 0; i < arrStartPopup.size(); i++) {
                    if(arrStartPopup.get(i) != null && !"".equals(arrStartPopup.get(i))) {
                        // 시작팝업 키 => 오늘 날자 + 암호화된 해쉬값
                        key = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(arrStartPopup.get(i));
                        
                        // Because the key changes with getToday, a flag stored on one day does not
                        // carry to the next; an entry shows only when getKeyValue returns true for
                        // its key.
                        if (CommonUtil.getKeyValue(context, key, true)) {
                            
                            showDialog(arrStartPopup.get(i), true);
                        }
                    }
                }
            }
        }
    }

    // 이벤트 팝업
    public void ShowPromotionPopup() {
        
        if(!bAvailable) {
            return;
        }
        
        if (popupData != null) {
            if (popupData.isbAgreementPopup()) {
                
                String agreementPopup = popupData.getAgreementPopup();
                
                if (agreementPopup != null && !"".equals(agreementPopup)) {
                    
                    // 이벤트팝업 키 => PromotionPopup + 암호화된 해쉬값 (PromotionPopup-00000000000000000000000000000000)
                    String key = "PromotionPopup" + "-" + CommonUtil.encryptHash(agreementPopup);

                    // The stored value is read as a millisecond time; empty means no pause is
                    // recorded, so the dialog shows at once with this.listener, which is null
                    // under the first constructor.
                    String lastTimeMillis = CommonUtil.getKeyValue(context, key, "");  
                    if(CommonUtil.isEmpty(lastTimeMillis)) {
                        
                            this.showDialog(agreementPopup, false, this.listener);
                        
                    } else {
                                                
                        try {
                            // Example: a stored "5000" with the clock at 6000 clears the value and
                            // shows the dialog; with the clock at 4000 only a log line is written.
                            // A non-numeric value makes parseLong throw, and the catch below
                            // absorbs it so nothing is shown.
                            if(System.currentTimeMillis() >= Long.parseLong(lastTimeMillis)) {
                                
                            	// Clearing first sends later calls into the empty branch, so the
                            	// dialog keeps showing until a new time is stored under this key.
                            	CommonUtil.setKeyValue(context, key, "");
                            	
                                    this.showDialog(agreementPopup, false, this.listener);
                                    
                            } else {
                                
                                LOG.e("이벤트 팝업 노출중지 시간이 남았습니다. : " + CommonUtil.getDateTime(Long.parseLong(lastTimeMillis)));
                            }
                        
                        } catch(Exception ex) {
                            
                            LOG.e("이벤트 팝업 노출시 호출");                            
                        }
                    }
                }
            }
        }
    }

    // 종료 팝업
    public void ShowEndPopup() {
        
        // Uses the same date-plus-hash key as start popups and always passes showTwoButton true,
        // unlike onKeyUp, which takes it from isbEndPopupType.
        if(!bAvailable) {
            return;
        }
        
        if (popupData != null) {
            if (popupData.isbEndPopup()) {
                
                String endPopup = popupData.getEndPopup();
                
                if (endPopup != null && !"".equals(endPopup)) {
                    
                    String key = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(endPopup);
                    if (CommonUtil.getKeyValue(context, key, true)) {
                        
                        showEndDialog(endPopup, true);
                    }
                }
            }
        }
    }

    public void ShowEndPopup(PopupExitDialog.PopupDialogListener listener) {
        
        if(!bAvailable) {
            return;
        }
        
        if (popupData != null) {
            if (popupData.isbEndPopup()) {
                
                String endPopup = popupData.getEndPopup();
                
                if (endPopup != null && !"".equals(endPopup)) {
                    
                    String key = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(endPopup);
                    if (CommonUtil.getKeyValue(context, key, true)) {
                        
                        showEndDialog(endPopup, true, listener);
                    }
                }
            }
        }
    }

    /**
     * Any exception while building or showing the dialog is caught and passed to LOG, so a failure
     * only means nothing appears.
     */
    private void showDialog(String content, boolean showTwoButton, CyPopupListener listener) {
        try {
            new PopupDialog(context, content, showTwoButton, listener).show();

        } catch (Exception e) {
            LOG.printStackTrace(e);
            LOG.e("일반 팝업창을 여는데 문제가 발생하였습니다.");
        }
    }
    
    private void showDialog(String content, boolean showTwoButton) {
        try {
            new PopupDialog(context, content, showTwoButton).show();

        } catch (Exception e) {
            LOG.printStackTrace(e);
            LOG.e("일반 팝업창을 여는데 문제가 발생하였습니다.");
        }
    }    

    /**
     * The exit dialog also receives market and marketAppCode; errors are absorbed as in
     * showDialog.
     */
    private void showEndDialog(String content, boolean showTwoButton) {
        try {
            new PopupExitDialog(context, content, market, marketAppCode, showTwoButton).show();
        } catch (Exception e) {
            LOG.printStackTrace(e);
            LOG.e("종료팝업을 창을 여는데 문제가 발생하였습니다.");
        }
    }
    
    private void showEndDialog(String content, boolean showTwoButton, PopupExitDialog.PopupDialogListener listener) {
        try {
            new PopupExitDialog(context, content, market, marketAppCode, showTwoButton, listener).show();
        } catch (Exception e) {
            LOG.printStackTrace(e);
            LOG.e("종료팝업을 창을 여는데 문제가 발생하였습니다.");
        }
    }


    /**
     * Handles only back-key release events and then always returns true, consuming the key; other
     * keys or actions return false. If the end popup applies, the exit dialog opens and the
     * activity finishes only from its onClose; otherwise FinishUtil applies its
     * press-again-to-exit rule.
     */
    public boolean onKeyUp(final Activity activity, int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            
            boolean isEndOk = true;

            if(!bAvailable) {
               isEndOk = true;
                        
            } else {
                if (CyPopup.popupData != null) {
                    if (CyPopup.popupData.isbEndPopup()) {
                        String endPopup = CyPopup.popupData.getEndPopup();
                        if (endPopup != null && !"".equals(endPopup)) {
                            String key = CommonUtil.getToday() + "-" + CommonUtil.encryptHash(endPopup);
                            if (CommonUtil.getKeyValue(this.context, key, true)) {
                                
                                try {
                                    // The two-button flag comes from isbEndPopupType here, and
                                    // OpenTab reaches the listener only when the second
                                    // constructor set one.
                                    new PopupExitDialog(this.context, endPopup, market, marketAppCode, CyPopup.popupData.isbEndPopupType(), new PopupExitDialog.PopupDialogListener(){
                                        @Override
                                        public void onClose(){
                                            activity.finish();
                                        }
                                        
                                        @Override
                                        public void OpenTab(String tabId, String tabUrl) {
                                            if(listener != null) {
                                                listener.onOpenTab(tabId, tabUrl);
                                            }
                                        }
                                    }).show();
                                    
                                    // Skips FinishUtil below, so this back press does not also
                                    // count toward exiting while the dialog is up.
                                    isEndOk = false;
                                    
                                } catch (Exception e) {
                                    LOG.printStackTrace(e);
                                    LOG.e("종료팝업을 창을 여는데 문제가 발생하였습니다.");
                                    isEndOk = false;
                                }
                                
                            } else {
                                isEndOk = true;
                            }
                        } else {
                            isEndOk = true;
                        }
                    } else {
                        isEndOk = true;
                    }
                } else {
                    isEndOk = true;
                }     
            }
            
            if(isEndOk) {
                FinishUtil.Finish(activity, keyCode, event);
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the shared static result, the last value written by any instance, or null until a
     * fetch succeeds.
     */
    public ChkPopupNpromotion.PopupData getPopupData() {
        return CyPopup.popupData;
    }

    public boolean isAvailable() {
        return bAvailable;
    }
    
    /**
     * onSuccess and onFail are called from the second constructor's fetch callbacks, and onOpenTab
     * from the exit dialog opened by onKeyUp.
     */
    public interface CyPopupListener {
        
        public void onSuccess();
        
        public void onFail();
        
        public void onOpenPremium();
        
        public void onOpenTab(final String tabId, final String tabUrl);
    }
}
