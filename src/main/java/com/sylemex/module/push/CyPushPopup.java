/*
 * Shows an incoming push message as a dimmed, dialog-like activity that can appear over the lock
 * screen and wake the device. onCreate builds a PushData from the launching intent's extras and
 * uses it to fill the icon, title, remote image, message text and both button labels, then
 * vibrates if asked. The confirm button hands off to openAction, which picks a target from the
 * action string, wraps it in a PendingIntent carrying the push bundle, sends it and closes the
 * popup. getIconResource turns a drawable name into a resource ID from the app's own package.
 */
package com.sylemex.module.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylemex.module.push.data.PushData;
import com.sylemex.module.utils.CommonUtil;
import com.sylemex.module.utils.LOG;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CyPushPopup extends Activity {
    private static final String TAG = "###" + CyPushPopup.class.getSimpleName() + "###";
    /**
     * Set to this activity in onCreate and read by openAction, so openAction only works after
     * onCreate has passed the extras check.
     */
    private Context context;

    public static final String PUSH_TYPE_0 = "0";
    public static final String PUSH_TYPE_1 = "1";
    public static final String PUSH_TYPE_2 = "2";

    private ImageLoader imgLoader;
    /**
     * Stays null when the activity finishes early for lack of extras; openAction checks for that.
     */
    private PushData pushData;

    private ImageView ivPushPopupIcon;
    private TextView txPushPopupTitle;
    private ImageView ivPushPopupDesc;
    private TextView txPushPopupDesc;
    private Button btnPushPopupConfirm;
    private Button btnPushPopupCancle;
    private ProgressBar pbarLoadingImage;

    private Vibrator vibrator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A fresh LayoutParams replaces the window's attributes with defaults plus dimming, so the
        // activity behind is darkened to 65%.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = (float) 0.65;
        this.getWindow().setAttributes(params);

        // Must run before setContentView below; the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the popup show above the keyguard and turns the screen on when the push arrives.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false); // HONEYCOMB(API 11), 터치 Outside로 닫지 않기
        }

        // 노티를 통해 인입된 Intent Extras
        if (getIntent() == null || getIntent().getExtras() == null) {
            // Finishing and returning here stops setup, because PushData is built from the extras
            // and every view below depends on it.
            LOG.e(TAG, "NotiPopup으로 넘어온 인텐트가 NULL입니다.");
            finish();
            return;
        }

        pushData = new PushData(getIntent().getExtras());
        context = CyPushPopup.this;

        // The shared loader is initialised with the library's default configuration before any
        // image request is made below.
        imgLoader = ImageLoader.getInstance();
        if (imgLoader != null) {
            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
            imgLoader.init(configuration);
        }

        // Type and action are only logged here; the action is read again when a button is pressed.
        String type = pushData.getType();
        String action = pushData.getAction();
        LOG.e(TAG, "CyPushPopup Type : " + type);
        LOG.e(TAG, "CyPushPopup action : " + action);

        setContentView(R.layout.noti_popup);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        ivPushPopupIcon = (ImageView) findViewById(R.id.ivPushPopupIcon);
        txPushPopupTitle = (TextView) findViewById(R.id.txPushPopupTitle);
        ivPushPopupDesc = (ImageView) findViewById(R.id.ivPushPopupDesc);
        txPushPopupDesc = (TextView) findViewById(R.id.txPushPopupDesc);
        btnPushPopupConfirm = (Button) findViewById(R.id.btnPushPopupConfirm);
        btnPushPopupCancle = (Button) findViewById(R.id.btnPushPopupCancle);
        pbarLoadingImage = (ProgressBar) findViewById(R.id.pbarLoadingImage);

        // The Roboto-Medium asset is loaded on each creation and applied to the title, message and
        // both buttons.
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txPushPopupTitle.setTypeface(lightFont);
        txPushPopupDesc.setTypeface(lightFont);
        btnPushPopupConfirm.setTypeface(lightFont);
        btnPushPopupCancle.setTypeface(lightFont);

        // Icon choice: an empty value or "normal" uses the "icon" drawable, "link" uses
        // "icon_link", "market" uses "icon_market", and any other value leaves the icon blank.
        if (!CommonUtil.isEmpty(pushData.getIcon())) {
            if ("normal".equals(pushData.getIcon())) {
                ivPushPopupIcon.setImageResource(getIconResource(context, "icon"));
                LOG.d(TAG, "일반 아이콘으로 설정");
            } else if ("link".equals(pushData.getIcon())) {
                ivPushPopupIcon.setImageResource(getIconResource(context, "icon_link"));
                LOG.d(TAG, "링크아이콘으로 설정.");
            } else if ("market".equals(pushData.getIcon())) {
                ivPushPopupIcon.setImageResource(getIconResource(context, "icon_market"));
                LOG.d(TAG, "마켓아이콘으로 설정");
            } else {

                LOG.d(TAG, "아이콘 미설정");
                ivPushPopupIcon.setImageDrawable(null);
            }
        } else {
            ivPushPopupIcon.setImageResource(getIconResource(context, "icon"));
            LOG.d(TAG, "일반 아이콘으로 설정");
        }
        txPushPopupTitle.setText(pushData.getTitle());


        if (imgLoader != null) {

            // Empty URLs and failed loads show plain white; results are cached in memory and on
            // disk and drawn with 5-pixel rounded corners.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(new ColorDrawable(Color.parseColor("#FFFFFF"))).showImageOnFail(new ColorDrawable(Color.parseColor("#FFFFFF"))).cacheInMemory(true)
                    .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();

            // Only an empty URL skips the loader. The listener hides the progress bar on
            // completion, failure or cancellation.
            if (!CommonUtil.isEmpty(pushData.getFullImageUrl())) {
                imgLoader.displayImage(pushData.getFullImageUrl(), ivPushPopupDesc, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        LOG.w(TAG, "displayImage onLoadingStarted");
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        pbarLoadingImage.setVisibility(View.GONE);
                        LOG.w(TAG, "displayImage onLoadingFailed");
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        pbarLoadingImage.setVisibility(View.GONE);
                        // The loaded bitmap is set directly on the view in addition to the
                        // loader's own display.
                        ivPushPopupDesc.setImageBitmap(loadedImage);
                        LOG.w(TAG, "displayImage onLoadingComplete");
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        pbarLoadingImage.setVisibility(View.GONE);
                        LOG.w(TAG, "displayImage onLoadingCancelled");
                    }
                });
                LOG.d(TAG, "다음 이미지를 로딩합니다. : " + pushData.getFullImageUrl());
            } else {
                LOG.e(TAG, "ImageUrl is null : " + pushData.getFullImageUrl());
            }
        }

        txPushPopupDesc.setText(pushData.getMessage());

        btnPushPopupConfirm.setText(pushData.getText_popup_positive());
        btnPushPopupConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.e("Popup 확인버튼 누름");
                // With a non-empty action the popup is left to openAction; otherwise it just
                // closes.
                if (!CommonUtil.isEmpty(pushData.getAction())) {
                    openAction();
                } else {
                    finish();
                    // Passing 0 for both animations closes the popup without a transition.
                    overridePendingTransition(0, 0);
                }
            }
        });
        btnPushPopupCancle.setText(pushData.getText_popup_negative());
        btnPushPopupCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.e("Popup 취소버튼 누름");
                finish();
                overridePendingTransition(0, 0);
            }
        });

        if (pushData.isVibrate()) {
            // The pattern alternates 100 ms off with 200 ms on three times, about 900 ms in total;
            // -1 plays it once without repeating. Vibration needs the VIBRATE permission.
            vibrator.vibrate(new long[] { 100, 200, 100, 200, 100, 200 }, -1);
        }
    }


    /**
     * Handles "app", "market" and "browse"; for any other non-empty action nothing is sent and the
     * popup stays open. Each handled branch uses request code 0 with FLAG_UPDATE_CURRENT, so a
     * matching pending intent already held by the system gets the new push extras instead of
     * keeping old ones.
     */
    public void openAction() {
        if (pushData != null && !CommonUtil.isEmpty(pushData.getAction())) {
            String action = pushData.getAction();

            if (!CommonUtil.isEmpty(action)) {

                if ("app".equals(action)) {
                    LOG.e(TAG, "SUB ACTION : APP 호출");
                    // Relaunches this app's launcher activity; SINGLE_TOP with CLEAR_TOP brings an
                    // existing instance forward instead of stacking a new one, and the push bundle
                    // travels as extras.
                    PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0,
                            getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtras(pushData.getBundle()),
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        // send throws if the pending intent was cancelled; the error is only
                        // printed, and the popup still finishes.
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if ("market".equals(action)) {
                    LOG.e(TAG, "SUB ACTION : MARKET 호출");
                    String marketLink = "market://details?id=" + pushData.getAction_data();
                    PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                    .putExtras(pushData.getBundle()),
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if ("browse".equals(action)) {
                    LOG.e(TAG, "SUB ACTION : BROWSER 호출");
                    // Here action_data must be a complete URI, such as an http address, since it
                    // is parsed as given. NEW_TASK lets the viewer start in its own task.
                    PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0,
                            new Intent(Intent.ACTION_VIEW, Uri.parse(pushData.getAction_data()))
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_FROM_BACKGROUND).putExtras(pushData.getBundle()),
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        pi.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Returns the app's launcher icon ID when the name is empty, otherwise the ID of the named
     * drawable in this package; getIdentifier gives 0 when no drawable has that name, and -1 is
     * returned if the package cannot be found.
     */
    public static int getIconResource(Context context, String resourceName) {

        int resource = -1;
        try {

            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The lookup uses the package's own Resources, so a name like "icon_link" resolves to
            // that drawable's ID in this app.
            Resources resources = pm.getResourcesForApplication(info);
            if (CommonUtil.isEmpty(resourceName)) {
                resource = info.icon;
            } else {
                resource = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
            }

        } catch (PackageManager.NameNotFoundException e) {
            LOG.printStackTrace(e);
            // Reset to -1 so callers get a fixed value whenever the lookup fails.
            resource = -1;
        }

        return resource;
    }
}
