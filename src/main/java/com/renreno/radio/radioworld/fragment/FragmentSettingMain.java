/*
 * Builds and drives the app's settings screen. loadLayout finds each settings row and on/off icon
 * and replaces its resource id with one of the ID_ constants, so onClick can dispatch on that id
 * in one switch. updateUI reads saved preferences and the push state and redraws every indicator.
 * Toggle rows flip a stored flag and then call updateUI. Navigation rows instead build a Bundle
 * with a MENU_TYPE and an optional EXTRA_DATA and hand it to the OnMoreTabMenuListener, which
 * opens the next screen. A static version-check receiver and progress dialog are shared by all
 * instances; the receiver is registered on request and released in onStop.
 */
package com.renreno.radio.radioworld.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sylemex.module.common.CommonUtil;
import com.sylemex.module.common.Constants;
import com.sylemex.module.common.LOG;
import com.sylemex.module.common.LocaleHelper;
import com.sylemex.module.push.CyPushManager;
import com.renreno.radio.radioworld.R;
import com.renreno.radio.radioworld.dialog.ShutdownPopupDialog;
import com.renreno.radio.radioworld.fragment.listener.OnMoreTabMenuListener;
import com.renreno.radio.radioworld.fragment.listener.OnPopupDialogSelectListener;
import com.renreno.radio.radioworld.task.taskPackageUpdater;

import java.util.Locale;

