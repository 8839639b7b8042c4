/*
 * Activity that shows a pushed notification as a titled popup dialog. onCreate reads string extras
 * from the launching Intent, puts the title and detail text into the layout's two text views, and
 * chooses an icon from iconType. The OK button acts on msgType: it reopens Main2 through a
 * PendingIntent, opens an http URL, or opens a market details page. It then cancels the status-bar
 * notification and closes the popup. The Cancel button only closes the popup.
 */
package com.sylemex.module.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreno.radio.radioworld.Main2;
import com.renreno.radio.radioworld.R;

/**
 * 알림 메세지 출력 팝업
 * 
 */
public class NotiPopup extends Activity {

	/**
	 * Tag passed to LOG for every message from this activity.
	 */
	private static final String TAG = "NotiPopup";
	/**
	 * Holds this activity so the anonymous click listeners can start activities and reach system
	 * services through it.
	 */
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup);

		// Intent로 넘겨 받은 데이터를 꺼낸다.
		Intent intent = getIntent();
		// The launching Intent must carry extras: getExtras returns null when there are none, and
		// the getString calls below would then throw.
		Bundle extras = intent.getExtras();
		final String msgType = extras.getString("msgType");
		final String appData = extras.getString("appData");
		final String notiTitle = extras.getString("notiTitle");
		final String notiMessage = extras.getString("notiMessage");
		final String notiMessageDetail = extras.getString("notiMessageDetail");
		final String iconType = extras.getString("iconType");

		LOG.d(TAG, "popup2로 넘어온 데이터");
		LOG.d(TAG, "msgType:" + msgType);
		LOG.d(TAG, "appData:" + appData);
		LOG.d(TAG, "notiTitle:" + notiTitle);
		LOG.d(TAG, "notiMessage:" + notiMessage);
		LOG.d(TAG, "notiMessageDetail:" + notiMessageDetail);
		LOG.d(TAG, "iconType:" + iconType);

		// 문자열을 표시할 Text View
		TextView titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText(notiTitle);

		// 입력 데이터를 출력할 Text View
		TextView detailView = (TextView) findViewById(R.id.textView2);
		detailView.setText(notiMessageDetail);

		// 아이컨 변경가능
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		// The icon is replaced only for a non-empty iconType; otherwise the image view keeps
		// whatever the layout gave it. Values other than "link" and "market" fall back to the
		// general icon.
		if(iconType != null && !"".equals(iconType)){
			if("link".equals(iconType)){
				//링크 아이콘인 경우
				LOG.d(TAG, "링크아이콘으로 설정.");
				Bitmap originalbm = BitmapFactory.decodeResource(getResources(), R.drawable.linkicon);
				// The decoded resource is scaled with filtering to 60 by 60 pixels before display,
				// whatever its original size.
				imageView1.setImageBitmap(Bitmap.createScaledBitmap(originalbm, 60, 60, true));
			}
			else if("market".equals(iconType)){
				// 마켓 아이콘인 경우
				LOG.d(TAG, "마켓아이콘으로 설정");
				Bitmap originalbm = BitmapFactory.decodeResource(getResources(), R.drawable.marketicon);
				imageView1.setImageBitmap(Bitmap.createScaledBitmap(originalbm, 60, 60, true));
			}
			else{
				// 일반 아이콘
				LOG.d(TAG, "일반 아이콘으로 설정");
				Bitmap originalbm = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				imageView1.setImageBitmap(Bitmap.createScaledBitmap(originalbm, 60, 60, true));
			}
		}

		Button ok = (Button) findViewById(R.id.button1);
		ok.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				// msgType must be non-null here. A value other than "noti", "link" or "update"
				// skips straight to cancelling the notification and finishing.
				if (msgType.equals("noti")) {
					// 위에서 선언한 Context
					PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, Main2.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
							PendingIntent.FLAG_ONE_SHOT);
					// FLAG_ACTIVITY_SINGLE_TOP reuses Main2 if it is already on top. Any exception
					// from send is ignored, so the popup still closes.
					try {
						pi.send();
					} catch (Exception e) {
						
					}
				}
				else if (msgType.equals("link")) {
					//URL
					String url = "http://"+appData;

					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(i);
				}
				else if (msgType.equals("update")) {
					//마켓링크 페이지 이동
					String url = "market://details?id="+appData;
					
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(i);
				}
				// The same fixed notification id is cancelled after every OK press, whichever
				// msgType was handled.
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	            nm.cancel(Constants.SUMRADIO_GCM_NOTI_ID);
				finish();
			}
		});

		// Cancel closes the popup without cancelling the notification, so it stays in the status
		// bar.
		Button cancel = (Button) findViewById(R.id.button2);
		cancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
