/*
 * Holds one push notification's content and behaviour: text, image URLs, action, popup button
 * labels, and the sound, light, vibrate, ad and badge flags. The no-argument constructor fills in
 * defaults. The other two constructors read a JSONObject or a Bundle in which every value arrives
 * as a string. When their input is non-null they also draw a fresh random notification ID from
 * getNotifyRandomID. getBundle writes the data back out with notiID as an int and the flags as
 * real booleans. Each input field is read in its own try block, so one bad or missing key is
 * logged and skipped without stopping the rest.
 */
package com.sylemex.module.push.data;

import android.os.Bundle;

import com.sylemex.module.utils.LOG;

import java.util.Random;

import org.json.JSONObject;

public class PushData {
	private static final String TAG = "PushData";
	/**
	 * Notification ID. It is 0 from the no-argument constructor; otherwise it is a random value
	 * from 1 to 9999 drawn when non-null input is read, so two pushes can occasionally get the
	 * same ID.
	 */
	private int notiID;
	private String icon;
	private String title;
	private String message;
	private String ticker_message;
	private String imageUrl;
	private String fullImageUrl;
	private String type;
	private String action;
	private String action_data;
	/**
	 * Labels for the popup's two buttons. Only the JSON constructor supplies fixed Korean defaults
	 * when these keys are absent.
	 */
	private String text_popup_positive;
	private String text_popup_negative;

	private boolean sound;
	private boolean light;
	private boolean vibrate;
	private boolean ad;
	private boolean badge;
	private String badge_data;

	/**
	 * Every string starts empty rather than null. Sound, light and vibrate start on, while ad and
	 * badge start off.
	 */
	public PushData() {
		notiID = 0;
		icon = "";
		title = "";
		message = "";
		ticker_message = "";
		imageUrl = "";
		fullImageUrl = "";
		type = "";
		action = "";
		action_data = "";
		text_popup_positive = "";
		text_popup_negative = "";
		sound = true;
		light = true;
		vibrate = true;
		ad = false;
		badge = false;
		badge_data = "";
	}

