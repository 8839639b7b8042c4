/*
 * Shows an exit popup that dims the screen, loads a web page into a WebView and offers store,
 * cancel and close buttons, with the store button building a market-specific link from market and
 * marketAppCode. The constructors only store the arguments; views are looked up and wired in
 * onCreate, which runs on first show and then calls onWebDisplay, so the fields must be set before
 * showing. MyWebViewClient keeps links on the same host as loadUrl inside the WebView and sends
 * other schemes, media files and foreign hosts to external apps. JavaScriptInterface is registered
 * as "Android", so the page can read device and app values, copy text, share, and close the dialog
 * or hand a tab request to PopupDialogListener.
 */
package com.sylemex.module.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Dialog whose context, loadUrl, market and marketAppCode fields are read by the click handlers,
 * the WebView client and the JavaScript bridge.
 */
public class PopupExitDialog extends Dialog {

    /**
     * Callbacks to the host: onClose fires only from the close button, and OpenTab only from the
     * page's OpenTab call.
     */
    public interface PopupDialogListener {
        public void onClose();
        public void OpenTab(String tabId, String tabUrl);
    }

    public Context context;
    public String loadUrl;
    public String market;
    public String marketAppCode;
    public WebView myWebView;
    public ProgressBar pbarWebLoading;
    public LinearLayout layoutPopupControlTab;
    public LinearLayout layoutMainPopup;
    public LinearLayout lPopupClose;
    public LinearLayout lPopupCancel;
    public LinearLayout lPopupAsm;
    public CheckBox cbNoMoreShowToday;
	public ClipboardManager clipboard;

    public PopupDialogListener listener;
    /**
     * Read once in onCreate to show or hide the bottom control row; changing it after the dialog
     * is created has no effect.
     */
    public boolean bShowPopupControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

			// 배경을 어둡게 처리
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			// Replaces the window attributes so the content behind the dialog is dimmed to half.
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.5f;
			getWindow().setAttributes(lpWindow);
			
	      // Must come before every findViewById below, which would otherwise return null.
	      setContentView(R.layout.exit_popup);
	      
			clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	      // Must be created before onPageFinished calls CookieSyncManager.getInstance(), which
	      // throws if no instance exists.
	      CookieSyncManager.createInstance(context);


