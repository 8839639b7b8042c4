/*
 * Dialog that dims what is behind it and shows a web page with JavaScript on, while a progress bar
 * tracks the load. The constructors only store the URL and whether the control tab is visible;
 * onCreate builds the views and starts the load when the dialog is first shown, so these fields
 * must be set by then. The close view dismisses it.
 */
package com.sylemex.module.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Popup on layout default_popup that shows a web page, with its control tab only when asked.
 * lPopupClose closes it. The CyPopupListener of CyPopup's promotion popup is accepted but not
 * called here.
 */
public class PopupDialog extends Dialog {

	public Context context;
	public String loadUrl;
	public boolean bShowPopupControl;
	public WebView myWebView;
	public ProgressBar pbarWebLoading;

	public PopupDialog(Context context, String url, boolean bShowPopupControl) {
		super(context, R.style.PopupDialog);
		this.context = context;
		this.loadUrl = url;
		this.bShowPopupControl = bShowPopupControl;
	}

	public PopupDialog(Context context, String url, boolean bShowPopupControl, CyPopup.CyPopupListener listener) {
		this(context, url, bShowPopupControl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 배경을 어둡게 처리
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.default_popup);

		// GONE rather than INVISIBLE, so a hidden tab takes no space in the layout.
		findViewById(R.id.layoutPopupControlTab).setVisibility(bShowPopupControl ? View.VISIBLE : View.GONE);
		findViewById(R.id.lPopupClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		pbarWebLoading = (ProgressBar) findViewById(R.id.pbarWebLoading);
		myWebView = (WebView) findViewById(R.id.wvPopupContents);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to a browser.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// Shown below 100 and hidden at 100: progress 40 shows the bar at 40, progress 100
				// hides it.
				pbarWebLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				pbarWebLoading.setProgress(newProgress);
			}
		});
		// The load starts only after both clients are set, so the progress callback sees it from
		// the beginning.
		myWebView.loadUrl(loadUrl);
	}
}