public class FragmentSettingMain extends Fragment
		implements View.OnClickListener {

	/**
	 * Used as the log tag for this fragment's messages and exposed as a tag name for callers.
	 */
	public static final String FRAGMENT_TAG						= "FragmentSettingMain";

	/**
	 * The ID_ values below are set onto views at runtime by loadLayout and read back by onClick.
	 * They must stay unique across rows and toggles, or one switch case would swallow another's
	 * clicks.
	 */
	public static final int ID_LANGUAGE							= 10;

	/**
	 * Row ids, used when the whole row is tapped. A row and its toggle icon share one case in
	 * onClick where both should do the same thing.
	 */
	public static final int ID_PUSH								= 20;
	public static final int ID_3GLTE							= 30;
	public static final int ID_ALARM							= 40;
	public static final int ID_SHUTDOWN							= 50;

	public static final int ID_ADD_BROADCAST					= 60;
	public static final int ID_MISS_TRANSLATION					= 70;
	public static final int ID_EVALUATION						= 80;
	public static final int ID_VERSION							= 90;

	public static final int ID_KEEP_PLAYING						= 91;	// 재생 지속여부
	public static final int ID_AUTO_RETRY						= 92;	// 방송이 끊겼을 때 자동 재시도

	public static final int ID_HUVLE_NOTI						= 93;
	public static final int ID_OPEN_LICENSE						= 94;
	public static final int ID_NOTIFICATION						= 95;

	/**
	 * Ids given to the on/off icons, each in the 100+ range so they never collide with the row ids
	 * above.
	 */
	public static final int ID_TOGGLE_PUSH						= 100;
	public static final int ID_TOGGLE_3G						= 110;
	public static final int ID_TOGGLE_ALARM						= 120;

	public static final int ID_TOGGLE_KEEP_PLAYING				= 130;		// 재생 지속여부
	public static final int ID_TOGGLE_AUTO_RETRY				= 131;		// 방송이 끊겼을 때 자동 재시도
	public static final int ID_TOGGLE_HUVLE_NOTI				= 132;

	/**
	 * Set in onAttach and used by every method that reads preferences, builds dialogs or starts
	 * activities, so those methods need the fragment to be attached first.
	 */
	public Context context;

	/**
	 * Chooses which dialog the version row shows. It starts false, so by default the "current
	 * version" message appears.
	 */
	public boolean isExistNewUpdate = false;

	/**
	 * Row containers filled in by loadLayout. After that call their ids are the ID_ constants, not
	 * the layout resource ids.
	 */
	public RelativeLayout layoutLanguage;
	public RelativeLayout layoutPush;
	public RelativeLayout layout3glte;
	public RelativeLayout layoutAlarm;
	public RelativeLayout layoutShutdown;
	public RelativeLayout layoutAddBroadCast;
	public RelativeLayout layoutMissTranslation;
	public RelativeLayout layoutEvaluation;
	public RelativeLayout layoutVersion;
	public RelativeLayout layoutOpenLicense;
	public RelativeLayout layoutNotification;
	public RelativeLayout layoutKeepPlaying; // 재생지속여부
	public RelativeLayout layoutAutoRetry; // 방송이 끊겼을 때 자동 재시도
	public RelativeLayout layoutHuvleNoti;

	/**
	 * On/off indicators that updateUI switches between the push_on and push_off drawables. All
	 * switches reuse the same two images.
	 */
	public ImageView ivPushOnOff;
	public ImageView iv3glteOnOff;
	public ImageView ivAlarmOnOff;
	public ImageView ivKeepPlayingOnOff; // 재생지속여부
	public ImageView ivAutoRetryOnOff; // 방송이 끊겼을 때 자동 재시도

	public ImageView ivVersion;
	public ImageView ivNewVersion;

	public ImageView ivHuvleNotiOnOff;

	public TextView txLanguageSelect;
	public TextView txShutdownTime;
	public TextView txNewVersion;
	public TextView txVersion;

	public Button btnLanguageArrow;
	public Button btnAddBroadCastArrow;
	public Button btnMissTranslationArrow;
	public Button btnEvaluationArrow;
	public Button btnVersionArrow;

	/**
	 * Receiver of navigation requests (addFragment) and of the action bar title. It may be null,
	 * and every use checks for that.
	 */
	private OnMoreTabMenuListener onMoreTabMenuListener;

	/**
	 * The system needs this empty constructor to recreate the fragment; onAttach then takes the
	 * listener from the parent fragment.
	 */
	public FragmentSettingMain() {

	}

	/**
	 * Applies the saved locale string before calling super, then keeps the activity as context. If
	 * the parent fragment implements the listener, it replaces any listener passed to newInstance.
	 * This also restores the listener after the system recreates the fragment through the empty
	 * constructor.
	 */
	@Override
	public void onAttach(Activity activity) {
		LocaleHelper.onAttach(activity, Constants.g_strlocale);
		super.onAttach(activity);
		context = activity;
		if (getParentFragment() instanceof OnMoreTabMenuListener)
			onMoreTabMenuListener = (OnMoreTabMenuListener) getParentFragment();
	}

	/**
	 * Creates the fragment with a listener already set. onAttach may later overwrite it with the
	 * parent fragment.
	 */
	public static FragmentSettingMain newInstance(OnMoreTabMenuListener listener) {
		FragmentSettingMain fragment = new FragmentSettingMain();
		fragment.setListener(listener);
		return fragment;
	}

	public void setListener(OnMoreTabMenuListener listener) {
		onMoreTabMenuListener = listener;
	}

	/**
	 * Sets the process default locale and the activity's resource configuration from the global
	 * locale string before any view is inflated. Constants.g_strlocale must be non-null here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Locale savedLocale;

		// Only the exact strings "zh_CN" and "zh_TW" map to the built-in Chinese locales. Any
		// other value, for example "ko", is passed whole to new Locale as a language code. These
		// codes differ from the "zh_rcn"/"zh_rtw" codes that setLocale and updateUI use.
		if ( Constants.g_strlocale.equals("zh_CN")) {
			savedLocale = Locale.SIMPLIFIED_CHINESE;
		} else if ( Constants.g_strlocale.equals("zh_TW") ) {
			savedLocale = Locale.TRADITIONAL_CHINESE;
		} else {
			savedLocale = new Locale(Constants.g_strlocale);
		}
		Locale.setDefault(savedLocale);

		// A fresh Configuration carries only the locale. updateConfiguration then applies it to
		// the activity's resources, so strings looked up later resolve in that language.
		Configuration config = new Configuration();
		config.locale = savedLocale;
		getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
	}

	/**
	 * Inflates without a parent and wires every view through loadLayout before returning it. The
	 * views then exist when onResume calls updateUI.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_setting_main, null);
		loadLayout(layout);
		return layout;
	}

	/**
	 * Sets the action bar title on each start, so the title comes back when returning from a
	 * sub-screen opened through the listener.
	 */
	@Override
	public void onStart() {

		super.onStart();

		if (onMoreTabMenuListener != null) {
			onMoreTabMenuListener.setActionBarTitle(context.getString(R.string.tab_setting));
		}
	}

	/**
	 * Redraws all indicators on each resume. Changes made on other screens, such as a new language
	 * or shutdown time, show up when this screen returns.
	 */
	@Override
	public void onResume() {

		super.onResume();
		updateUI();

		LOG.e(FRAGMENT_TAG, "onResume()");
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Releases the static version-check receiver whenever the screen stops. A later check must
	 * register it again.
	 */
	@Override
	public void onStop() {

		super.onStop();
		LOG.e(FRAGMENT_TAG, "onStop()");

		unregisterLatestVersionReceiver();
	}

	/**
	 * Returns quietly on a null view. Otherwise every looked-up view must exist in the layout,
	 * because each result is used at once without a null check.
	 */
	public void loadLayout(View v) {

		if (v == null) {
			return;
		}

		// Each row follows the same steps: find it by its resource id, replace the id with an ID_
		// constant, and register this fragment as the click listener. After setId, findViewById
		// with the old resource id no longer finds these views.
		layoutLanguage = (RelativeLayout)v.findViewById(R.id.layoutLanguage);
		layoutLanguage.setId(ID_LANGUAGE);
		layoutLanguage.setOnClickListener(this);

		layoutPush = (RelativeLayout)v.findViewById(R.id.layoutPush);
		layoutPush.setId(ID_PUSH);
		layoutPush.setOnClickListener(this);

		layout3glte = (RelativeLayout)v.findViewById(R.id.layout3glte);
		layout3glte.setId(ID_3GLTE);
		layout3glte.setOnClickListener(this);

		layoutHuvleNoti = (RelativeLayout)v.findViewById(R.id.layoutHuvleNoti);
		layoutHuvleNoti.setId(ID_HUVLE_NOTI);
		layoutHuvleNoti.setOnClickListener(this);
		// The row is hidden when the device locale is not Korean. It is only ever set to GONE
		// here, which is enough because the view is freshly inflated each time.
		if(!CommonUtil.isKoreanLocale(context)){layoutHuvleNoti.setVisibility(View.GONE);}


		layoutAlarm = (RelativeLayout)v.findViewById(R.id.layoutAlarm);
		layoutAlarm.setId(ID_ALARM);
		layoutAlarm.setOnClickListener(this);

		layoutShutdown = (RelativeLayout)v.findViewById(R.id.layoutShutdown);
		layoutShutdown.setId(ID_SHUTDOWN);
		layoutShutdown.setOnClickListener(this);

		layoutAddBroadCast = (RelativeLayout)v.findViewById(R.id.layoutAddBroadCast);
		layoutAddBroadCast.setId(ID_ADD_BROADCAST);
		layoutAddBroadCast.setOnClickListener(this);

		layoutMissTranslation = (RelativeLayout)v.findViewById(R.id.layoutMissTranslation);
		layoutMissTranslation.setId(ID_MISS_TRANSLATION);
		layoutMissTranslation.setOnClickListener(this);

		layoutEvaluation = (RelativeLayout)v.findViewById(R.id.layoutEvaluation);
		layoutEvaluation.setId(ID_EVALUATION);
		layoutEvaluation.setOnClickListener(this);

		layoutVersion = (RelativeLayout)v.findViewById(R.id.layoutVersion);
		layoutVersion.setId(ID_VERSION);
		layoutVersion.setOnClickListener(this);

		layoutKeepPlaying = (RelativeLayout)v.findViewById(R.id.layoutKeepPlaying);
		layoutKeepPlaying.setId(ID_KEEP_PLAYING);
		layoutKeepPlaying.setOnClickListener(this);

		layoutAutoRetry = (RelativeLayout)v.findViewById(R.id.layoutAutoRetry);
		layoutAutoRetry.setId(ID_AUTO_RETRY);
		layoutAutoRetry.setOnClickListener(this);

		layoutOpenLicense = (RelativeLayout)v.findViewById(R.id.layoutOpenLicense);
		layoutOpenLicense.setId(ID_OPEN_LICENSE);
		layoutOpenLicense.setOnClickListener(this);

		layoutNotification = (RelativeLayout)v.findViewById(R.id.layoutNotification);
		layoutNotification.setId(ID_NOTIFICATION);
		layoutNotification.setOnClickListener(this);

		// The on/off icons get their own ids and listeners, so a tap on the icon reaches onClick
		// even if the row would not receive it.
		ivPushOnOff = (ImageView)v.findViewById(R.id.ivPushOnOff);
		ivPushOnOff.setId(ID_TOGGLE_PUSH);
		ivPushOnOff.setOnClickListener(this);

		iv3glteOnOff = (ImageView)v.findViewById(R.id.iv3glteOnOff);
		iv3glteOnOff.setId(ID_TOGGLE_3G);
		iv3glteOnOff.setOnClickListener(this);

		ivAlarmOnOff = (ImageView)v.findViewById(R.id.ivAlarmOnOff);
		ivAlarmOnOff.setId(ID_TOGGLE_ALARM);
		ivAlarmOnOff.setOnClickListener(this);

		ivKeepPlayingOnOff = (ImageView)v.findViewById(R.id.ivKeepPlayingOnOff);
		ivKeepPlayingOnOff.setId(ID_TOGGLE_KEEP_PLAYING);
		ivKeepPlayingOnOff.setOnClickListener(this);

		ivAutoRetryOnOff = (ImageView)v.findViewById(R.id.ivAutoRetryOnOff);
		ivAutoRetryOnOff.setId(ID_TOGGLE_AUTO_RETRY);
		ivAutoRetryOnOff.setOnClickListener(this);

		ivHuvleNotiOnOff = (ImageView)v.findViewById(R.id.ivHuvleNotiOnOff);
		ivHuvleNotiOnOff.setId(ID_TOGGLE_HUVLE_NOTI);
		ivHuvleNotiOnOff.setOnClickListener(this);

		// Version and language views are display-only. They keep their resource ids and get no
		// click listener.
		ivVersion = (ImageView)v.findViewById(R.id.ivVersion);
		ivNewVersion = (ImageView)v.findViewById(R.id.ivNewVersion);

		txLanguageSelect = (TextView)v.findViewById(R.id.txLanguageSelect);
		txShutdownTime = (TextView)v.findViewById(R.id.txShutdownTime);
		txNewVersion = (TextView)v.findViewById(R.id.txNewVersion);
		txVersion = (TextView)v.findViewById(R.id.txVersion);

		btnLanguageArrow = (Button)v.findViewById(R.id.btnLanguageArrow);
		btnAddBroadCastArrow = (Button)v.findViewById(R.id.btnAddBroadCastArrow);
		btnMissTranslationArrow = (Button)v.findViewById(R.id.btnMissTranslationArrow);
		btnEvaluationArrow = (Button)v.findViewById(R.id.btnEvaluationArrow);
		btnVersionArrow = (Button)v.findViewById(R.id.btnVersionArrow);
	}

	/**
	 * Reads each setting and sets the matching drawable or text. Toggles, onClick and onResume
	 * call it, so it must run only after loadLayout has filled the fields.
	 */
	public void updateUI() {

		// Push state comes from CyPushManager and not from a preference key. The other switches
		// are boolean preferences that default to false when never saved.
		boolean isPush = CyPushManager.getIsUsingPush(context);
		if (isPush) {
			ivPushOnOff.setImageResource(R.drawable.push_on);
		} else {
			ivPushOnOff.setImageResource(R.drawable.push_off);
		}
		ivPushOnOff.invalidate();

		boolean is3glte = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
		if (is3glte) {
			iv3glteOnOff.setImageResource(R.drawable.push_on);
		} else {
			iv3glteOnOff.setImageResource(R.drawable.push_off);
		}
		iv3glteOnOff.invalidate();

		boolean isKeepPlaying = CommonUtil.getKeyValue(context, "KEEP_PLAYING", false); // 재생지속여부
		if (isKeepPlaying) {
			ivKeepPlayingOnOff.setImageResource(R.drawable.push_on);
		} else {
			ivKeepPlayingOnOff.setImageResource(R.drawable.push_off);
		}
		ivKeepPlayingOnOff.invalidate();

		boolean isAutoRetry = CommonUtil.getKeyValue(context, "AUTO_RETRY", false); // 방송이 끊겼을 때 자동 재시도
		if (isAutoRetry) {
			ivAutoRetryOnOff.setImageResource(R.drawable.push_on);
		} else {
			ivAutoRetryOnOff.setImageResource(R.drawable.push_off);
		}
		ivAutoRetryOnOff.invalidate();

		boolean isAlarm = CommonUtil.getKeyValue(context, "SETTING_ALARM", false);
		if(isAlarm) {
			ivAlarmOnOff.setImageResource(R.drawable.push_on);
		} else {
			ivAlarmOnOff.setImageResource(R.drawable.push_off);
		}
		ivAlarmOnOff.invalidate();

		// A missing or empty saved shutdown time is shown as "00:00". Otherwise the stored string
		// is shown as it is.
		String shutdownTime = CommonUtil.getKeyValue(context, "PREF_KEY_SETTING_SHUTDOWN_TIME", null);
		if(CommonUtil.isEmpty(shutdownTime)) {
			txShutdownTime.setText("00:00");
		} else {
			txShutdownTime.setText(shutdownTime);
		}
		txShutdownTime.invalidate();

		// Shows the installed package's version name next to the version row.
		final String curVersionName = CommonUtil.PackageVersionName(context);
		txVersion.setText(curVersionName);
		// Maps the saved locale code to a fixed English label, whatever the current UI language.
		// For example "iw" shows "Hebrew", "zh_rcn" shows "Chinese-Simplified", and any code not
		// listed falls through to "Unknown". The SAVED_LOCALE value must be non-null for the first
		// equals call.
		final String locale_mode = CommonUtil.getKeyValue(context, "SAVED_LOCALE");
		if(locale_mode.equals("ko")) { // korean
			txLanguageSelect.setText("Korean");
		} else if(locale_mode.equals("en")){ // english
			txLanguageSelect.setText("English");
		} else if(locale_mode.equals("ja")){ // Japanese
			txLanguageSelect.setText("Japanese");
		} else if(locale_mode.equals("zh_rcn")){ // china
			txLanguageSelect.setText("Chinese-Simplified");
		} else if(locale_mode.equals("zh_rtw")){// taiwan
			txLanguageSelect.setText("Chinese-Traditional");
		}  else if(locale_mode.equals("ru")){// LOCALE RU
			txLanguageSelect.setText("Russian");
		} else if(locale_mode.equals("es")){// LOCALE ES
			txLanguageSelect.setText("Spanish");
		} else if(locale_mode.equals("fr")){// LOCALE FR
			txLanguageSelect.setText("French");
		} else if(locale_mode.equals("de")){// LOCALE DE
			txLanguageSelect.setText("German");
		} else if(locale_mode.equals("hi")){// LOCALE HI
			txLanguageSelect.setText("Hindi");
		} else if(locale_mode.equals("el")){// LOCALE EL
			txLanguageSelect.setText("Greek");
		} else if(locale_mode.equals("pt")){// LOCALE PT
			txLanguageSelect.setText("Portuguese");
		} else if(locale_mode.equals("nl")){// LOCALE NL
			txLanguageSelect.setText("Netherlandic");
		} else if(locale_mode.equals("it")){// LOCALE IT
			txLanguageSelect.setText("Italian");
		} else if(locale_mode.equals("af")){ //2
			txLanguageSelect.setText("Afrikaans");
		} else if(locale_mode.equals("sq")){ //3
			txLanguageSelect.setText("Albanian");
		} else if(locale_mode.equals("am")){ //4
			txLanguageSelect.setText("Amharic");
		} else if(locale_mode.equals("ar")){ //5
			txLanguageSelect.setText("Arabic");
		} else if(locale_mode.equals("hy")){ //6
			txLanguageSelect.setText("Armenian");
		} else if(locale_mode.equals("az")){ //7
			txLanguageSelect.setText("Azerbaijani");
		} else if(locale_mode.equals("eu")){ //8
			txLanguageSelect.setText("Basque");
		} else if(locale_mode.equals("bn")){ //9
			txLanguageSelect.setText("Bengali, Bangla");
		} else if(locale_mode.equals("bg")){ //10
			txLanguageSelect.setText("Bulgarian");
		} else if(locale_mode.equals("be")){ //11
			txLanguageSelect.setText("Byelorussian");
		} else if(locale_mode.equals("km")){ //12
			txLanguageSelect.setText("Cambodian");
		} else if(locale_mode.equals("ca")){ //13
			txLanguageSelect.setText("Catalan");
		} else if(locale_mode.equals("co")){ //14
			txLanguageSelect.setText("Corsican");
		} else if(locale_mode.equals("hr")){ //15
			txLanguageSelect.setText("Croatian");
		} else if(locale_mode.equals("cs")){ //16
			txLanguageSelect.setText("Czech");
		} else if(locale_mode.equals("da")){ //17
			txLanguageSelect.setText("Danish");
		} else if(locale_mode.equals("eo")){ //18
			txLanguageSelect.setText("Esperanto");
		} else if(locale_mode.equals("et")){ //19
			txLanguageSelect.setText("Estonian");
		} else if(locale_mode.equals("fi")){ //20
			txLanguageSelect.setText("Finnish");
		} else if(locale_mode.equals("fy")){ //21
			txLanguageSelect.setText("Frisian");
		} else if(locale_mode.equals("gd")){ //22
			txLanguageSelect.setText("Gaelic (Scots Gaelic)");
		} else if(locale_mode.equals("gl")){ //23
			txLanguageSelect.setText("Galician");
		} else if(locale_mode.equals("ka")){ //24
			txLanguageSelect.setText("Georgian");
		} else if(locale_mode.equals("gu")){ //25
			txLanguageSelect.setText("Gujarati");
		} else if(locale_mode.equals("ha")){ //26
			txLanguageSelect.setText("Hausa");
		} else if(locale_mode.equals("iw")){ //27
			txLanguageSelect.setText("Hebrew");
		} else if(locale_mode.equals("hu")){ //28
			txLanguageSelect.setText("Hungarian");
		} else if(locale_mode.equals("is")){ //29
			txLanguageSelect.setText("Icelandic");
		} else if(locale_mode.equals("in")){ //30
			txLanguageSelect.setText("Indonesian");
		} else if(locale_mode.equals("ga")){ //31
			txLanguageSelect.setText("Irish");
		} else if(locale_mode.equals("jw")){ //32
			txLanguageSelect.setText("Javanese");
		} else if(locale_mode.equals("kn")){ //33
			txLanguageSelect.setText("Kannada");
		} else if(locale_mode.equals("kk")){ //34
			txLanguageSelect.setText("Kazakh");
		} else if(locale_mode.equals("ky")){ //35
			txLanguageSelect.setText("Kirghiz");
		} else if(locale_mode.equals("ku")){ //36
			txLanguageSelect.setText("Kurdish");
		} else if(locale_mode.equals("lo")){ //37
			txLanguageSelect.setText("Laothian");
		} else if(locale_mode.equals("la")){ //38
			txLanguageSelect.setText("Latin");
		} else if(locale_mode.equals("lv")){ //39
			txLanguageSelect.setText("Latvian, Lettish");
		} else if(locale_mode.equals("lt")){ //40
			txLanguageSelect.setText("Lithuanian");
		} else if(locale_mode.equals("mk")){ //41
			txLanguageSelect.setText("Macedonian");
		} else if(locale_mode.equals("mg")){ //42
			txLanguageSelect.setText("Malagasy");
		} else if(locale_mode.equals("ms")){ //43
			txLanguageSelect.setText("Malay");
		} else if(locale_mode.equals("ml")){ //44
			txLanguageSelect.setText("Malayalam");
		} else if(locale_mode.equals("mt")){ //45
			txLanguageSelect.setText("Maltese");
		} else if(locale_mode.equals("mi")){ //46
			txLanguageSelect.setText("Maori");
		} else if(locale_mode.equals("mr")){ //47
			txLanguageSelect.setText("Marathi");
		} else if(locale_mode.equals("mn")){ //48
			txLanguageSelect.setText("Mongolian");
		} else if(locale_mode.equals("ne")){ //49
			txLanguageSelect.setText("Nepali");
		} else if(locale_mode.equals("no")){ //50
			txLanguageSelect.setText("Norwegian");
		} else if(locale_mode.equals("ps")){ //51
			txLanguageSelect.setText("Pashto, Pushto");
		} else if(locale_mode.equals("fa")){ //52
			txLanguageSelect.setText("Persian");
		} else if(locale_mode.equals("pl")){ //53
			txLanguageSelect.setText("Polish");
		} else if(locale_mode.equals("pa")){ //54
			txLanguageSelect.setText("Punjabi");
		} else if(locale_mode.equals("ro")){ //55
			txLanguageSelect.setText("Romanian");
		} else if(locale_mode.equals("sm")){ //56
			txLanguageSelect.setText("Samoan");
		} else if(locale_mode.equals("sr")){ //57
			txLanguageSelect.setText("Serbian");
		} else if(locale_mode.equals("st")){ //58
			txLanguageSelect.setText("Sesotho");
		} else if(locale_mode.equals("sn")){ //59
			txLanguageSelect.setText("Shona");
		} else if(locale_mode.equals("si")){ //60
			txLanguageSelect.setText("Singhalese");
		} else if(locale_mode.equals("sk")){ //61
			txLanguageSelect.setText("Slovak");
		} else if(locale_mode.equals("sl")){ //62
			txLanguageSelect.setText("Slovenian");
		} else if(locale_mode.equals("so")){ //63
			txLanguageSelect.setText("Somali");
		} else if(locale_mode.equals("su")){ //64
			txLanguageSelect.setText("Sudanese");
		} else if(locale_mode.equals("sw")){ //65
			txLanguageSelect.setText("Swahili");
		} else if(locale_mode.equals("sv")){ //66
			txLanguageSelect.setText("Swedish");
		} else if(locale_mode.equals("tl")){ //67
			txLanguageSelect.setText("Tagalog");
		} else if(locale_mode.equals("tg")){ //68
			txLanguageSelect.setText("Tajik");
		} else if(locale_mode.equals("ta")){ //69
			txLanguageSelect.setText("Tamil");
		} else if(locale_mode.equals("te")){ //70
			txLanguageSelect.setText("Tegulu");
		} else if(locale_mode.equals("th")){ //71
			txLanguageSelect.setText("Thai");
		} else if(locale_mode.equals("tr")){ //72
			txLanguageSelect.setText("Turkish");
		} else if(locale_mode.equals("uk")){ //73
			txLanguageSelect.setText("Ukrainian");
		} else if(locale_mode.equals("ur")){ //74
			txLanguageSelect.setText("Urdu");
		} else if(locale_mode.equals("uz")){ //75
			txLanguageSelect.setText("Uzbek");
		} else if(locale_mode.equals("vi")){ //76
			txLanguageSelect.setText("Vietnamese");
		} else if(locale_mode.equals("cy")){ //77
			txLanguageSelect.setText("Welsh");
		} else if(locale_mode.equals("xh")){ //78
			txLanguageSelect.setText("Xhosa");
		} else if(locale_mode.equals("ji")){ //79
			txLanguageSelect.setText("Yiddish");
		} else if(locale_mode.equals("yo")){ //80
			txLanguageSelect.setText("Yoruba");
		} else if(locale_mode.equals("zu")){ //81
			txLanguageSelect.setText("Zulu");
		}else {
			txLanguageSelect.setText("Unknown");
		}

		txLanguageSelect.invalidate();

	}

	/**
	 * Builds a configuration for the given code and applies it to the context's resources. For
	 * "zh_rcn" and "zh_rtw" it uses the built-in Chinese locales and leaves the JVM default locale
	 * unchanged. Any other code, for example "fr", becomes new Locale("fr") and also becomes the
	 * default.
	 */
	public void setLocale(String lang)
	{
		Locale myLocale;
		Configuration config = new Configuration();

		if(lang.equals("zh_rcn")) {// china
			myLocale = Locale.SIMPLIFIED_CHINESE;
		} else if(lang.equals("zh_rtw")) {// taiwan
			myLocale = Locale.TRADITIONAL_CHINESE;
		} else {
			myLocale = new Locale(lang);
			Locale.setDefault(myLocale);
		}

		config.locale = myLocale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics() );
	}

	/**
	 * Dispatches on the ID_ value that loadLayout assigned. Clicks from views with any other id
	 * match no case and are ignored.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

			case ID_LANGUAGE: {
				// Passes the saved language-page value, or an empty string if none was saved, as
				// EXTRA_DATA for the language sub-screen.
				final String lanUrl = CommonUtil.getKeyValue(context,"lan_page","");
				Bundle bundle = new Bundle();
				bundle.putInt("MENU_TYPE", FragmentSetting.ID_MENU_LANGUAGE);
				bundle.putString("EXTRA_DATA", lanUrl);

				if (onMoreTabMenuListener != null) {
					onMoreTabMenuListener.addFragment(bundle);
				}
			}
				break;

			// Reads the current push state and calls the opposite setter. The log line records the
			// old value, so "PUSH : true" means push was just disabled.
			case ID_PUSH:
			case ID_TOGGLE_PUSH: {

				boolean isPush = CyPushManager.getIsUsingPush(context);
				if (isPush) {
					CyPushManager.setDisablePush(context);
				} else {
					CyPushManager.setEnablePush(context);
				}

				LOG.i(FRAGMENT_TAG, "PUSH : " + isPush);
				updateUI();
			}
				break;

			// Same read-invert-write pattern on a boolean preference, followed by a full updateUI
			// so the icon reflects the new value. The keep-playing and auto-retry cases below work
			// the same way.
			case ID_3GLTE:
			case ID_TOGGLE_3G: {

				boolean is3glte = CommonUtil.getKeyValue(context, "SETTING_3GLTE", false);
				if (is3glte) {
					CommonUtil.setKeyValue(context, "SETTING_3GLTE", false);
				} else {
					CommonUtil.setKeyValue(context, "SETTING_3GLTE", true);
				}

				LOG.i(FRAGMENT_TAG, "3G : " + is3glte);
				updateUI();
			}
				break;

			// Opens the wake-up alarm sub-screen. The alarm toggle icon has no case of its own
			// here.
			case ID_ALARM: {

				Bundle bundle = new Bundle();
				bundle.putInt("MENU_TYPE", FragmentSetting.ID_MENU_WAKEUP_ALARM);

				if (onMoreTabMenuListener != null) {
					onMoreTabMenuListener.addFragment(bundle);
				}
			}
				break;
			// Shows the shutdown dialog under this fragment's child fragment manager. Both buttons
			// only dismiss it; the dialog itself passes itself as params[0], and the cast relies
			// on that.
			case ID_SHUTDOWN: {

				ShutdownPopupDialog shutdownDialog = ShutdownPopupDialog.newInstance(null,
						new OnPopupDialogSelectListener() {

							@Override
							public void onClickPositive(Object... params) {
								ShutdownPopupDialog dialog = (ShutdownPopupDialog) params[0];
								dialog.dismiss();
							}

							@Override
							public void onClickNegative(Object... params) {
								ShutdownPopupDialog dialog = (ShutdownPopupDialog) params[0];
								dialog.dismiss();
							}
						});

				shutdownDialog.show(getChildFragmentManager(), "popupDialog");
			}
				break;

			// This and the two board rows below send a fixed web page address as EXTRA_DATA. The
			// listener decides how to show it.
			case ID_ADD_BROADCAST: {

				Bundle bundle = new Bundle();
				bundle.putInt("MENU_TYPE", FragmentSetting.ID_MENU_REQ_ADD_BROADCAST);
				bundle.putString("EXTRA_DATA", "http://board.example/bbs/write.php?bo_table=streaming");

				if (onMoreTabMenuListener != null) {
					onMoreTabMenuListener.addFragment(bundle);
				}
			}
				break;

			case ID_MISS_TRANSLATION: {

				Bundle bundle = new Bundle();
				bundle.putInt("MENU_TYPE", FragmentSetting.ID_MENU_QNA);
				bundle.putString("EXTRA_DATA", "http://board.example/bbs/write.php?bo_table=qna");

				if (onMoreTabMenuListener != null) {
					onMoreTabMenuListener.addFragment(bundle);
				}
			}
				break;

			// Builds a store-view intent. The five flags compare upper-cased "google" against each
			// store name, so as written only isGoogle is true, the !isGoogle block is skipped, and
			// the default market details URI is used.
			case ID_EVALUATION: {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				boolean isGoogle = "google".toUpperCase().equals("GOOGLE");
				boolean isTstore = "google".toUpperCase().equals("TSTORE");
				boolean isOlleh = "google".toUpperCase().equals("OLLEH");
				boolean isUplus = "google".toUpperCase().equals("UPLUS");
				boolean isNaver = "google".toUpperCase().equals("NAVER");

				String mUrl = "market://details?id=com.renreno.radio.radioworld";
				if(!isGoogle) {
					if (isTstore) {
						mUrl = "tstore://PRODUCT_VIEW/com.renreno.radio.radioworld";
					}
					else if (isOlleh) {
						mUrl = "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=ccom.renreno.radio.radioworld";
					}
					else if (isUplus) {
						// This store path opens its market through a helper and returns before the
						// intent is started.
						CommonUtil.openUPlusMarket(context, "com.renreno.radio.radioworld", -1);
						return;
					}
					else if (isNaver) {
						mUrl = "appstore://store?originalProductId=com.renreno.radio.radioworld";
					}
				}
				intent.setData(Uri.parse(mUrl));
				// startActivity throws when no installed app handles the URI. The catch turns that
				// into a short toast chosen by the same flags; with isGoogle true that is the
				// no-market message.
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					if (isGoogle) {
						Toast.makeText(context, context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show();
					}
					else if (isTstore) {
						Toast.makeText(context, context.getString(R.string.toast_exit_notstore), Toast.LENGTH_SHORT).show();
					}
					else if (isOlleh) {
						Toast.makeText(context, context.getString(R.string.toast_exit_noolleh), Toast.LENGTH_SHORT).show();
					}
					else if (isUplus) {
						Toast.makeText(context, context.getString(R.string.toast_exit_nouplus), Toast.LENGTH_SHORT).show();
					}
					else if (isNaver) {
						Toast.makeText(context, context.getString(R.string.toast_exit_nonaver), Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(context, context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;

			case ID_OPEN_LICENSE: {
				// 오픈라이센스
				Bundle bundle = new Bundle();
				bundle.putInt("MENU_TYPE", FragmentSetting.ID_MENU_OPEN_LICENSE);

				if (onMoreTabMenuListener != null) {
					onMoreTabMenuListener.addFragment(bundle);
				}
			}
				break;

			case ID_NOTIFICATION: {

				Bundle bundle = new Bundle();
				bundle.putInt("MENU_TYPE", FragmentSetting.ID_MENU_NOTIFICATION);
				bundle.putString("EXTRA_DATA", "http://board.example/bbs/board.php?bo_table=notice");

				if (onMoreTabMenuListener != null) {
					onMoreTabMenuListener.addFragment(bundle);
				}

			}
				break;

			case ID_KEEP_PLAYING:
			case ID_TOGGLE_KEEP_PLAYING: {

				boolean isKeepPlaying = CommonUtil.getKeyValue(context, "KEEP_PLAYING", false); // 재생지속여부
				if (isKeepPlaying) {
					CommonUtil.setKeyValue(context, "KEEP_PLAYING", false);
				} else {
					CommonUtil.setKeyValue(context, "KEEP_PLAYING", true);
				}

				LOG.i(FRAGMENT_TAG, "KeepPlaying : " + isKeepPlaying);
				updateUI();
			}
				break;

			case ID_AUTO_RETRY:
			case ID_TOGGLE_AUTO_RETRY: {

				boolean isAutoRetry = CommonUtil.getKeyValue(context, "AUTO_RETRY", false); // 방송이 끊겼을 때 자동 재시도
				if (isAutoRetry) {
					CommonUtil.setKeyValue(context, "AUTO_RETRY", false);
				} else {
					CommonUtil.setKeyValue(context, "AUTO_RETRY", true);
				}

				LOG.i(FRAGMENT_TAG, "AutoRetry : " + isAutoRetry);
				updateUI();
			}
				break;

			// With isExistNewUpdate set, shows a non-cancelable dialog whose Update button repeats
			// the store lookup above. Otherwise it shows a dialog that says the current version is
			// installed.
			case ID_VERSION: {

				if (isExistNewUpdate) {
					CommonUtil.getAlertDialogBuilder(context, false)
							.setMessage(getString(R.string.setting_install_newversion))
							.setCancelable(false)
							.setNegativeButton(context.getString(R.string.cancel), null)
							.setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface diagInter, int which) {

									// Same store selection and fallback toasts as the evaluation
									// row. It is evaluated when the Update button is pressed, not
									// when the dialog is built.
									Intent intent = new Intent(Intent.ACTION_VIEW);
									boolean isGoogle = "google".toUpperCase().equals("GOOGLE");
									boolean isTstore = "google".toUpperCase().equals("TSTORE");
									boolean isOlleh = "google".toUpperCase().equals("OLLEH");
									boolean isUplus = "google".toUpperCase().equals("UPLUS");
									boolean isNaver = "google".toUpperCase().equals("NAVER");

									String mUrl = "market://details?id=com.renreno.radio.radioworld";
									if(!isGoogle) {
										if (isTstore) {
											mUrl = "tstore://PRODUCT_VIEW/com.renreno.radio.radioworld";
										}
										else if (isOlleh) {
											mUrl = "cstore://detail?CONTENT_TYPE=APPLICATION&P_TYPE=ccom.renreno.radio.radioworld";
										}
										else if (isUplus) {
											CommonUtil.openUPlusMarket(context, "com.renreno.radio.radioworld", -1);
											return;
										}
										else if (isNaver) {
											mUrl = "appstore://store?originalProductId=com.renreno.radio.radioworld";
										}
									}
									intent.setData(Uri.parse(mUrl));

									try {
										context.startActivity(intent);
									} catch (Exception e) {
										if (isGoogle) {
											Toast.makeText(context, context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show();
										}
										else if (isTstore) {
											Toast.makeText(context, context.getString(R.string.toast_exit_notstore), Toast.LENGTH_SHORT).show();
										}
										else if (isOlleh) {
											Toast.makeText(context, context.getString(R.string.toast_exit_noolleh), Toast.LENGTH_SHORT).show();
										}
										else if (isUplus) {
											Toast.makeText(context, context.getString(R.string.toast_exit_nouplus), Toast.LENGTH_SHORT).show();
										}
										else if (isNaver) {
											Toast.makeText(context, context.getString(R.string.toast_exit_nonaver), Toast.LENGTH_SHORT).show();
										}
										else {
											Toast.makeText(context, context.getString(R.string.toast_exit_nogoogle), Toast.LENGTH_SHORT).show();
										}
									}

								}
							}).show();
				} else {
					CommonUtil.getAlertDialogBuilder(context, false)
							.setMessage(getString(R.string.setting_currentversion))
							.setCancelable(false)
							.setPositiveButton(context.getString(R.string.close), null).show();
				}
			}
				break;
		}
	}

	/**
	 * Registers a receiver only if the static field is empty. A second call while one is
	 * registered does nothing, and it also does not start the version-check service again.
	 * getActivity() must be non-null.
	 */
	public void registerVerseionCheckReceiver() {

		if (versionCheckBroadcastReceiver == null) {
			versionCheckBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Any broadcast delivered here first closes the update progress dialog, even
					// one that the checks below then reject.
					hideUpdateProgressDiag();

					Bundle extra = intent.getExtras();
					String action = intent.getAction();
					LOG.e("VersionCheck", "action : " + action);

					// Only continues for the version-check action, with extras present and a
					// RESULT of exactly "000". Anything else returns early.
					if (!"com.lguplus.appstore.VERSIONCHECK".equals(action)) {
						return;
					}
					if (extra == null) {
						return;
					}
					String result = extra.getString("RESULT");
					if (!"000".equals(result)) {
						return;
					}
					String prodId = extra.getString("PRODID");
					String versionName = extra.getString("VERSION_NAME");
					LOG.e("VersionCheck", "prodId : " + prodId);
					LOG.e("VersionCheck", "newVersionName : " + versionName);
					int newVersionCode = 0;
					int curVersionCode = 0;

					try {
						if (!CommonUtil.isEmpty(versionName)) {
							// Turns the dotted version name into an integer by deleting the dots;
							// for example "2.1.5" becomes "215". The installed version code string
							// is parsed too. A parse failure is caught and logged, and the codes
							// are only written to the log.
							String noDotVersionName = versionName.replaceAll("\\.", "");
							LOG.e("VersionCheck", "remove dots version name: " + noDotVersionName);
							newVersionCode = Integer.parseInt(noDotVersionName);
							curVersionCode = Integer.parseInt(CommonUtil.getAppVersionCode(context));
							LOG.e("VersionCheck", "newVersionCode : " + versionName);
							LOG.e("VersionCheck", "curVersionCode : " + curVersionCode);

						}

					} catch (Exception e) {
						LOG.printStackTrace(e);
					}
				}

			};
			// The filter accepts just the version-check action, and the receiver is registered on
			// the activity. That is why unregisterLatestVersionReceiver also goes through
			// getActivity().
			IntentFilter senderFilter = new IntentFilter();
			senderFilter.addAction("com.lguplus.appstore.VERSIONCHECK");
			getActivity().registerReceiver(versionCheckBroadcastReceiver, senderFilter);

			Intent verserIntent = new Intent();
			// Starts the store's background service explicitly by package and class name. The data
			// URI carries this app's package name so the reply can refer to it.
			verserIntent.setData(Uri.parse("onestore://uplusstore/versioncheck/" + getActivity().getPackageName()));
			verserIntent.setClassName("com.lguplus.appstore", "com.lguplus.appstore.datamanager.service.BackgroundService");
			getActivity().startService(verserIntent);
		}

	}

	/**
	 * Static, so one progress dialog and one receiver are shared across all instances of this
	 * fragment; show and hide manage the dialog reference.
	 */
	public static ProgressDialog diagUpdateProgress = null;
	public static BroadcastReceiver versionCheckBroadcastReceiver = null;
	public boolean isUpdateCheck = false;
	public boolean isUpdateChecked = false;
	public static AlertDialog updateDiag = null;
	public taskPackageUpdater oneStoreUpdater = null;

	/**
	 * Unregisters and clears the static receiver so the next register call creates a fresh one.
	 * When nothing is registered it does nothing.
	 */
	public void unregisterLatestVersionReceiver() {
		if (versionCheckBroadcastReceiver != null) {
			getActivity().unregisterReceiver(versionCheckBroadcastReceiver);
			versionCheckBroadcastReceiver = null;
		}
	}

	/**
	 * Creates and shows a cancelable progress dialog with a fixed message. If one already exists,
	 * hide clears the field first, so the single recursive call takes the create branch and never
	 * recurses again.
	 */
	public void showUpdateProgressDiag() {
		if (diagUpdateProgress == null) {
			diagUpdateProgress = CommonUtil.getProgressDialog(context, false);
			diagUpdateProgress.setCancelable(true);
			diagUpdateProgress.setMessage("업데이트를 확인중입니다.");
			diagUpdateProgress.show();
		} else {
			hideUpdateProgressDiag();
			showUpdateProgressDiag();
		}
	}

	/**
	 * Dismisses the dialog only while it is showing, but always clears the field so that the next
	 * show builds a new dialog.
	 */
	public void hideUpdateProgressDiag() {
		if (diagUpdateProgress != null) {
			if (diagUpdateProgress.isShowing()) {
				diagUpdateProgress.dismiss();
			}
			diagUpdateProgress = null;
		}
	}
}