        // 마켓스토어로 이동하는 버튼
        lPopupAsm = (LinearLayout)findViewById(R.id.lPopupAsm);
        lPopupAsm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse((market.toUpperCase().equals("GOOGLE"))?("market://details?id=" + marketAppCode) :
                        (market.toUpperCase().equals("TSTORE"))? ("tstore://PRODUCT_VIEW/" + marketAppCode) :
                                (market.toUpperCase().equals("OLLEH"))? ("cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=c" + marketAppCode) :
                                        (market.toUpperCase().equals("UPLUS"))? ("ozstore://STORE/PID="+marketAppCode) :
                                                (market.toUpperCase().equals("NAVER"))? ("appstore://store?originalProductId="+marketAppCode) :
                                                        ("market://details?id=" + marketAppCode)));
                try {
                    context.startActivity(i);
                } catch(Exception e) {
                	// Any failure to start the activity shows a toast chosen with the same market
                	// mapping as the URL, so unknown markets get the same message as the first
                	// branch.
                	if(market.toUpperCase().equals("GOOGLE")) { Toast.makeText(context, context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show(); }
                	else if(market.toUpperCase().equals("TSTORE")) { Toast.makeText(context, context.getString(R.string.toast_exit_notstore), Toast.LENGTH_SHORT).show(); }
                	else if(market.toUpperCase().equals("OLLEH")) { Toast.makeText(context, context.getString(R.string.toast_exit_noolleh), Toast.LENGTH_SHORT).show(); }
                	else if(market.toUpperCase().equals("UPLUS")) { Toast.makeText(context, context.getString(R.string.toast_exit_nouplus), Toast.LENGTH_SHORT).show(); }
                	else if(market.toUpperCase().equals("NAVER")) { Toast.makeText(context, context.getString(R.string.toast_exit_nonaver), Toast.LENGTH_SHORT).show(); }
                    else { Toast.makeText(context, context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show(); }
                }
            }
        });

        // 취소 버튼
        lPopupCancel = (LinearLayout)findViewById(R.id.lPopupCancel);
        lPopupCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Cancel only dismisses and never notifies the listener.
            	dismiss();
            }
        });

        // 닫기 버튼
        lPopupClose = (LinearLayout)findViewById(R.id.lPopupClose);
        lPopupClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Close dismisses and then calls listener.onClose, unlike Cancel and the page's
            	// PopupClose.
            	dismiss();

                if(listener != null) {
                    listener.onClose();
                }
            }
        });

        myWebView = (WebView)findViewById(R.id.wvPopupContents);
        pbarWebLoading = (ProgressBar)findViewById(R.id.pbarWebLoading);
        layoutMainPopup = (LinearLayout)findViewById(R.id.layoutMainPopup);
        layoutPopupControlTab = (LinearLayout)findViewById(R.id.layoutPopupControlTab);

        // 하단 탭 설정
        if(bShowPopupControl == false) {
        	layoutPopupControlTab.setVisibility(View.GONE);
        }
        else {
        	layoutPopupControlTab.setVisibility(View.VISIBLE);
        }
        // Both layouts are invalidated so the visibility change just made is redrawn.
        layoutPopupControlTab.invalidate(); // 레이아웃 업데이트
        layoutMainPopup.invalidate(); // 레이아웃 업데이트
        
        // 웹페이지 설정
        onWebDisplay();
	}
	
	public PopupExitDialog(Context context, String url, String market, String marketAppCode, boolean bShowPopupControl) {
		super(context, R.style.PopupDialog);
		this.context = context;
		this.loadUrl = url;
        this.market = market;
        this.marketAppCode = marketAppCode;
		this.bShowPopupControl = bShowPopupControl;
        // The listener can still be set later through the public field, because every use checks
        // it at call time.
        this.listener = null;
	}

    public PopupExitDialog(Context context, String url, String market, String marketAppCode, boolean bShowPopupControl, PopupDialogListener listener) {
        super(context, R.style.PopupDialog);
        this.context = context;
        this.loadUrl = url;
        this.market = market;
        this.marketAppCode = marketAppCode;
        this.bShowPopupControl = bShowPopupControl;
        this.listener = listener;
    }

	/**
	 * Must run after onCreate has found myWebView. The client, settings and "Android" bridge are
	 * all set before loadUrl, so the first page already sees the bridge.
	 */
	public void onWebDisplay() {
	    // 1. WebViewClient 설정 ( 지정 된 URL이나 재 지성 된 URL 에 대한 핸들링)
		MyWebViewClient mWebViewClient = new MyWebViewClient() {
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
					
			}
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Flushes cookies to storage after each finished page, including same-host
				// navigations.
				CookieSyncManager.getInstance().sync();
				
			}
			
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
		myWebView.setWebViewClient(mWebViewClient);

		// 2. WebSetting 설정
		myWebView.setNetworkAvailable(true);
		myWebView.setVerticalScrollBarEnabled(false);
		myWebView.setHorizontalScrollBarEnabled(false);
		
		// 3. WebCromeClient 설정
		myWebView.setWebChromeClient(new ProgressBarWebChromeClient());
		
		WebSettings rSet = myWebView.getSettings();			
		rSet.setJavaScriptEnabled(true);
		rSet.setLoadsImagesAutomatically(true);
		rSet.setAllowFileAccess(true);
		rSet.setSavePassword(false);
		rSet.setSaveFormData(false);
 		rSet.setJavaScriptCanOpenWindowsAutomatically(true);
 		rSet.setLightTouchEnabled(true);
 		rSet.setPluginState(WebSettings.PluginState.ON);
 		rSet.setSupportMultipleWindows(false);
 		// Every load bypasses the cache, so each showing fetches the page again.
 		rSet.setCacheMode( WebSettings.LOAD_NO_CACHE );

		myWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
		myWebView.loadUrl(this.loadUrl);
		myWebView.clearView();

	}

	// progress bar 가 표시되는 WebChromeClient.
	public class ProgressBarWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {

			// Below 100 the bar shows and at 100 it hides; any other value leaves visibility
			// unchanged, but the progress is still set.
			if (newProgress < 100) { // progressBar 표시

				pbarWebLoading.setVisibility(View.VISIBLE);

			} else if (newProgress == 100) { // progressBar 가리기

				pbarWebLoading.setVisibility(View.GONE);

			}

			pbarWebLoading.setProgress(newProgress);
		}
	}
	
	public class MyWebViewClient extends WebViewClient {	 
		
	    @Override	      
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {	 	   
	    	
	        // Branch order matters. Scheme checks come first, then exact endings, then the broader
	        // contains check. A return of true means the WebView does not load the URL itself,
	        // even when no activity was found.
	        if(url.startsWith("market://") || url.startsWith("http://m.tstore.co.kr/")) {
	        	
	            Intent intent = new Intent(Intent.ACTION_VIEW);	 
	            intent.setData(Uri.parse(url));	 
	            try { context.startActivity(intent); } catch(ActivityNotFoundException e) { LOG.printStackTrace(e); }
	            return true;
	        }else if(url.startsWith("rtsp://")){
	        	Intent intent = new Intent(Intent.ACTION_VIEW);		
	        	intent.setData(Uri.parse(url));		
	        	try { context.startActivity(intent); } catch(ActivityNotFoundException e) { LOG.printStackTrace(e); }	
	        	return true;
	        }
	        else if(url.startsWith("kakaolink://")) {

		    	//kakao Talk Package 존재 여부 확인
		    	PackageManager  pm = context.getPackageManager();	    	
		    	try {    
		    		// Throws NameNotFoundException when that package is not installed, which skips
		    		// the intent and shows the toast instead.
		    		pm.getApplicationInfo("com.kakao.talk", PackageManager.GET_META_DATA);
		    		
		    		Intent intent = new Intent(Intent.ACTION_VIEW);		
		    		intent.setData(Uri.parse(url));		
		    		context.startActivity(intent);		
		    	} 
		    	catch (PackageManager.NameNotFoundException e) {     
		    		   Toast.makeText(context.getApplicationContext(), context.getString(R.string.cypopup_javascript_nokakao), Toast.LENGTH_LONG).show();
		    	}
		    	
		    	return true;	        	
	        }
	        // ----------- 컨텐츠 핸들러 -------------
	        else if(url.endsWith(".mp3") || url.endsWith(".m4a")) {
                Intent intent = new Intent(Intent.ACTION_VIEW); // 안드로이드 인텐트로 실행
                intent.setDataAndType(Uri.parse(url), "audio/*");
                try { context.startActivity(intent); } catch(ActivityNotFoundException e) { LOG.printStackTrace(e); }

                return true;
	        }
	        else if(url.endsWith(".mp4") || url.endsWith(".3gp")) {
                Intent intent = new Intent(Intent.ACTION_VIEW); // 안드로이드 인텐트로 실행
                intent.setDataAndType(Uri.parse(url), "video/*");
                try { context.startActivity(intent); } catch(ActivityNotFoundException e) { LOG.printStackTrace(e); }

                return true;
	        }
	        else if( (url.contains(".mp4")) || (url.contains(".avi")) || (url.contains(".mkv")) || (url.contains(".3gp"))
	        		|| (url.contains(".flv")) || (url.contains(".wmv")) || (url.contains(".mpeg")) || (url.contains(".mov")))
	        {
                Intent intent = new Intent(Intent.ACTION_VIEW); // 안드로이드 인텐트로 실행
                intent.setData(Uri.parse(url));
                try { context.startActivity(intent); } catch(ActivityNotFoundException e) { LOG.printStackTrace(e); }

                return true;
	        }
	        else if(url.startsWith("about:blank") || (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equalsIgnoreCase(Uri.parse(loadUrl).getHost()))) {	 
	            // Lets the WebView load the page itself, keeping the bridge available to it.
	            return super.shouldOverrideUrlLoading(view, url);	 
	        }
	        else { // 다른 사이트는 자바스크립트 인터페이스가 없는 외부 브라우저로 연다
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(url));
	            try { context.startActivity(intent); } catch(ActivityNotFoundException e) { LOG.printStackTrace(e); }
	            return true;
	        }
	        
	    }
	    
		 
	}// WebViewClient

	// 자바스크립트 인터페이스 클래스
	public class JavaScriptInterface {

		JavaScriptInterface() {}
		
	    // 자바스크립트 함수명
		@JavascriptInterface
		public void showToast(String toast) {

			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			
		}
		
		@JavascriptInterface
		public void showToastL(String toast) {

			Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
			
		}
		
		@JavascriptInterface
		public void showAlertDialog(String title, String message) {
			// The dialog cannot be cancelled by touch or Back; its only button has a null listener
			// and just closes it.
			AlertDialog.Builder alertDialogAsk = new AlertDialog.Builder(context);
			alertDialogAsk.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setNegativeButton(context.getString(R.string.layout_default_close), null)
			.create();
			alertDialogAsk.show();
		}
		
		// 전화번호 (base 64 인코딩)
		@JavascriptInterface
		public String PhoneNumber() {
			String strPhoneNumber="";
			try {
				TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// A null line number throws here and is caught, giving an empty result. replace
				// swaps every "+82", not only the prefix; for example, "+82 12-34" becomes "0
				// 12-34" and then "01234" after spaces and dashes are removed.
				strPhoneNumber = mgr.getLine1Number().toString();
				if(strPhoneNumber.startsWith("+82")) strPhoneNumber = strPhoneNumber.replace("+82", "0");
				else if(strPhoneNumber.startsWith("82")) strPhoneNumber = "0" + strPhoneNumber.substring(2);
				strPhoneNumber = strPhoneNumber.replace(" ", "").replace("-", "");
				
			}catch(Exception e) {
				// Failures return a plain empty string, while successes return an encoded one.
				return "";
			}
			return CommonUtil.Base64Encoding(strPhoneNumber);
		}

		// 디바이스 통신사 이름 (base 64 인코딩)
		@JavascriptInterface
		public String PhoneNetworkName() {
			String strNetworkName="";
			try {
				TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				strNetworkName = mgr.getNetworkOperatorName();
				
				// Names starting with a listed prefix are cut to that prefix, and names starting
				// with "oll" also map to "KT"; any other name passes through unchanged.
				if(strNetworkName.startsWith("SK")) strNetworkName = "SK"; 
				else if(strNetworkName.startsWith("LG")) strNetworkName = "LG"; 
				else if(strNetworkName.startsWith("KT") || strNetworkName.startsWith("oll")) strNetworkName = "KT"; 

				
			}catch(Exception e) {
				return "";
			}
			return CommonUtil.Base64Encoding(strNetworkName);
		}

		// 디바이스 통신사 코드값 (base 64 인코딩)
		// 스마트폰 통신사 코드(SKT 1, KT 2, LG U+ 3, 기타 9)
		@JavascriptInterface
		public String PhoneNetworkCode() {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String nCode = tm.getSimOperator();

			int nRtn = 0;
			// compareTo returning 0 means an exact string match; for example, "45004" gives 2,
			// which is encoded from "2". Anything unlisted, including an empty value, gives 9, so
			// the starting 0 is never returned.
			if( nCode.compareTo("45005") == 0 ) nRtn = 1;			// SKT
			else if( nCode.compareTo("45002") == 0 ) nRtn = 2;		// KT
			else if( nCode.compareTo("45004") == 0 ) nRtn = 2;		// KT
			else if( nCode.compareTo("45008") == 0 ) nRtn = 2;		// KT
			else if( nCode.compareTo("45006") == 0 ) nRtn = 3;		// LG U+
			else nRtn = 9;

			return CommonUtil.Base64Encoding(String.valueOf(nRtn));
		}

		// 앱버전 (base 64 인코딩)
		@JavascriptInterface
		public String AppVersion() {
			// Kept as the result when the package lookup fails.
			String version = "1.0.0";
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				version = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// do nothing
			}
			return CommonUtil.Base64Encoding(version);
		}

		// Application 패키지 이름 (base 64 인코딩)
          @JavascriptInterface
          public String AppPackageName() {
              // Stays empty when the package lookup fails.
              String strPackage = "";
              try {
                  PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                  strPackage = pi.packageName;
              } catch (PackageManager.NameNotFoundException e) {
                  // do nothing
              }
              return CommonUtil.Base64Encoding(strPackage);
          }

		// 모델명 (base 64 인코딩)
		@JavascriptInterface
		public String AppModelName() {
			// The concatenation always yields a String for the encoder.
			return CommonUtil.Base64Encoding(""+Build.MODEL);
		}	

		// 빌트인 브라우져를 이용해서 입력된 url을 오픈
		@JavascriptInterface
		public boolean OpenBrowser(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW);	 
            intent.setData(Uri.parse(url));
            // Not wrapped in a catch, so a missing handler surfaces to the page as an error;
            // otherwise it returns true.
            context.startActivity(intent);
			return true;
		}

		// 클립보드로 복사
		@JavascriptInterface
		public boolean ClipBoardText(String copyText) {
			// clipboard is only set in onCreate, so it is null before the dialog is created or
			// when the service lookup returned null.
			if (clipboard == null) {
    		    Toast.makeText(context, context.getString(R.string.cypopup_javascript_noclipboard), Toast.LENGTH_SHORT).show();
    		    return false;
    		}
			else { // 복사할 내용이 없다면
				// Empty and null text are both rejected with a toast and false.
				if(copyText == null || copyText.length() == 0) {
                    Toast.makeText(context, context.getString(R.string.cypopup_javascript_nocopy), Toast.LENGTH_SHORT).show();
					return false;
				}
				else { // 복사합니다.
					clipboard.setText(copyText);
					return true;
				}
			}
		}
		
		
		// 팝업창 닫기
        @JavascriptInterface
		public void PopupClose() {

			LOG.w("PopupClose called.");
			
			// Dismisses without calling listener.onClose.
			dismiss();

		}

		//단말이 가진 마켓명
		@JavascriptInterface
		public String isMarketName() {
			// Returned as given, without the encoding the other getters apply.
			return market;
		}
		
		//단말기 고유 정보
		@JavascriptInterface
		public String getUUID() {
			String uuid = "";
			try {
				uuid = CommonUtil.getUniqueID(context);
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
			
			// Empty when the lookup throws.
			return uuid;
		}

		// 탭 열기 요청을 리스너로 전달하고 팝업을 닫음
        @JavascriptInterface
        public boolean OpenTab(String link_code, String link_promoid) {
            boolean ret = false;
            try {
                if (listener != null) {
                    // If the listener throws, dismiss is skipped, the dialog stays open and false
                    // is returned; with no listener, nothing happens and false is returned.
                    listener.OpenTab(link_code, link_promoid);
                    dismiss();
                    ret = true;
                }
            } catch (Exception e) {
                LOG.printStackTrace(e);
            }

            return ret;
        }

		@JavascriptInterface
		public void OpenShare(String link_code) {
            try {
                if(context != null) {
                    // Sends the link as plain text through a chooser with an empty subject;
                    // nothing is sent when context is null.
                    Intent sendIntent = new Intent();

                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link_code);

                    Intent chooser = Intent.createChooser(sendIntent, "ShareLink");
                    context.startActivity(chooser);
                }
            } catch(Exception e) {
               LOG.printStackTrace(e);
            }
		}

		@JavascriptInterface
		public boolean isApp() {
			// Always true, so a page can confirm the bridge is present.
			return true;
		}
	}
	
	// 모든 키 입력을 소비함
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true for every key keeps the dialog's own key handling, including cancel on
		// Back, from running, so the dialog closes only through its buttons or the page.
		return true;
	}
    
}
