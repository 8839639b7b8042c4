/*
 * Gathers static helpers an Android app uses around a Context: device and package identity, values
 * kept in SharedPreferences, hashing and Base64 text, wake locks, and intents that open a browser,
 * app stores or the package installer. String preferences pass through CryptUtil, which encrypts
 * on write and decrypts on read, while int, boolean and long preferences are stored as they are.
 * The badge helpers build on the string path. Every preference method is static synchronized, so
 * they share the class lock within one process. The store, install and uninstall helpers cast the
 * Context to Activity, so their callers must pass an Activity.
 */
package com.sylemex.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Browser;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

public class CommonUtil {
	public static boolean isTablet(Context context)
	{
		// Masks the screen layout with the xlarge size value and compares the result, so only the
		// xlarge size class counts as a tablet; large is 3, and 3 & 4 is 0, so a large-screen
		// device takes the phone branch in getUniqueID.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	/* get uniqueId */
	public static String getUniqueID(Context context)
	{
		// A null context yields an empty ID rather than an exception, so callers must treat an
		// empty string as no ID.
		if (context == null)
			return "";
		if (isTablet(context))
		{
			try {
				final String androidId;

				WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				
				WifiInfo winfo = wm.getConnectionInfo();
				
				// getMacAddress can return null, and the hashCode call on it below then throws;
				// the catch turns that into an empty ID.
				String wireless = winfo.getMacAddress();
				
				// Prefixing with "" turns a null Android ID into the text "null", so hashCode
				// never sees null here.
				androidId = "" + android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
				// The Android ID hash, widened to long, fills the most significant 64 bits and the
				// MAC hash the least significant, so the same inputs always give the same UUID
				// string.
				UUID deviceUuid = new UUID(androidId.hashCode(), wireless
						.hashCode());
				final String deviceId = deviceUuid.toString();
				
				return deviceId;
			} catch (Exception e) {
				return "";
			}
		} else {
			try {
				final TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				final String tmDevice, tmSerial, androidId;
				// The "" prefix turns a null device ID or SIM serial into "null", so a missing
				// value still hashes. Any exception, such as a denied permission, is caught below
				// and yields an empty ID.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = "" + android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
				// Shifts the device ID hash into the upper 32 bits of the least significant long
				// and ORs in the serial hash; the Android ID hash forms the most significant long.
				UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
				final String deviceId = deviceUuid.toString();
				return deviceId;
			} catch (Exception e) {
				return "";
			}
		}
	}
	/* 
	 * app version code return 
	 */
	public static int getAppVersionCode(Context context) {
		// Stays 0 when the context is null or the package lookup fails, so 0 means unknown.
		int version_code=0;
		if(context !=null)
		{
			try {
				version_code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				LOG.printStackTrace(e);
			}
			
		}
		return version_code;
	}
	/* 
	 * app version name return 
	 */
	public static String getAppVersionName(Context context) {
		// Stays empty when the context is null or the lookup fails; versionName itself can be null
		// if the manifest sets none.
		String version_name = "";
		if(context !=null)
		{
			try {
				version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				LOG.printStackTrace(e);
			}
			
		}
		return version_name;
	}
	/**
	 * app Pakcage name
	 * @param context
	 * @return
	 */
	public static String getAppPackageName(Context context) {
		// Unlike the two version helpers, a null context throws here; a failed lookup returns
		// null.
		String packageName = null;
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageName;
	}
	
	public static String getToday() {
		Calendar c = Calendar.getInstance();
		// Formats the current moment as zero-padded year-month-day in the device's default time
		// zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String today = df.format(c.getTime()).toString();
		return today;
	}

	public static boolean isEmpty(String string)
	{
		// Only null or zero length count as empty; a string of spaces is not empty.
		if(string==null || "".equals(string) || string.length() ==0)
			return true;
		
		return false;
	}
	
	/**************************************************************************
	 * Function			: setKeyValue
	 * Params   		: Context context, String strFileKey, String strKey, String strValue
	 * return type		: boolean
	 * <pre>
	 *   설명 : SharedPreferences에 Key, Value 형태로 데이타를 저장한다.
	 * </pre>
	 *************************************************************************/
	public static synchronized boolean setKeyValue(Context context, String strFileKey, String strKey, String strValue) {
		String strEncryptText = "";
		try {
			// Null or empty values skip encryption and are stored as an empty string, not removed;
			// encryptData also returns an empty string on failure, so a failed encryption stores
			// an empty value too.
			if (!isEmpty(strValue)) {
				strEncryptText = CryptUtil.encryptData(strValue);
			}
		} catch (Exception e) {
		}

		// commit() writes synchronously and reports whether the write reached storage;
		// MODE_MULTI_PROCESS makes the file reload when another process has changed it.
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = kvPreference.edit();
		editor.putString(strKey, strEncryptText);
		return editor.commit();
	}

	/**
	 * Stores the int unencrypted, so it must be read with the int overload of getKeyValue; reading
	 * it through a String overload makes SharedPreferences throw ClassCastException.
	 */
	public static synchronized boolean setKeyValue(Context context, String strFileKey, String strKey, int value) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = kvPreference.edit();
		editor.putInt(strKey, value);
		return editor.commit();
	}

