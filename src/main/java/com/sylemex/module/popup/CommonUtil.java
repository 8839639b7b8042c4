/*
 * Static helpers used by the popup request: network and telephony lookups, device and app
 * identifiers, date formatting, preference storage, SHA-256 hashing and a Base64 variant. Every
 * identifier getter except getUniqueID passes its value through Base64Encoding before returning,
 * so callers such as ChkPopupNpromotion put them straight into a query, while getUniqueID returns
 * raw text that the caller encodes. getPhoneNumber, getPhoneNetworkName and getUniqueID catch any
 * exception and return empty text. The class keeps no state; the preference overloads share the
 * default preference file, except the one taking a file name.
 */
package com.sylemex.module.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

public class CommonUtil {
    /**
     * True when any of the Wi-Fi, mobile or WiMAX networks reports connected; availability alone
     * does not count, and a missing connectivity service gives false.
     */
    public static boolean isNetworkCheck(Context con)
    {
        boolean lRet = false;
        // WiFi, 모바일, WiMAX 연결 체크
        ConnectivityManager cm = null;
        cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null) return false;

        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            if (info.isAvailable()) {
            }
            if (info.isConnected()) {
                lRet = true;
            }
        }

        info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            if (info.isAvailable()) {
            }
            if (info.isConnected()) {
                lRet = true;
            }
        }

        info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        if (info != null) {
            if (info.isAvailable()) {
            }
            if (info.isConnected()) {
                lRet = true;
            }
        }
        return lRet;
    }

    public static String getPhoneNumber(Context con){
        try{
            TelephonyManager telManager = (TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
            // A null line number throws here and the catch returns empty text.
            String strPhoneNumber = telManager.getLine1Number().toString();

            // A leading +82 or 82 prefix becomes a 0, so +8210... turns into 010..., then spaces
            // and dashes are removed before encoding.
            if(strPhoneNumber.startsWith("+82")){
                strPhoneNumber = "0" + strPhoneNumber.substring(3);
            }else if(strPhoneNumber.startsWith("82")){
                strPhoneNumber = "0" + strPhoneNumber.substring(2);
            }

            strPhoneNumber = strPhoneNumber.replace(" ", "");
            strPhoneNumber = strPhoneNumber.replace("-", "");

            return Base64Encoding(strPhoneNumber);
        }catch(Exception e){
            return "";
        }
    }

    /**
     * 통신사구분
     * @param context
     * @return 1:SKT, 2:KT, 3:LGT, 9:UNKNOWN
     */
    public static String getOperatorCode(Context context) {
        final int NESA_SKT = 1;
        final int NESA_KTF = 2;
        final int NESA_LGT = 3;
        final int NESA_UNKNOWN = 9;
        int operator = NESA_UNKNOWN;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mcc_mnc = tm.getSimOperator();

        // The SIM operator code is compared with fixed values to pick 1, 2 or 3, and anything else
        // keeps 9; the number is sent as text, so 9 goes out as Base64Encoding("9"), which is OQ,,
        // after the character swaps.
        if(mcc_mnc.compareTo("45005") == 0) operator = NESA_SKT;     // skt
        else if(mcc_mnc.compareTo("45002") == 0 || mcc_mnc.compareTo("45004") == 0 || mcc_mnc.compareTo("45008") == 0) operator = NESA_KTF;
        else if(mcc_mnc.compareTo("45006") == 0) operator = NESA_LGT;
        return Base64Encoding(operator+"");
    }

    public static String getPhoneNetworkName(Context con){
        try{
            TelephonyManager telManager = (TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
            String strNetworkName = telManager.getNetworkOperatorName();

            // Names starting with a listed prefix are shortened to that short form; any other name
            // is encoded unchanged.
            if(strNetworkName.startsWith("SK"))
                strNetworkName = "SK";
            else if(strNetworkName.startsWith("LG"))
                strNetworkName = "LG";
            else if(strNetworkName.startsWith("KT") || strNetworkName.startsWith("oll"))
                strNetworkName = "KT";

            return Base64Encoding(strNetworkName);
        }catch(Exception e){
            return "";
        }
    }

    public static String getAppVersion(Context con){
        PackageInfo packageInfo;
        // Falls back to 1.0.0 only when the package lookup fails; a null versionName is encoded as
        // empty text.
        String strVersion = "1.0.0";

        try {
            packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            strVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return Base64Encoding(strVersion);
    }

    public static String getAppModelName(Context con){
        String strModel = "" + Build.MODEL;
        return Base64Encoding(strModel);
    }

    public static String getAppPackageName(Context con){
        PackageInfo packageInfo;
        String strPackage = "";

        try {
            packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            strPackage = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return Base64Encoding(strPackage);

    }

    public static String getUniqueID(Context con){
        // Never returns null: a null context, or any exception from the lookups below, gives empty
        // text.
        if(con == null) return "";

        if(isTablet(con)){
            try{
                final WifiManager wm = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
                final String tmMac, androidId;
                tmMac = wm.getConnectionInfo().getMacAddress();
                // Concatenating with empty text turns a null ANDROID_ID into the text null, so
                // hashing it still works.
                androidId = "" + android.provider.Settings.Secure.getString(con.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

                // The UUID is built from two hash codes, Android ID as the high half and MAC
                // address as the low half, so the same inputs always give the same UUID.
                UUID deviceUuid = new UUID(androidId.hashCode(), tmMac.hashCode());
                String deviceID = deviceUuid.toString();
                return deviceID;
            }catch(Exception e){
                return "";
            }
        }else{
            try{
                final TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice, tmSerial, androidId;
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
                androidId = "" + android.provider.Settings.Secure.getString(con.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

                // The device ID hash fills the upper 32 bits of the low half and the SIM serial
                // hash the lower 32; an int is sign-extended before the OR, so a negative serial
                // hash sets all upper 32 bits as well.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
                String deviceID = deviceUuid.toString();
                return deviceID;
            }catch(Exception e){
                return "";
            }
        }
    }

    public static boolean isTablet(Context context) {
        // Masks the screen layout with the extra-large size value, so only extra-large screens
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static String getToday() {
        Calendar cal = Calendar.getInstance();
        // Local date in year-month-day form, used as the prefix of the popup URL hashes logged by
        // Parse.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(cal.getTime()).toString();
    }


    public static void setKeyValue(Context con, String key, String value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to storage before returning, unlike apply.
        editor.commit();
    }

    public static void setKeyValue(Context con, String key, int value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setKeyValue(Context con, String key, boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setKeyValue(Context con, String strPrefName, String key, boolean value){
        // Unlike the other overloads, writes to the named private preference file instead of the
        // default one.
        SharedPreferences preferences = con.getSharedPreferences(strPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getKeyValue(Context con, String key){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        return preferences.getString(key, null);
    }

    public static String getKeyValue(Context con, String key, String defaultValue){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        return preferences.getString(key, defaultValue);
    }

    public static Boolean getKeyValue(Context con, String key, boolean defaultValue){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getKeyValue(Context con, String key, int defaultValue){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
        return preferences.getInt(key, defaultValue);
    }

    public static boolean isEmpty(String str){
        // Null and zero-length text count as empty; whitespace does not.
        if(str == null || "".equals(str) || str.length() == 0)
            return true;
        else
            return false;
    }

    public static String getDateTime(long time){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the given epoch milliseconds as local date and time.
        return df.format(new Date(time)).toString();
    }


    public static String encryptHash( String message ) {
        MessageDigest digest=null;
        try{
            digest = java.security.MessageDigest.getInstance("SHA-256");
        }catch(Exception e){
            // Returns null if SHA-256 is unavailable, so a caller concatenating the result would
            // see the text null.
            return null;
        }
        digest.reset();
        try {
            digest.update(message.getBytes("UTF-8"));
            // digest() finishes and resets the object, so the hash returned below comes only from
            // the second digest call, which uses the platform default charset.
            digest.digest();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteData =  digest.digest(message.getBytes());

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, giving a
            // zero-padded pair: byte 0x0a becomes 266, then 10a, then 0a; the 32 SHA-256 bytes
            // give 64 characters.
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Encodes the platform-default bytes of the text, then swaps +, / and = for -, _ and comma;
     * null input gives empty text.
     */
    public static String Base64Encoding(String strData){
        if(strData == null)
            return "";

        try{
            // Base64 변환
            String strBase64 = new String(Base64.encodeBase64(strData.getBytes()));

            // + : -
            // / : _
            // = : ,
            strBase64 = strBase64.replace('+', '-');
            strBase64 = strBase64.replace('/', '_');
            strBase64 = strBase64.replace('=', ',');
            return strBase64;
        }catch(Exception e){
            return "";
        }
    }
}
