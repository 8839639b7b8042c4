/*
 * Static helpers for an Android app: reading manifest metadata and package info, launching
 * installer, browser and app-store screens, storing settings in one shared preference file,
 * building device identifiers, formatting dates, sizes and paths, managing an external cache
 * folder, and showing toasts, dialogs and notifications. Most methods stand alone and take a
 * Context on each call, so nothing is cached in fields. The setKeyValue and getKeyValue overloads
 * share the "WorldInternetRadio" preference file; string values pass through CryptUtil on the way
 * in and out. getNetworkName reads and writes through those same overloads, and clearCacheDir
 * builds on getMyCachePath. Methods that cast their Context to Activity only work when an Activity
 * is passed.
 */
package com.sylemex.module.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Browser;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Every member is static. The shared preference file and cache folder are the only state these
 * methods touch, and both live on the device rather than in fields.
 */
public final class CommonUtil {

	/**
	 * Resolves to "###CommonUtil###" and is the tag for the log calls here that pass it.
	 */
	public final static String TAG = "###"+CommonUtil.class.getSimpleName()+"###";
	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

	/**
	 * Reads a string from the manifest's application meta-data bundle. It returns null when the
	 * bundle is absent, when the key is missing, or when the app's own package cannot be found.
	 */
	public static String getStringMetaData(Context context, String strName) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData.getString(strName) : null;
		} catch (NameNotFoundException nm) {
			nm.printStackTrace();
			return null;
		}
	}

	/**
	 * The context must be an Activity because the result comes back through
	 * startActivityForResult. The FileProvider authority is the package name plus ".fileprovider",
	 * so the manifest provider must use that same authority or getUriForFile throws.
	 */
	public static void installPackage(Context context, String filePath, int requestCode){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android 7 a file:// URI may not leave the app, so the installer gets a content URI.
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath)) : Uri.fromFile(new File(filePath));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Without this flag the installer could not read a content URI served by this app's
		// FileProvider.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * ACTION_DELETE with a "package:" URI opens the system uninstall screen for that package. The
	 * context must be an Activity so the result reaches requestCode.
	 */
	public static void uninstallPackage(Context context, String packageName, int requestCode){
		 Uri packageURI = Uri.parse("package:"+packageName);

	     Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
	     ((Activity)context).startActivityForResult(uninstallIntent, requestCode);
	}
	
	/**
	 * Returns false only for a null context, or when both attempts fail. A failure in the first,
	 * package-bound attempt falls through to the catch block, which retries with a plain VIEW
	 * intent.
	 */
	public static boolean openBrowser(Context context, String url) {
		try {
			if (context != null) {
				Intent i = new Intent("android.intent.action.VIEW");
				i.setData(Uri.parse(url));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_FROM_BACKGROUND);

				// chrome 브라우저로 실행하도록 설정하는 부분입니다. 
				// 다만, 크롬브라우저가 설치되어 있지 않다면 ActivityNotFoundException 오류가 발생합니다.
				// 아래 exception 핸들을 확인해주시기 바랍니다
				i.setPackage("com.android.chrome");		
				i.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
				// Throws when the package set on the intent is not installed, which sends control
				// to the fallback below.
				context.startActivity(i);
				return true;
			} else {
				return false;
			}
		} catch(Exception e1) {
			// The second intent has no package, so the system picks any app that handles the URL.
			// NEW_TASK is needed because the context may not be an Activity.
			LOG.printStackTrace(e1);
			try {
				// 크롬브라우저가 설치되어있지 않을 때 기본 브라우저 사용
				Intent i = new Intent("android.intent.action.VIEW");
				i.setData(Uri.parse(url));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				return true;
			} catch(Exception e2) {
				return false;
			}
		}
	}
	
	public static void openMarket(Context context, String appId, int requestCode){
		try{
	     String url = "market://details?id="+appId;
	     Uri   uri = Uri.parse(url);
	     Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	     ((Activity)context).startActivityForResult(intent, requestCode);
		}catch(Exception e){
			LOG.printStackTrace(e);
		}
	}
	
	/**
	 * Targets one fixed store component by class name with a custom action. The product reference
	 * "PRODUCT_VIEW/" + appId + "/0" is passed as a byte array, not a string. If the component is
	 * missing, a toast asks the user to check the store is installed.
	 */
	public static void openTStoreMarket(Context context, String appId, int requestCode){
		Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName("com.skt.skaf.A000Z00040","com.skt.skaf.A000Z00040.A000Z00040");
        intent.setAction("COLLAB_ACTION");
        intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + appId + "/0").getBytes());
        intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
        try{
        	((Activity)context).startActivityForResult(intent, requestCode);
        }catch(Exception e){
        	Toast.makeText(context, "T Store가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Matches the store app by MIME type rather than by component, and passes the product id and
	 * its flags as extras. A failure to start shows an install-check toast.
	 */
	public static void openOlleMarket(Context context, String appId, int requestCode){
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
        intent.putExtra("CONTENT_TYPE", "APPLICATION");
        intent.putExtra("P_TYPE", "c");
        intent.putExtra("P_ID", appId);
        intent.putExtra("IS_ADULT", "");
        intent.putExtra("CAT_TYPE", "");
        intent.putExtra("IS_UPDATE", true);
        try{
        	((Activity)context).startActivityForResult(intent, requestCode);
        }catch(Exception e){
        	Toast.makeText(context, "Olleh 마켓이 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
	}
	
	public static void openUPlusMarket(Context context, String appId, int requestCode){
		Intent intent = new Intent("ozstore.external.linked");
        intent.setData(Uri.parse("ozstore://STORE/PID="+appId));
        try{
        	((Activity)context).startActivityForResult(intent, requestCode);
        }catch(Exception e){
        	Toast.makeText(context, "U+스토어가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
	}
	
	public static void openNaverMarket(Context context, String appId, int requestCode){
		final Uri   uri = Uri.parse("appstore://store?originalProductId="+appId);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try{
        	((Activity)context).startActivityForResult(intent, requestCode);
        }catch(Exception e){
        	Toast.makeText(context, "네이버 앱스토어가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * appId is appended directly after a fixed numeric path segment. Unlike the other store
	 * helpers, this one uses startActivity, so no result is returned to the caller.
	 */
	public static void openOneMarket(Context context, String appId){
		final Intent intent = new Intent("ozstore.external.linked");
        intent.setData(Uri.parse("onestore://uplusstore/product/0000706990"+appId));
        try{
        	((Activity)context).startActivity(intent);
        }catch(Exception e){
        	Toast.makeText(context, "마켓으로 이동할 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Bundle.getBoolean returns false for a missing key, so false cannot tell "absent" from "set
	 * to false".
	 */
	public static boolean getBooleanMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData.getBoolean(key) : false;
		} catch (NameNotFoundException nm) {
			nm.printStackTrace();
			return false;
		}
	}

	/**
	 * A missing key yields 0 from Bundle.getInt, while -1 comes back only when the whole meta-data
	 * bundle is null or the package lookup fails.
	 */
	public static int getIntMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData.getInt(key) : -1;
		} catch (NameNotFoundException nm) {
			nm.printStackTrace();
			return -1;
		}
	}


	/**
	 * Inclusive on both ends. For min 3 and max 5, Math.random() * 3 lies in [0, 3), the cast
	 * truncates it to 0, 1 or 2, and adding 3 gives 3 to 5.
	 */
	public static int randomRange(int min, int max) {
		return ((int)(Math.random() * ((max - min) + 1))) + min;
	}

	/**
	 * A null or empty value is stored as "", and so is a value whose encryption throws, because
	 * encryData keeps its initial "". The synchronized modifier serializes writers within this
	 * process only.
	 */
	public static synchronized boolean setKeyValue(Context context, String keyStr, String valueStr) {
		LOG.w("setKeyValue value : " + valueStr);
		String encryData = "";
		try {
			if (!isEmpty(valueStr)) {
				encryData = CryptUtil.encryptData(valueStr);
			}
		} catch (Exception e) {
		}
		// MODE_MULTI_PROCESS makes other processes of the app reload the file. commit writes
		// synchronously and returns whether it succeeded.
		Editor editor = context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).edit();
		editor.putString(keyStr, encryData);
		return editor.commit();
	}

	/**
	 * Numeric and boolean values are stored as they are, without the encryption applied to
	 * strings.
	 */
	public static synchronized boolean setKeyValue(Context context, String keyStr, int value) {
		Editor editor = context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).edit();
		editor.putInt(keyStr, value);
		return editor.commit();
	}

	public static synchronized boolean setKeyValue(Context context, String keyStr, boolean value) {
		Editor editor = context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean(keyStr, value);
		return editor.commit();
	}

	/**
	 * Unlike the other setters, this one discards commit's result.
	 */
	public static synchronized void setKeyValue(Context context, String keyStr, long value) {
		Editor editor = context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).edit();
		editor.putLong(keyStr, value);
		editor.commit();
	}

	/**
	 * Returns "" when the key is missing, when the stored value is empty, or when decryption
	 * throws. Callers therefore cannot tell these cases apart from a stored empty string.
	 */
	public static synchronized String getKeyValue(Context context, String key) {
		String valueStr = context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).getString(key, null);
		String decryData = "";
		try {
			if (!isEmpty(valueStr)) {
				decryData = CryptUtil.decryptData(valueStr);
			}
		} catch (Exception e) {
		}
		return decryData;
	}

	/**
	 * The default is passed to getString, so a missing key makes the default itself go through
	 * decryptData. When decryption throws, the raw default is returned instead. An empty stored
	 * value or empty default comes back as "".
	 */
	public static synchronized String getKeyValue(Context context, String key, String defaultStr) {
		String valueStr = context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).getString(key, defaultStr);
		try {
			if (!isEmpty(valueStr)) {
				valueStr = CryptUtil.decryptData(valueStr);
			} else {
				valueStr = "";
			}
		} catch (Exception e) {
			valueStr = defaultStr;
		}
		return valueStr;
	}

	/**
	 * Reading a key that was stored with a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static synchronized int getKeyValue(Context context, String key, int defaultInt) {
		return context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).getInt(key, defaultInt);
	}

	public static synchronized Boolean getKeyValue(Context context, String key, boolean defaultBoolean) {
		return Boolean.valueOf(context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).getBoolean(key, defaultBoolean));
	}

	/**
	 * Reads from the named preference file instead of the shared one, and is not synchronized with
	 * the other accessors.
	 */
	public static Boolean getKeyValue(Context context, String pref_name, String key, boolean defaultBoolean) {
		return Boolean.valueOf(context.getSharedPreferences(pref_name, Context.MODE_MULTI_PROCESS).getBoolean(key, defaultBoolean));
	}

	public static synchronized long getKeyValue(Context context, String key, long defaultLong) {
		return context.getSharedPreferences("WorldInternetRadio", Context.MODE_MULTI_PROCESS).getLong(key, defaultLong);
	}

	/**
	 * Returns null when the lookup fails. It normally equals context.getPackageName().
	 */
	public static String PackageName(Context aContext) {
		String sName = null;
		try {
			sName = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).packageName;
		} catch (NameNotFoundException e) {}
		LOG.w("test", "GetPackage Name : " + sName);
		return sName;
	}

	/**
	 * Returns 0 when the package info cannot be read.
	 */
	public static int PackageVersion(Context aContext) {
		int nVersion = 0;
		try {
			nVersion = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {}
		return nVersion;
	}
	
	/**
	 * Returns "" on failure, but the manifest's own versionName may still be null.
	 */
	public static String PackageVersionName(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {}
		return version;
	}

	/**
	 * Reads the ANDROID_ID secure setting and returns "" when reading it throws.
	 */
	public static String getDeviceUniqueID(Context context) {
		String android_id = "";
		try {
			android_id = Secure.getString(context.getContentResolver(), "android_id");
		} catch (Exception e) {
		}
		return android_id;
	}

	/**
	 * getDeviceId throws without phone-state permission. In that case the result falls back to
	 * getUuid, which always returns "".
	 */
	public static String getID(Context context) {
		String device_id = "";
		try {
			device_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			device_id = getUuid(context);
		}
		return device_id;
	}
	
	/**
	 * Builds a UUID from hash codes of device identifiers, so equal inputs always give equal UUID
	 * strings. Any exception, including a missing service, yields "".
	 */
	public static String getUniqueID(Context context) {
		 
		  try{ 
			  String deviceId = "";
				if(context == null){
					return deviceId;
				}
		  // Extra-large screens are treated as devices without telephony and use the Wi-Fi MAC
		  // instead of phone identifiers.
		  if (isTablet(context)) {
		   WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
		   String macAddr = wifi.getConnectionInfo().getMacAddress();
		  
		   String androidId = ""
		     + Secure.getString(context.getContentResolver(),
		       Secure.ANDROID_ID);
		   // Combine the hash codes of Android ID & MAC into a UUID
		   long androidIdInt = androidId.hashCode();
		   // If the MAC address is null, this call throws and the outer catch returns "".
		   long macInt = macAddr.hashCode();
		   
		   
		   // The Android ID hash fills the high 64 bits and the MAC hash the low 64 bits.
		   UUID uuid = new UUID(androidIdInt, macInt);
		   deviceId = uuid.toString();
		  } else {
		   final TelephonyManager tm = (TelephonyManager) context
		     .getSystemService(Context.TELEPHONY_SERVICE); 
		   
		   // get all the required identifiers.. and get their hash code
		   long deviceIdInt = ("" + getID(context)).hashCode();
		   // The "" + prefix turns a null serial into the string "null" so hashCode never runs on
		   // null.
		   long simSerialIdInt = ("" + tm.getSimSerialNumber()).hashCode();
		   long androidIdInt = ("" + getDeviceUniqueID(context)).hashCode();
		   
		   // Shifts the device-id hash into the upper 32 bits and ORs in the SIM-serial hash. The
		   // Android ID hash becomes the UUID's high half.
		   long values = (deviceIdInt << 32) | simSerialIdInt;
		   UUID uuid = new UUID(androidIdInt, values);
		   
		   deviceId = uuid.toString();
		    
		  } 
		  return deviceId;
		  
		  } catch (Exception e) {
			return "";
		  }
		 }
	
	/**
	 * Returns the Wi-Fi MAC in lower case, or "" for a null context, a missing service, a null or
	 * empty address, or any exception.
	 */
	public static String getMacAddress(Context context) {
		try {
			String value = "";
			if(context == null){
				return value;
			}
			final WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if(wifi == null){
				return value;
			}
			value = wifi.getConnectionInfo().getMacAddress();
			if(value != null && !value.equals("")){
				value = value.toLowerCase();
			}else{
				value = "";
			}
			return value;
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return "";
		}
	}

	/**
	 * The wake lock comes back unacquired, so the caller must call acquire and later release.
	 * ON_AFTER_RELEASE keeps the screen on briefly after release.
	 */
	public static PowerManager.WakeLock getWakeLock(Context context) {
		return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "hello");
	}

	/**
	 * Fields are appended as plain numbers with no zero padding or separators. Month 3 and day 5
	 * add "35", and month 11 and day 5 add "115".
	 */
	public static String getDate() {
		Calendar cStartDate = Calendar.getInstance();
		StringBuffer sDate = new StringBuffer();
		int nYear = cStartDate.get(Calendar.YEAR);
		int nMonth = cStartDate.get(Calendar.MONTH) + 1;
		int nDay = cStartDate.get(Calendar.DAY_OF_MONTH);
		sDate.append(nYear);
		sDate.append(nMonth);
		sDate.append(nDay);
		LOG.w("test", "current Date:" + sDate.toString());
		return sDate.toString();
	}

	/**
	 * Returns the cached carrier code when one is stored. Otherwise it maps the operator name by
	 * prefix and saves the result through the encrypted string setter.
	 */
	public static String getNetworkName(Context context) {
		String phoneNet = "SK";
		String nTypeName = getKeyValue(context, "PHONE_NETWORK");
		// An unmatched operator is cached as "", which this check treats as not cached, so such
		// devices query the operator on every call.
		if (nTypeName != null && !"".equals(nTypeName)) {
			return nTypeName;
		}
		try {
			phoneNet = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName();
			// Only the start of the operator name is tested, so "SK Telecom" gives "SK" and a name
			// starting "oll" gives "KT".
			if (phoneNet.startsWith("SK")) {
				phoneNet = "SK";
			} else if (phoneNet.startsWith("LG")) {
				phoneNet = "LG";
			} else if (phoneNet.startsWith("KT") || phoneNet.startsWith("oll")) {
				phoneNet = "KT";
			} else {
				phoneNet = "";
			}
			setKeyValue(context, "PHONE_NETWORK", phoneNet);
			return phoneNet;
		} catch (Exception e2) {
			LOG.e("test", "통신사 정보를 가져오는데 실패.");
			return "";
		}
	}

	/**
	 * True when at least one of Wi-Fi, mobile or WiMAX reports connected. A type the device lacks
	 * gives null info and counts as not connected.
	 */
	public static boolean checkNetwork(Context context) {
		boolean mobile = false;
		boolean wifi = false;
		boolean wimax = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			info.isAvailable();
			wifi = info.isConnected();
		}
		info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null) {
			info.isAvailable();
			mobile = info.isConnected();
		}
		info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (info != null) {
			info.isAvailable();
			wimax = info.isConnected();
		}
		if (wifi || mobile || wimax) {
			return true;
		}
		return false;
	}

	/**
	 * Converts a number with the +82 or 82 country code to the domestic leading 0, then strips
	 * spaces and dashes. For example, "+82 1-23" becomes "0 1-23" and then "0123". Returns null on
	 * any exception, including a null line number.
	 */
	public static String getPhoneNumber(Context context) {
		try {
			String phoneNumber = ((TelephonyManager) context.getSystemService("phone")).getLine1Number().toString();
			// "+82" is tested before "82" so a leading plus is never left in front of the 0.
			if (phoneNumber.startsWith("+82")) {
				phoneNumber = phoneNumber.replace("+82", "0");
			} else if (phoneNumber.startsWith("82")) {
				phoneNumber = "0" + phoneNumber.substring(2);
			}
			return phoneNumber.replace(" ", "").replace("-", "");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unlike the overload above, this also counts a network that is still connecting, and it
	 * checks only the one requested type.
	 */
	public static boolean checkNetwork(Context context, int networkType) {
		NetworkInfo networkinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(networkType);
		if (networkinfo != null) {
			return networkinfo.isConnectedOrConnecting();
		}
		return false;
	}




	/**
	 * The pattern has no colons or spaces, so the output can be used in file names, for example
	 * "yyyyMMdd_HHmmss" gives 8 digits, an underscore and 6 digits.
	 */
	public static String getDateTimeForFileName(long timeInMillis) {
		Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return sdf.format(new Date(timeInMillis)).toString();
	}

	/**
	 * Formats the given epoch milliseconds in the default time zone and locale.
	 */
	public static String getDateTime(long timeInMillis) {
		Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timeInMillis)).toString();
	}

	public static String getDateTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(cal.getTime()).toString();
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds. It returns -1
	 * for null, empty or unparseable input.
	 */
	public static long getDateTime(String strDateTimeStamp) {
		long timestamp = -1;
		if (!(strDateTimeStamp == null || "".equals(strDateTimeStamp))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = dateFormat.parse(strDateTimeStamp);
				timestamp = d.getTime();
			} catch (Exception e) {
			}
		}
		return timestamp;
	}

	/**
	 * Same pattern as getDateTime(String), but returns the Date itself or null.
	 */
	public static Date getDateObject(String strDateTimeStamp) {
		if (!(strDateTimeStamp == null || "".equals(strDateTimeStamp))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				return dateFormat.parse(strDateTimeStamp);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String getToday() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(cal.getTime()).toString();
	}

	public static String getYear() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(cal.getTime()).toString();
	}

	public static String getMonth() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(cal.getTime()).toString();
	}

	public static String getHour() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		return sdf.format(cal.getTime()).toString();
	}

	/**
	 * Six digits with no separators, in 24-hour time.
	 */
	public static String getTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
		return sdf.format(cal.getTime()).toString();
	}

	/**
	 * Renumbers Calendar's Sunday-first week (Sunday 1 to Saturday 7) so that Monday is 1 and
	 * Sunday is 7. A Wednesday, for example, has DAY_OF_WEEK 4 and becomes "3".
	 */
	public static String getNumberOfDay() {
		int iNum = 0;
		Calendar cal = Calendar.getInstance();
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case 1:
				iNum = 7;
				break;
			case 2:
				iNum = 1;
				break;
			case 3:
				iNum = 2;
				break;
			case 4:
				iNum = 3;
				break;
			case 5:
				iNum = 4;
				break;
			case 6:
				iNum = 5;
				break;
			case 7:
				iNum = 6;
				break;
		}
		return String.valueOf(iNum);
	}

	/**
	 * Inserts the default locale's grouping separators. In an English locale 1234567 becomes
	 * "1,234,567". The fraction-digit setting does not change int input.
	 */
	public static String getCommaData(int nComma) {
		NumberFormat formmater = NumberFormat.getInstance();
		formmater.setMaximumFractionDigits(3);
		return formmater.format(nComma);
	}

	/**
	 * Masks everything after the first two characters. "abcd" becomes "ab**", and inputs of one or
	 * two characters come back unchanged.
	 */
	public static String getDecodePasswordString(String strPassword) {
		if (strPassword == null || strPassword.length() <= 0) {
			return "";
		}
		StringBuffer decodePassword = new StringBuffer();
		for (int i = 0; i < strPassword.length(); i++) {
			if (i == 0 || i == 1) {
				decodePassword.append(strPassword.charAt(i));
			} else {
				decodePassword.append("*");
			}
		}
		return decodePassword.toString();
	}

	/**
	 * Reinterprets text whose UTF-8 bytes were decoded as ISO-8859-1. Each char maps back to its
	 * original byte, and those bytes are decoded again as UTF-8.
	 */
	public static String getUTF8String(String str) {
		if (str == null || str.length() <= 0) {
			return "";
		}
		try {
			return new String(str.getBytes("iso-8859-1"), "UTF-8");
		} catch (Exception e) {
			LOG.e("test", "Character UTF8 Encoding failed.");
			return "";
		}
	}

	public static String getDirPathOnly(String aUrl) {
		try {
			List<String> segments = Uri.parse(aUrl).getPathSegments();
			StringBuffer path = new StringBuffer();
			for (int i = 0; i < segments.size() - 1; i++) {
				path.append("/" + segments.get(i));
			}
			return path.toString();
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return null;
		}
	}

	public static String getDirPathOnlyForUrl(String aUrl) {
		try {
			return aUrl.substring(0, aUrl.lastIndexOf("/"));
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return null;
		}
	}

	/**
	 * "mounted" is the value of Environment.MEDIA_MOUNTED, meaning external storage is readable
	 * and writable.
	 */
	public static boolean availableSDCard() {
		if (Environment.getExternalStorageState().equals("mounted")) {
			return true;
		}
		return false;
	}

	/**
	 * Scans up to 20 recent tasks for one whose base intent's component belongs to the given
	 * package.
	 */
	public static boolean getAppRunCheck(Context context, String pname) {
		if (context == null || pname == null || pname.equals("")) {
			return false;
		}
		PackageManager packageManager = context.getPackageManager();
		ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
		List<ActivityManager.RecentTaskInfo> procList = activityManager.getRecentTasks(20, 268435456);
		if (procList == null) {
			return false;
		}
		for (int i = 0; i < procList.size(); i++) {
			ActivityManager.RecentTaskInfo proc = procList.get(i);
			if (proc.baseIntent.getComponent().getPackageName().equals(pname)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requires a focused view, because getCurrentFocus() supplies the window token.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(
				activity.getCurrentFocus().getWindowToken(), 0);
	}

	public static void hideSoftKeyboard(Context context, IBinder window_token) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(window_token,
				0);
	}

	/**
	 * toggleSoftInputFromWindow hides the keyboard if it is already showing, so this shows it only
	 * from a hidden state.
	 */
	public static void showSoftKeyboard(Context context, IBinder window_token) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(window_token,
				InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Truncates toward zero. At density 1.5, 3 dip is 4.5 px and becomes 4.
	 */
	public static int dipToint(Context context, float dip){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	
	public static int dipToint(Context context, int dip){
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Rounds instead of truncating. At density 1.5, 3 dip is 4.5 px and becomes 5, one more than
	 * dipToint gives.
	 */
	public static int DipToPixel(Context ctx, float dip) {
		return Math.round(dip * ctx.getResources().getDisplayMetrics().density);
	}
	
	public static float getFloatDipToPixel(Context ctx, float dip){
		return dip * ctx.getResources().getDisplayMetrics().density;
	}
		
	/**
	 * FLAG_NO_CREATE returns an existing PendingIntent or null and never creates one. Matching
	 * needs the same requestCode and an intent equal by Intent.filterEquals, which ignores extras.
	 * Only service PendingIntents are found.
	 */
	public static boolean isAlarmActivated(Context context, int requestCode, Intent intent){
		PendingIntent pIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
		boolean result = (pIntent != null);
		LOG.d(TAG, "[isAlarmActivated] " + result + " - "+ pIntent);
		return result;
	}
	
	public static String GetDomainNameFromUrl(String url){
		String domain = null;
		if(url.startsWith("http://")){
			domain = url.substring("http://".length()).split("/")[0];
		}else if(url.startsWith("https://")){
			domain = url.substring("https://".length()).split("/")[0];
		}
		
		if(domain != null){
			// A substring match against a fixed domain list. Any host containing one of these
			// names, subdomains included, is excluded by returning null.
			if(domain.contains("daum.net") 
					|| domain.contains("naver.com") 
					|| domain.contains("google.co.kr") 
					|| domain.contains("google.com") 					
					|| domain.contains("nate.com")){
				LOG.e(TAG, "해당 도메인 " + domain + "은 제외합니다.");
				domain = null;
			}			
		}
		return domain;
	}

	/**
	 * Returns the first charset whose URL-decode and re-encode reproduces the input exactly,
	 * trying UTF-8 first. Plain ASCII such as "abc" round-trips under UTF-8, so "UTF-8" is
	 * returned. Lowercase hex escapes or "%20" do not match URLEncoder's output and fail. null
	 * means no candidate matched.
	 */
	public static String getDetectedCharset(String decode){
		String encoding[] = {"UTF-8", "EUC-KR"};
		String decodingType = null;
		try {
			for(int i = 0; i < encoding.length; i++){
				String res = URLDecoder.decode(decode, encoding[i]);
				res = URLEncoder.encode(res, encoding[i]);
				if(res != null && res.equals(decode)){ 
					return encoding[i];
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return decodingType;
	}
	
	/**
	 * The size class is held in the low bits of screenLayout. Only the extra-large class, value 4,
	 * has the bit tested here set.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	/**
	 * null and "" count as empty. Whitespace-only strings do not.
	 */
	public static boolean isEmpty(String val){
		if(val == null || "".equals(val) || val.length() == 0){
			return true;
		}
		return false;
	}
	
	public static boolean isEmpty(String[] args){
		if(args == null || args.length == 0){
			return true;
		}
		return false;
	}

	//파일 길이 구하기.
	public static long getFileLength(String fileName){
		// Returns -1 for an empty name, a missing path or a directory, so 0 can only mean an
		// existing empty file.
		if(isEmpty(fileName)){
			return -1;
		}

		File file = new File(fileName);
		if(file.exists() && !file.isDirectory()){
			return file.length();
		}else{
			return -1;
		}
	}

	/**
	 * Sums file lengths recursively and returns 0 for a missing path. dir must be a directory,
	 * because listFiles returns null otherwise.
	 */
	public static long getDirSize(File dir) {
		if (dir.exists()){
			long result = 0;
			File[] fileList = dir.listFiles();

			for(int i = 0; i < fileList.length; i++) {
				// Recursive call if it's a directory
				if(fileList[i].isDirectory()) {
					result += getDirSize(fileList[i]);
				} else {
					// Sum the file size in bytes
					result += fileList[i].length();
				}
			}
			return result; // return the file size
		}
		return 0;
	}


	/**
	 * True only for an existing regular file. Directories and empty paths give false.
	 */
	public static boolean existFile(String file){
		try{
			if(isEmpty(file)){
				LOG.e("파일 패스가 비었습니다.");
				return false;
			}
			File sdCardFile = new File(file);
			if(!sdCardFile.exists() || !sdCardFile.isFile()){
				LOG.e(file + "파일이 존재하지 않거나 파일이 아닙니다.");
				return false;
			}
			return true;
		}catch(Exception e){
			LOG.printStackTrace(e);
			LOG.e("파일의 경로를 확인할 수 없습니다.");
			return false;
		}
	}

	/**
	 * Only logs the app-specific directory of each external storage volume and returns nothing.
	 */
	public static void getExternalStoragePath(Context context){
		File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
		for (File dir : dirs) {
			LOG.e(TAG, "FILE : " + dir.getAbsolutePath());
		}
	}

	/**
	 * 상대경로를 구하는 로직.
	 * @param rootPath	기준이 되는 루트 경로.
	 * @param path	상대 경로를 구하고자 하는 경로.
	 * @return 같은 경로이면 빈 문자열, 루트 경로 아래가 아니면 null
	 */
	public static String transRelativePath(String rootPath, String path){
		// A root of "/a/b" with path "/a/b/c/d" gives "c/d". Both inputs are trimmed before
		// comparing.
		String relativePath = null;
		try{
			if(isEmpty(rootPath) || isEmpty(path)){
				return null;
			}

			rootPath = rootPath.trim();
			path = path.trim();
			if(rootPath.equals(path)){
				return "";
			}
			if(!path.startsWith(rootPath)){
				LOG.e(TAG, "rootPath : " + rootPath + "와 들어온 값 : " + path + "값이 상이함.");
				return null;
			}

			relativePath = path.substring(rootPath.length());
			// The remainder is never empty here, because an equal path already returned and a
			// longer one must add at least one character.
			if(relativePath.charAt(0) == '/'){
				relativePath = relativePath.substring(1);
			}
		}catch(Exception e){
			LOG.printStackTrace(e);
			return null;
		}

		return relativePath;
	}

	/**
	 * 외부 저장소 루트를 기준으로 한 상대 경로를 구한다.
	 * @param path	상대 경로를 구하고자 하는 경로.
	 * @param manualCal	true이면 앞의 '/'를 제거한다.
	 */
	public static String transRelativePath(String path, boolean manualCal){
		// Relative to the primary external storage root. A path outside that root comes back
		// trimmed but otherwise unchanged.
		try{
			if(isEmpty(path)){
				return null;
			}
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = path.trim();
			if(!path.startsWith(rootPath)){
				return path;
			}
			String relativePath = path.substring(rootPath.length());
			// Without manualCal the leading "/" is kept, which is the form transAsolutePath
			// expects. If path equals the root and manualCal is true, charAt(0) on the empty
			// remainder throws and the result is null.
			if(manualCal && relativePath.charAt(0) == '/'){
				relativePath = relativePath.substring(1);
			}
			return relativePath;
		}catch(Exception e){
			return null;
		}

	}

	/**
	 * 절대 경로를 구하는 로직.
	 * @param path	상대 경로
	 */
	public static String transAsolutePath(String path){
		try{
			if(isEmpty(path)){
				return null;
			}
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			path = path.trim();
			if(path.startsWith(rootPath)){	///절대경로이면 다시 구하지 않음.
				return path;
			}
			// Joins with no separator, so path should start with "/", as transRelativePath(path,
			// false) produces.
			return rootPath + path;
		}catch(Exception e){
			return null;
		}

	}

	/**
	 * Only the language code is checked, so any "ko" locale passes whatever its country.
	 */
	public static boolean isKoreanLocale(final Context context) {

		Locale locale = context.getResources().getConfiguration().locale;
		String strDisplayCountry = locale.getDisplayCountry();
		String strCountry = locale.getCountry();
		String strLanguage = locale.getLanguage();

		LOG.i(TAG, "strDisplayCountry :" + strDisplayCountry);
		LOG.i(TAG, "strCountry :" + strCountry);
		LOG.i(TAG, "strLanguage :" + strLanguage);

		if (strLanguage.equals("ko")) {
			LOG.w(TAG, "지원가능한 언어입니다. 언어:" + strLanguage);
			return true;
		} else {
			LOG.e(TAG, "현재 설정된 로케일에 지원하지 않는 언어입니다. 언어:" + strLanguage);
		}

		return false;

	}

	/**
	 * Returns -1 on failure, which cannot be told apart from parsing the text "-1".
	 */
	public static int getStringToNumber(String numberStr){
		int number = -1;
		try{
			number = Integer.parseInt(numberStr);
		}catch(Exception e){}
		return number;
	}

	////HTTP
	public static String genHttpHeader(String method, String path, HashMap<String, String> map, String length) {
		// For method "GET", path "/p" and a map {a=1}, the result is "GET /p?a=1 HTTP/1.1\r\n".
		StringBuffer header = new StringBuffer();

		header.append(method);
		// The "?" is always added, even when the map is empty.
		header.append(" " + path + "?");

		String separator = "";
		// Parameters follow HashMap iteration order, not insertion order, and values are not
		// URL-encoded.
		for (String key : map.keySet()) {
			header.append(separator + key + "=" + String.valueOf(map.get(key)));
			separator = "&";
		}

		// Content-Length is emitted only for POST, and the header block ends without the blank
		// line that closes it.
		header.append(" HTTP/1.1\r\n");
		if ("POST".equals(method)) {
			header.append("Content-Length: " + length + "\r\n");
		}

		LOG.w("WorldInternetRadio", "generated http header : " + header.toString());
		return header.toString();
	}

	/**
	 * Gets the cache folder, which is on external storage.
	 */
	public static String getExternalStorageCachePath(Context aContext, String aStrCachePath) {

		try {
			String strCachePath = null;

			if (aContext != null) {
				File externalCacheDir = aContext.getExternalCacheDir();
				strCachePath = externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null;
				if (strCachePath == null) {
					String strExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (strExternalStorageDirectory == null)
						return null;
					// Builds the conventional app cache location by hand when getExternalCacheDir
					// is unavailable. This version always ends with "/", unlike getMyCachePath.
					strCachePath = strExternalStorageDirectory + "/Android/data/" + aContext.getPackageName() + "/cache/" + aStrCachePath + "/";
				} else {
					strCachePath += "/" + aStrCachePath + "/";
				}
			}

			return strCachePath;
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return null;
	}

	public static String getExternalStoragePath() {
		try {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * capacity를 포매팅한다. 예) <li>capacityFormatter(2340) 경우 2.3KB
	 */
	public static String capacityFormatter(long value) {
		// Zero and negative values short-circuit, which also keeps Math.log10 away from
		// non-positive input.
		if (value <= 0)
			return "0B";
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		// The unit is the integer part of log base 1024. For 2340, 3.369 / 3.010 = 1.119, so the
		// unit is index 1 (KB).
		int unitIndex = (int) (Math.log10(value) / Math.log10(1024));
		DecimalFormat decimalFormat = new java.text.DecimalFormat("#,##0.#");
		// 2340 / 1024 = 2.285, which the "#,##0.#" pattern prints with one fraction digit as
		// "2.3".
		String str = decimalFormat.format(value / Math.pow(1024, unitIndex));
		str += units[unitIndex];
		return str;
	}

	/**
	 * capacity를 포매팅한다. 예) <li>capacityFormatter2(2340) 경우 2.3KB/s
	 *
	 * @param value
	 */
	public static String capacityFormatter2(long value) {
		// The same scaling as capacityFormatter with per-second units, but zero still returns
		// plain "0B".
		if (value <= 0)
			return "0B";
		String[] units = { "B/s", "KB/s", "MB/s", "GB/s", "TB/s" };
		int unitIndex = (int) (Math.log10(value) / Math.log10(1024));
		DecimalFormat decimalFormat = new java.text.DecimalFormat("#,##0.#");
		String str = decimalFormat.format(value / Math.pow(1024, unitIndex));
		str += units[unitIndex];
		return str;
	}

	/**
	 * 마지막에 존재하는 파일명을 반환한다.
	 */
	public static String getLastFileName(String aUrl) {
		try {
			Uri uri = Uri.parse(aUrl);
			return uri.getLastPathSegment();
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 마지막에 존재하는 파일명(확장자제외)을 반환한다.
	 */
	public static String getLastFileNameWithoutExt(String aUrl) {
		try {
			if (isEmpty(aUrl))
				return "";
			// Cuts at the last dot anywhere in the string. A dot in a directory name with no dot
			// in the file name therefore cuts inside the directory part.
			int pos = aUrl.lastIndexOf(".");
			if (pos == -1)
				return aUrl;
			return aUrl.substring(0, pos);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return "";
	}

	/**
	 * 파일의 확장자를 리턴 한다.
	 *
	 * @param fileName
	 */
	public static String getFileExtension(String fileName) {
		if (isEmpty(fileName))
			return "";
		// lookahead
		String[] split = fileName.split("\\.(?=[^\\.]+$)");

		// The lookahead splits only at a dot followed by non-dot characters up to the end.
		// "a.tar.gz" gives "gz", while "noext" and "name." produce no split and return "".
		if (split.length != 2) {
			return "";
		}
		return split[1];
	}


	/**
	 * Returns everything after the last dot and does not stop at "/", so "a/b.c/d" gives "c/d". A
	 * string without a dot gives "" and null gives null.
	 */
	public static String getFileExtension2(String url) {
		if (url == null) {
			return null;
		}

		String ext = "";
		int i = url.lastIndexOf(".");

		if (i >= 0) {
			ext = url.substring(i + 1);
		}

		return ext;
	}

	/**
	 * String이 숫자로 받아들여지는지 판단해준다. 예) 숫자->true, 문자->false
	 *
	 * @param str
	 */
	public static boolean isNumeric(String str) {
		// Double.parseDouble accepts forms such as "1e3", "NaN" and "Infinity". A null argument
		// throws NullPointerException, which this catch does not handle.
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}



	/**
	 * 파일 이름에 사용할 수 없는 문자열을 포함하고 있는지 검사 한다.
	 *
	 * @param fileName
	 * @return true인 경우 적합한 파일이름, false인 경우 부적합한 파일이름
	 */
	public static boolean validFileName(String fileName) {
		// Any of these characters anywhere in the trimmed name rejects it.
		char invalidChar[] = { '|', '/', '\\', '?', '*', '<', '\"', ':', '>', '#', '$', '&', '\'', '+', '!', '=', '@', ',', ';' };
		char dotInvalidChar[] = { '.' };

		StringBuffer sb = new StringBuffer();
		if (fileName == null || fileName.length() == 0) {
			return false;
		}
		fileName = fileName.trim();

		// A name that is only "." is rejected, while longer names may contain dots.
		if (fileName.length() == 1) {
			char fileChar = fileName.charAt(0);
			for (int j = 0; j < dotInvalidChar.length; j++) {
				if (fileChar == dotInvalidChar[j]) {
					return false;
				}
			}
		}

		for (int x = 0; x < fileName.length(); x++) {
			char fileChar = fileName.charAt(x);
			for (int j = 0; j < invalidChar.length; j++) {
				if (fileChar == invalidChar[j]) {
					LOG.e(TAG, "파일이름에 사용할 수 없는 문자열이 포함되어 있습니다. : " + fileChar);
					return false;
				}
			}
		}
		LOG.w(TAG, "파일이름 적합성 검사완료 : " + sb.toString());
		return true;
	}

	/**
	 * cache path를 구해온다.
	 */
	public static String getMyCachePath(Context context, String subPath) {
		// Same fallback as getExternalStorageCachePath, but nothing is appended after subPath. An
		// empty subPath still leaves a trailing "/" on the getExternalCacheDir branch.
		try {
			String cachePath = null;
			if (context != null) {
				File externalCacheDir = context.getExternalCacheDir();
				cachePath = externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null;
				if (cachePath == null) {
					String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (externalStoragePath == null)
						return null;
					// On this branch an empty subPath already ends the path with "/cache/".
					cachePath = externalStoragePath + "/Android/data/" + context.getPackageName() + "/cache/" + subPath;
				} else {
					cachePath += "/" + subPath;
				}
			}
			return cachePath;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 임시캐시 삭제, .nomedia 생성.
	 */
	public static boolean clearCacheDir(Context context) {
		if (!Environment.getExternalStorageState().equals("mounted"))
			return false;
		// With an empty subPath the returned path ends in "/", so appending ".nomedia" below names
		// a file inside the directory rather than a sibling.
		String strMePath = getMyCachePath(context, "");

		File cacheDir = new File(strMePath);
		File nomedia = new File(strMePath + ".nomedia");
		if (cacheDir.exists()) {
			File[] deletePaths = cacheDir.listFiles();
			// Clears only one level of nesting. A subdirectory is emptied of its plain files, and
			// File.delete then removes it only if nothing else remains inside.
			for (File deleteFile : deletePaths) {
				if (deleteFile.isDirectory()) {
					File[] innerFile = deleteFile.listFiles();
					for (File del : innerFile) {
						if (del.isFile())
							del.delete();
					}
					deleteFile.delete();
				} else {
					deleteFile.delete(); //파일삭제
				}

				LOG.i("WorldInternetRadio", String.valueOf(deleteFile.getAbsoluteFile()));
			}
		}
		// A .nomedia file keeps the media scanner from indexing the cache. The directory is
		// created first when it is missing, because createNewFile needs an existing parent.
		if (!nomedia.exists()) {
			if (cacheDir.exists()) {
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					LOG.e("WorldInternetRadio", "cache 디렉토리에 .nomedia 파일을 만드는데 실패");
					return false;
				}
				LOG.w("WorldInternetRadio", "cache 디렉토리에 .nomedia 파일을 만들었습니다.");
			} else {
				cacheDir.mkdirs();

				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					LOG.e("WorldInternetRadio", "cache 디렉토리에 .nomedia 파일을 만드는데 실패");
					return false;
				}
				LOG.w("WorldInternetRadio", "cache 디렉토리에 .nomedia 파일을 만들었습니다.");

			}
		}
		return true;
	}

	/**
	 * 버전코드를 버전명으로 변환
	 */
	public static String convertVersionToVersionName(int versionCode) {
		// Puts a dot between every digit, so 123 becomes "1.2.3". Multi-digit parts such as 10
		// cannot be represented.
		String strVersion = String.valueOf(versionCode);

		StringBuffer sbVersion = new StringBuffer();
		for (int i = 0; i < strVersion.length(); i++) {
			if (i != 0)
				sbVersion.append(".");
			sbVersion.append(strVersion.charAt(i));
		}
		return sbVersion.toString();
	}

	public static void viewToast(Context context, String message, boolean isLong) {
		if (isLong) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static AlertDialog.Builder getAlertDialogBuilder(Context context, boolean type)
	{
		AlertDialog.Builder builder = null;

		// true selects the dark Holo theme and false the light one. Before Honeycomb the themed
		// constructor is absent, so the default builder is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(type) {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
			}else {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			}
		} else {
			builder = new AlertDialog.Builder(context);
		}

		return builder;
	}

	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, int smallIcon, String title, String contents, String ticket, boolean autoCancel, boolean ongoin, int id, PendingIntent pending){
		if(context == null){
			return;
		}

		// Notifications are posted on the fixed channel "noti", named after the app's label.
		// Creating a channel again with an existing id is allowed and does not change its
		// importance.
		NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8 a notification without a channel is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notiManager.createNotificationChannel(new NotificationChannel("noti", context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH));
		// The same channel id must be used here, or nothing is shown on Android 8 and later.
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context, "noti");
		mBuilder.setSmallIcon(smallIcon);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(contents);
		mBuilder.setTicker(ticket);
		mBuilder.setAutoCancel(autoCancel); //사용자 클릭시 삭제
		mBuilder.setOngoing(ongoin);
		// Priority affects only versions before Android 8. From then on the channel's high
		// importance applies.
		mBuilder.setPriority(Notification.PRIORITY_MAX);
		mBuilder.setContentIntent(pending);

		Notification notification = mBuilder.build();
		// Posting again with an id already in use replaces that notification, and
		// cancelNotification removes it by the same id.
		notiManager.notify(id,notification);
	}

	public static void cancelNotification(Context context, int id){
		if(context == null){
			return;
		}

		NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.cancel(id); //id로 지우기.
	}


	/**
	 * Returns a value from 1 to 9999. nextInt(9999) gives 0 to 9998, and adding 1 shifts the
	 * range. Because the seed is the current millisecond, two calls in the same millisecond return
	 * the same id.
	 */
	public static int getNotifyRandomID() {
		int Id = 0;
		try {
			Random randomGenerator = new Random(System.currentTimeMillis());
			Id = randomGenerator.nextInt(9999) + 1;
			System.out.println("notiID : " + Id);
			return Id;
		} catch (Exception e) {
			e.printStackTrace();
			return 9999;
		}

	}

	/**
	 * Uppercases with the default locale after trimming. null and "" both give "".
	 */
	public static String getUpperTrimString(String input) {
		if(input == null || input.equals("")) {
			return "";
		}

		input = input.trim();
		input = input.toUpperCase();

		return input;
	}

	public static boolean strIsEmpty(String str) {
		if (str == null || "".equals(str)) {
			return true;
		}

		return false;
	}

	public static boolean availableSDCard(Context aContext) {
		if (Environment.getExternalStorageState().equals("mounted")) {
			return true;
		}
		return false;
	}

	/**
	 * Throws ClassCastException when the context is not an Activity, for example an application
	 * context.
	 */
	public static Activity getActivityFromContext(Context context) {
		return (Activity)context;
	}

	/**
	 * Reads the "_data" column of the first matching row. It returns null when the query gives no
	 * cursor or no rows, and the finally block closes the cursor on every path.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
									   String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = {
				column
		};

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
					null);
			// getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
			// "_data" column, and that exception reaches the caller.
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Standard Base64 with three characters swapped so the text survives in URLs. "ab" encodes to
	 * "YWI=" and is returned as "YWI,". Text is encoded with the platform default charset.
	 */
	public static String Base64Encoding(Context context, String text) {
		if( text == null ) return "";
		String result = "";
		try {
			result = new String( org.apache.commons.codec.binary.Base64.encodeBase64( text.getBytes() ) );

			// Each of the three replacements is undone by Base64Decoding before decoding.
			result = result.replace( '+', '-' );
			result = result.replace( '/', '_' );
			result = result.replace( '=', ',' );
		}
		catch( Exception e ) { }
		return result;
	}

	/**
	 * Restores "-", "_" and "," to "+", "/" and "=" before decoding. A null input throws inside
	 * the try and gives "".
	 */
	public static String Base64Decoding( String text ) {
		String result = "";
		try {
			text = text.replace( '-', '+' );
			text = text.replace( '_', '/' );
			text = text.replace( ',', '=' );

			result = new String( org.apache.commons.codec.binary.Base64.decodeBase64( text.getBytes( "UTF-8" ) ) );

		}
		catch (Exception e) {
			return "";
		}
		return result;
	}

	/**
	 * A non-cancelable dialog with a fixed "please wait.." message, light-themed where themes
	 * exist.
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog result = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			result = new ProgressDialog(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
			result.setMessage( "please wait.." );
			result.setCancelable(false);

		} else {
			result = new ProgressDialog(context);
			result.setMessage( "please wait.." );
			result.setCancelable(false);
		}

		return result;
	}

	/**
	 * Schedules the app's launch intent two seconds ahead, then finishes the activity and ends the
	 * process. The alarm must be set before System.exit, since nothing runs after it.
	 */
	public static void restartApp(Activity activity) {
		Intent intent = activity.getPackageManager()
				.getLaunchIntentForPackage(activity.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(activity.getBaseContext(), 0,
				intent, 0);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, so a sleeping device starts the app only when it next
		// wakes.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, pendingIntent);

		activity.finish();
		System.exit(0);
	}

	/**
	 * Unlike the one-argument overload, this dialog is cancelable, has no message set, and can use
	 * the dark theme.
	 */
	public static ProgressDialog getProgressDialog(Context context, boolean type) {
		ProgressDialog result = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			if(type) {
				result = new ProgressDialog(context, AlertDialog.THEME_HOLO_DARK);
			}else{
				result = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			}

			result.setCancelable(true);

		} else {
			result = new ProgressDialog(context);
			result.setCancelable(true);
		}

		return result;
	}

	/**
	 * Falls back to "1.0.0" only when the package lookup fails. A manifest without versionName
	 * still returns null.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "1.0.0";

		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) { }

		return versionName;
	}

	/**
	 * The version code is returned as text, with "100" when the package lookup fails.
	 */
	public static String getAppVersionCode(Context context) {
		String versionCode = "100";

		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
		} catch (NameNotFoundException e) { }

		return versionCode;
	}

	/**
	 * Puts a dot between every character, so "210" becomes "2.1.0" and "2" stays "2".
	 */
	public static String getAppVersionToAppVersionName(String version){
		String result = "";
		try{
			if(isEmpty(version)){
				return "";
			}

			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < version.length(); i++){
				char oneChar = version.charAt(i);
				sb.append(oneChar);

				if(i < version.length() -1){
					sb.append(".");
				}

			}

			result = sb.toString();
		}catch(Exception e){}

		return result;
	}

	/**
	 * The context is not used. The value is the device model string from Build.
	 */
	public static String getAppModelName(Context context){
		return Build.MODEL;
	}

	public static String getAppPackageName(Context context) {
		String result = "";
		try {
			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (NameNotFoundException e){
		}
		return result;
	}

	/**
	 * Always returns "", so getID yields "" whenever reading the device id throws.
	 */
	public static String getUuid(Context context){
		return "";
	}

}