	public PushData(JSONObject jsonObj) {
		// A null object returns before any assignment. Because this constructor does not chain to
		// the no-argument one, the strings stay null, every flag is false and notiID is 0.
		if (jsonObj == null)
			return;

		notiID = getNotifyRandomID();
		try {
			// Each string key is checked with has() first, so an absent key becomes empty text
			// instead of an exception.
			this.icon = jsonObj.has("icon") ? jsonObj.getString("icon") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.title = jsonObj.has("title") ? jsonObj.getString("title") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.message = jsonObj.has("message") ? jsonObj.getString("message") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.ticker_message = jsonObj.has("ticker_message") ? jsonObj.getString("ticker_message") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.imageUrl = jsonObj.has("imageUrl") ? jsonObj.getString("imageUrl") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.fullImageUrl = jsonObj.has("fullImageUrl") ? jsonObj.getString("fullImageUrl") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.type = jsonObj.has("type") ? jsonObj.getString("type") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.action = jsonObj.has("action") ? jsonObj.getString("action") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.action_data = jsonObj.has("action_data") ? jsonObj.getString("action_data") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		// Unlike the other strings, an absent button label falls back to a fixed Korean word
		// rather than empty text.
		try {
			this.text_popup_positive = jsonObj.has("text_popup_positive") ? jsonObj.getString("text_popup_positive")
					: "확인";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.text_popup_negative = jsonObj.has("text_popup_negative") ? jsonObj.getString("text_popup_negative")
					: "취소";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			// The flags use getBoolean without a has() check. A missing or non-boolean value
			// throws, is logged, and leaves the field at its Java default of false. So a JSON push
			// without "sound" plays no sound, even though the no-argument constructor defaults
			// sound to true.
			this.sound = jsonObj.getBoolean("sound");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.light = jsonObj.getBoolean("light");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.vibrate = jsonObj.getBoolean("vibrate");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.ad = jsonObj.getBoolean("ad");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.badge = jsonObj.getBoolean("badge");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.badge_data = jsonObj.has("badge_data") ? jsonObj.getString("badge_data") : "";
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

	}

	public PushData(Bundle bundle) {
		// A null Bundle returns early and leaves Java defaults, as in the JSON constructor.
		if (bundle == null)
			return;

		try {
			// The ID is always freshly drawn and any notiID key in the Bundle is ignored, so
			// rebuilding from getBundle output gives a new ID.
			notiID = getNotifyRandomID();
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			// Bundle.getString yields null for a missing key, so string fields here may be null
			// where the JSON path would give empty text or the default button labels.
			this.icon = bundle.getString("icon");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.title = bundle.getString("title");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.message = bundle.getString("message");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.ticker_message = bundle.getString("ticker_message");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.imageUrl = bundle.getString("imageUrl");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.fullImageUrl = bundle.getString("fullImageUrl");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.type = bundle.getString("type");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.action = bundle.getString("action");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.action_data = bundle.getString("action_data");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.text_popup_positive = bundle.getString("text_popup_positive");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.text_popup_negative = bundle.getString("text_popup_negative");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			// Flags are parsed from string values: only text equal to true, ignoring case, sets
			// them. So "TRUE" gives true, while a missing key, "1" or "yes" give false. getBundle
			// stores these as real booleans, which getString returns as null, so a Bundle from
			// getBundle reads every flag as false here.
			if ("true".equalsIgnoreCase(bundle.getString("sound"))) {
				this.sound = true;
			} else {
				this.sound = false;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			if ("true".equalsIgnoreCase(bundle.getString("light"))) {
				this.light = true;
			} else {
				this.light = false;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			if ("true".equalsIgnoreCase(bundle.getString("vibrate"))) {
				this.vibrate = true;
			} else {
				this.vibrate = false;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			if ("true".equalsIgnoreCase(bundle.getString("ad"))) {
				this.ad = true;
			} else {
				this.ad = false;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

		try {
			if ("true".equalsIgnoreCase(bundle.getString("badge"))) {
				this.badge = true;
			} else {
				this.badge = false;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		try {
			this.badge_data = bundle.getString("badge_data");
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}

	public Bundle getBundle() {
		// Writes every field under the same key names the constructors read, but with notiID as an
		// int and the flags as booleans rather than text.
		Bundle bdl = new Bundle();
		bdl.putInt("notiID", notiID);
		bdl.putString("icon", icon);
		bdl.putString("title", title);
		bdl.putString("message", message);
		bdl.putString("ticker_message", ticker_message);
		bdl.putString("imageUrl", imageUrl);
		bdl.putString("fullImageUrl", fullImageUrl);
		bdl.putString("type", type);
		bdl.putString("action", action);
		bdl.putString("action_data", action_data);
		bdl.putString("text_popup_positive", text_popup_positive);
		bdl.putString("text_popup_negative", text_popup_negative);

		bdl.putBoolean("sound", sound);
		bdl.putBoolean("light", light);
		bdl.putBoolean("vibrate", vibrate);
		bdl.putBoolean("ad", ad);
		bdl.putBoolean("badge", badge);
		bdl.putString("badge_data", badge_data);

		return bdl;
	}

	public int getNotiID() {
		return notiID;
	}

	/**
	 * Replaces the ID drawn at construction; getBundle writes whatever value is set here.
	 */
	public void setNotiID(int notiID) {
		this.notiID = notiID;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTicker_message() {
		return ticker_message;
	}

	public void setTicker_message(String ticker_message) {
		this.ticker_message = ticker_message;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction_data() {
		return action_data;
	}

	public void setAction_data(String action_data) {
		this.action_data = action_data;
	}

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public String getText_popup_positive() {
		return text_popup_positive;
	}

	public void setText_popup_positive(String text_popup_positive) {
		this.text_popup_positive = text_popup_positive;
	}

	public String getText_popup_negative() {
		return text_popup_negative;
	}

	public void setText_popup_negative(String text_popup_negative) {
		this.text_popup_negative = text_popup_negative;
	}

	public String getFullImageUrl() {
		return fullImageUrl;
	}

	public void setFullImageUrl(String fullImageUrl) {
		this.fullImageUrl = fullImageUrl;
	}

	public boolean isBadge() {
		return badge;
	}

	public void setBadge(boolean badge) {
		this.badge = badge;
	}

	public String getBadge_data() {
		return badge_data;
	}

	public void setBadge_data(String badge_data) {
		this.badge_data = badge_data;
	}

	/**
	 * Logs every field at debug level under Korean labels, between two divider lines, with the ad
	 * flag last.
	 */
	public void printData() {
		LOG.d(TAG, "------------------------------------------------");
		LOG.d(TAG, "노티 ID : " + notiID);
		LOG.d(TAG, "아이콘 타입 : " + icon);
		LOG.d(TAG, "받은 제목 : " + title);
		LOG.d(TAG, "받은 메세지 : " + message);
		LOG.d(TAG, "받은 상태바 메세지 : " + ticker_message);
		LOG.d(TAG, "노티용 이미지 주소 : " + imageUrl);
		LOG.d(TAG, "팝업용 이미지 주소 : " + fullImageUrl);
		LOG.d(TAG, "메시지 타입 : " + type);
		LOG.d(TAG, "액션 타입 : " + action);
		LOG.d(TAG, "액션 데이터 : " + action_data);
		LOG.d(TAG, "긍정버튼 텍스트 : " + text_popup_positive);
		LOG.d(TAG, "부정버튼 텍스트 : " + text_popup_negative);
		LOG.d(TAG, "소리 : " + sound);
		LOG.d(TAG, "라이트 : " + light);
		LOG.d(TAG, "진동 : " + vibrate);
		LOG.d(TAG, "뱃지 : " + badge);
		LOG.d(TAG, "뱃지 데이터 : " + badge_data);
		LOG.d(TAG, "광고성 푸시 : " + ad);
		LOG.d(TAG, "------------------------------------------------");
	}

	/**
	 * Static, so it can be called without an instance; each call creates a new Random.
	 */
	public static int getNotifyRandomID() {
		try {
			Random random = new Random();
			// nextInt(9999) returns 0 through 9998, so adding 1 gives 1 through 9999. A draw of 0
			// yields 1, a draw of 9998 yields 9999, and 0, the no-argument default, is never
			// returned.
			int notiID = random.nextInt(9999) + 1;
			System.out.println("notiID : " + notiID);
			return notiID;
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the top value 9999 is returned, which is also a possible normal
			// draw.
			return 9999;
		}
	}
}