	/**
	 * Stores the boolean unencrypted; read it back only with the boolean overload.
	 */
	public static synchronized boolean setKeyValue(Context context, String strFileKey, String strKey, boolean value) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = kvPreference.edit();
		editor.putBoolean(strKey, value);
		return editor.commit();
	}

	/**
	 * Unlike the other setters, the commit result is discarded, so callers cannot learn whether
	 * the long reached storage.
	 */
	public static synchronized void setKeyValue(Context context, String strFileKey, String strKey, long value) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = kvPreference.edit();
		editor.putLong(strKey, value);
		editor.commit();
	}

	/**************************************************************************
	 * Function			: getKeyValue
	 * Params   		: Context context, String strFileKey, String strKey
	 * return type		: String
	 * <pre>
	 *   설명 : SharedPreferences에 저장된 데이타를 읽어온다.
	 * </pre>
	 *************************************************************************/
	public static synchronized String getKeyValue(Context context, String strFileKey, String strKey) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		// A missing key reads as null, which skips decryption and returns an empty string; a value
		// that fails to decrypt also comes back empty, since decryptData catches its own errors.
		String strReadText = kvPreference.getString(strKey, null);

		String strDecryptstring = "";
		try {
			if (!isEmpty(strReadText)) {
				strDecryptstring = CryptUtil.decryptData(strReadText);
			}
		} catch (Exception e) {
		}
		return strDecryptstring;
	}

	/**
	 * When the key is missing, strDefVal is what gets read, and a non-empty default then goes
	 * through decryptData like a stored value; an empty default comes back as an empty string.
	 */
	public static synchronized String getKeyValue(Context context, String strFileKey, String strKey, String strDefVal) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		String strReadText = kvPreference.getString(strKey, strDefVal);

		String strDecryptstring = "";
		try {
			if (!isEmpty(strReadText)) {
				strDecryptstring = CryptUtil.decryptData(strReadText);
			}
		} catch (Exception e) {
			return strDefVal;
		}
		return strDecryptstring;
	}

	/**
	 * Returns the raw stored int, or iDefVal when the key is absent; a key written by the String
	 * overload holds text and makes getInt throw ClassCastException.
	 */
	public static synchronized int getKeyValue(Context context, String strFileKey, String strKey, int iDefVal) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		return kvPreference.getInt(strKey, iDefVal);
	}

	/**
	 * Boxes the primitive from getBoolean, so the returned Boolean is never null.
	 */
	public static synchronized Boolean getKeyValue(Context context, String strFileKey, String strKey, boolean bVal) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		return kvPreference.getBoolean(strKey, bVal);
	}

	public static synchronized long getKeyValue(Context context, String strFileKey, String strKey, long lVal) {
		SharedPreferences kvPreference = context.getSharedPreferences(strFileKey, Context.MODE_MULTI_PROCESS);
		return kvPreference.getLong(strKey, lVal);
	}

	/**
	 * Returns 64 lowercase hex characters of SHA-256, or null when that algorithm is unavailable.
	 * digest() resets the digest, so the result comes only from the final digest over
	 * value.getBytes(), which uses the platform default charset. A null value throws.
	 */
	public static String encryptHash(String value) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
			return null;
		}
		md.reset();

		try {
			md.update(value.getBytes("UTF-8"));
			md.digest();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] digest = md.digest(value.getBytes());

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Adding 0x100 keeps a leading zero: byte 0x0a becomes 0x10a, prints as "10a", and
			// substring(1) leaves "0a".
			hexString.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16)
					.substring(1));
		}

		return hexString.toString();
	}

	/**
	 * Encodes the text's default-charset bytes as Base64 and swaps '+', '/' and '=' for '-', '_'
	 * and ','; "A" encodes to "QQ==" and returns "QQ,,". CryptUtil.decrypt reverses the same
	 * swaps. Null input gives an empty string.
	 */
	public static String Base64Encoding(String text) {
		if (text == null)
			return "";

		try {
			String urlEncoded = new String(Base64.encodeBase64(text.getBytes()));
			urlEncoded = urlEncoded.replace('+', '-');
			urlEncoded = urlEncoded.replace('/', '_');
			urlEncoded = urlEncoded.replace('=', ',');

			return urlEncoded;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Creates but does not acquire the wake lock; the caller must acquire it and later release it.
	 * Returns null when the context is null or creation fails.
	 */
	public static PowerManager.WakeLock getWakeLock(Context context) {
		PowerManager pm = null;
		PowerManager.WakeLock wakeLock = null;
		if(context!=null)
		{
			try {
				pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE, "hello");
			} catch(Exception e) {
				LOG.printStackTrace(e);
			}
		}
		return wakeLock;
	}

	
	/**
	 * Returns true once some startActivity call did not throw. The first attempt pins one browser
	 * package; if that throws, for example because the package is missing, a plain VIEW intent
	 * lets the system choose a handler.
	 */
	public static boolean openBrowser(Context context, String url) {
		boolean bRet = false;
		if(context !=null)
		{
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// NEW_TASK lets a non-Activity context start this intent.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
				intent.setPackage("com.android.chrome");
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
				
				context.startActivity(intent);
				bRet = true;
			} catch (Exception e) {
				LOG.printStackTrace(e);
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
					bRet = true;
				} catch (Exception e2) {}
			}
		}
		return bRet;
	}
	

	
	
	/* 구글 마켓 연결 */
	public static void openMarket(Context context, String packageName, int requestCode) {
		try {
			// A missing store app and a non-Activity context both throw inside this try and are
			// swallowed, since LOG.printStackTrace does nothing; the caller gets no sign of
			// failure.
			String strMarketUrl = "market://details?id=" + packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(strMarketUrl));
			
			getActivityFromContext(context).startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}

	/* 원스토어 마켓 연결 */
	public static void openOneStoreMarket(Context context, String packageName, int requestCode) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("onestore://common/product/" + packageName + "?view_type=3"));
		try {
			// A non-Activity context throws ClassCastException in the cast, which lands in this
			// catch and shows the not-installed toast as well.
			getActivityFromContext(context).startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			Toast.makeText(context, "OneStore가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shares its action string with openUPlusMarket but uses a different URI path from
	 * openOneStoreMarket.
	 */
	public static void openOneStoreMarketForLG(Context context, String packageName, int requestCode) {
		Intent intent = new Intent("ozstore.external.linked");
		intent.setData(Uri.parse("onestore://uplusstore/product/" + packageName + "?view_type=3"));
		try {
			getActivityFromContext(context).startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			Toast.makeText(context, "OneStore가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/* t store 마켓 연결 */
	public static void openTStoreMarket(Context context, String packageName, int requestCode) {
		Intent intent = new Intent();
		// SINGLE_TOP reuses the target activity if it already sits at the top of the stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClassName("", ""); // 회면정의 관련
		intent.setAction("COLLAB_ACTION");

		String strPackage = "PRODUCT_VIEW/" + packageName + "/0";
		// The URI extra is sent as the default-charset bytes of "PRODUCT_VIEW/<package>/0", not as
		// a String.
		intent.putExtra("com.skt.skaf.COL.URI", strPackage.getBytes());
		intent.putExtra("com.skt.skaf.COL.REQUESTER", "");

		try {
			getActivityFromContext(context).startActivityForResult(intent,requestCode);

		} catch (Exception e) {
			Toast.makeText(context, "T Store가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/* olleh 마켓 연결 */
	public static void openOlleMarket(Context context, String packageName, int requestCode) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// Addresses the target by MIME type only, so resolution depends on an app declaring that
		// type for VIEW.
		intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
		intent.putExtra("CONTENT_TYPE", "APPLICATION");
		intent.putExtra("P_TYPE", "");
		intent.putExtra("", packageName);
		intent.putExtra("IS_ADULT", "");
		intent.putExtra("", "");
		intent.putExtra("IS_UPDATE", true);

		try {
			getActivityFromContext(context).startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(context, "Olleh 마켓이 설치되어 있는지 확인해 주세요.",Toast.LENGTH_SHORT).show();
		}
	}

	/* U 플러스 마켓 연결 */
	public static void openUPlusMarket(Context context, String packageName, int requestCode) {
		Intent intent = new Intent("ozstore.external.linked");
		intent.setData(Uri.parse("ozstore://STORE/PID=" + packageName));
		try {
			getActivityFromContext(context).startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			Toast.makeText(context, "U+스토어가 설치되어 있는지 확인해 주세요.",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 네이버 스토어 이동 
	 * @param context
	 * @param packageName
	 * @param requestCode
	 */
	public static void openNaverMarket(Context context, String packageName, int requestCode) {
		// The package name is appended unencoded, so it must already be valid inside a URI query.
		Uri uri = Uri.parse("appstore://store?originalProductId=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			getActivityFromContext(context).startActivityForResult(intent,requestCode);
		} catch (Exception e) {
			Toast.makeText(context, "네이버 앱스토어가 설치되어 있는지 확인해 주세요.",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 입력한 문자열의 공백을 제거하고 대문자로 바꾸는 함수 
	 * @param str 입력된 문자열 
	 */
	public static String getUpperTrimString(String str)
	{
		// Only leading and trailing whitespace is removed, so " ab c " becomes "AB C"; toUpperCase
		// uses the default locale.
		if(str == null || str.equals(""))
			return "";
		return str.trim().toUpperCase();
	}
	
	/**************************************************************************
	 * Function			: availableSDCard
	 * Params   		: Context context
	 * return type		: boolean
	 * <pre>
	 *   설명 : SDCard가 마운트되어 있는지 검사한다
	 * </pre>
	 *************************************************************************/
	public static boolean availableSDCard(Context context) {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 콘텍스트 Activity로 형변환하는 함수
	 * @param context
	 * @return context가 activity가 아닐 경우에는 ClassCastException 발생 
	 */
	public static Activity getActivityFromContext(Context context)
	{
		// The cast throws ClassCastException for an application or service context; each store,
		// install and uninstall helper here goes through it.
		return (Activity)context;
	}
	
	/**
	 * 네트워크 상태 체크 함수 
	 * @param context
	 * @return 네트워크 상태 
	 */
	public static boolean checkNetwork(Context context) {
		// A null context throws here. Returns true while a network is connected or still
		// connecting, so true does not guarantee traffic can flow yet.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		if (activeNetwork != null
				&& (activeNetwork.isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**************************************************************************
	 * Function			: installPackage
	 * Params   		: apk 다운로드 완료된 파일위치(fullPath) 
	 * return type		: void
	 * <pre>
	 *   설명 : 패키지 설치 
	 * </pre>
	 *************************************************************************/
	public static void installPackage(Context context, String path, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The result of the install screen arrives in the calling Activity's onActivityResult with
		// requestCode; exceptions are not caught here.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		getActivityFromContext(context).startActivityForResult(intent, requestCode);
	}
	
	/**************************************************************************
	 * Function			: uninstallPackage
	 * Params   		: package_name 언인스톨 할 패키지명 
	 * return type		: void
	 * <pre>
	 *   설명 : 패키지 삭제 
	 * </pre>
	 *************************************************************************/
	public static void uninstallPackage(Context context, String package_name, int requestCode) {
		Uri packageUri = Uri.parse("package:" + package_name);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		// Unlike the store helpers, a non-Activity context or missing handler throws straight to
		// the caller.
		getActivityFromContext(context).startActivityForResult(uninstallIntent, requestCode);
	}
	
	/**
	 * Returns the named string from the application's manifest meta-data, null when that key is
	 * absent or holds a non-string, and an empty string when there is no meta-data or the package
	 * lookup fails.
	 */
	public static String getStringMetaData(Context context, String strMeta)
	{
		try {
			ApplicationInfo ai;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null)
				return bundle.getString(strMeta);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	// 배지 정보를 얻는다.
	public static synchronized int getBadgeCount(Context context, String fileKey, String key) {
		// Reads the badge as an encrypted string preference and parses it: a stored "3" decrypts
		// to "3" and returns 3, while a missing key, undecryptable text or non-numeric text all
		// give 0.
		if (context == null)
			return 0;
		if (isEmpty(key))
			return 0;
		
		try {
			// An empty default makes a missing key return an empty string without decryption.
			String value = CommonUtil.getKeyValue(context, fileKey, key, "");
			if (isEmpty(value))
				return 0;
			
			return Integer.parseInt(value);
		} catch (Exception e) {}
		
		return 0;
	}
	
	/**
	 * Stores the count as a string through the encrypting setter so getBadgeCount can parse it
	 * back; the commit result is ignored, so true only means no exception escaped.
	 */
	public static synchronized boolean setBadgeCount(Context context, String fileKey, String key, String value) {
		try {
			CommonUtil.setKeyValue(context, fileKey, key, value);
			return true;
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		
		return false;
	}
}
