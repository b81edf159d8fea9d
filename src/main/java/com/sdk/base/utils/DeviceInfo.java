/*
 * Static helpers that gather device, app, network, locale and time-zone facts. Conversion data and
 * the network type live in static fields; initNetworkType registers a connectivity receiver once,
 * and that receiver keeps the network type current. The device ID, UUID and af_id are read from
 * the "deviceInfo" SharedPreferences, and the UUID and af_id are also written there, so later
 * calls return the stored value. getDeviceId reads the "deviceId" key that GidManager writes and
 * falls back to the Android ID until that key exists.
 */
package com.sdk.base.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sdk.base.decorate.AfDecorate;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class DeviceInfo {

	private DeviceInfo(){}

	@Deprecated
	public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * 转化数据
	 */
	private static JSONObject conversionData = new JSONObject();
	/**
	 * Null keeps the current data; otherwise the caller's object itself is stored, so later
	 * changes to it show through getConversionData.
	 */
	public static void setConversionData(JSONObject conversionData){
		if(conversionData == null){
			return;
		}
		DeviceInfo.conversionData = conversionData;
	}
	/**
	 * A null or empty map is ignored, and a failure while building the JSONObject is printed with
	 * the previous data kept.
	 */
	public static void setConversionData(Map<String, Object> conversionData){
		if(conversionData != null && conversionData.size() > 0){
			try {
				DeviceInfo.conversionData = new JSONObject(conversionData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Starts as an empty JSONObject, so callers get an object even before any set call.
	 */
	public static JSONObject getConversionData() {
		return conversionData;
	}

	/**
	 * 初始化网络链接状态广播
	 * @param ctx
	 */
	private static IntentFilter intentFilter;
	/**
	 * The non-null filter marks that registration is done, and the lock stops two callers from
	 * both registering. The type is read right away, so getNetworkType() has a value before the
	 * first broadcast arrives.
	 */
	public static synchronized void initNetworkType(final Context ctx) {
		if(intentFilter != null)return;
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		networkType = getNetworkType(ctx);
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				networkType = getNetworkType(context);
			}
		}, intentFilter);
	}

	/**
	 * 网络类型
	 */
	private static String networkType = "";
	/**
	 * Empty until initNetworkType runs, then "wifi", "mobile" or "" as computed by
	 * getNetworkType(Context).
	 */
	public static String getNetworkType() {
		return networkType;
	}

	/**
	 * 应用包名
	 * @param ctx
	 * @return
	 */
	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	/**
	 * app版本
	 * @param ctx
	 * @return
	 */
	public static String getAppVer(Context ctx) {
		// Any failure in the package lookup gives "".
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					DeviceInfo.getPackageName(ctx), PackageManager.GET_ACTIVITIES);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 时间格式
	 * @param date
	 * @return
	 */
	public static String timeFormat(Date date) {
		// Uses the default time zone. The year is padded to four digits and month through second
		// to two, the milliseconds to three.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so January (0) prints as 01.
		int month = calendar.get(Calendar.MONTH) + 1;
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int mil = calendar.get(Calendar.MILLISECOND);
		StringBuilder sb = new StringBuilder();
		// Year 987 gets one zero ("0987"), 42 gets two ("0042") and 7 gets three ("0007").
		if (1000 > year) {
			sb.append("0");
			if (100 > year) {
				sb.append("0");
				if (10 > year) {
					sb.append("0");
				}
			}
		}
		sb.append(year);
		sb.append("-");
		if (10 > month) {
			sb.append("0");
		}
		sb.append(month);
		sb.append("-");
		if (10 > dayOfMonth) {
			sb.append("0");
		}
		sb.append(dayOfMonth);
		sb.append(" ");
		if (10 > hourOfDay) {
			sb.append("0");
		}
		sb.append(hourOfDay);
		sb.append(":");
		if (10 > minute) {
			sb.append("0");
		}
		sb.append(minute);
		sb.append(":");
		if (10 > second) {
			sb.append("0");
		}
		sb.append(second);
		sb.append(".");
		// Milliseconds are padded to three digits, so 7 ms prints ".007".
		if (100 > mil) {
			sb.append(10 > mil ? "00" : "0");
		}
		sb.append(mil);
		return sb.toString();
	}

	/**
	 * 应用程序名称
	 * @param ct
	 * @return
	 */
	public static String getAppName(Context ct) {
		PackageManager packageManager = ct.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					DeviceInfo.getPackageName(ct), PackageManager.GET_ACTIVITIES);
			// The label is looked up as a resource ID; a labelRes of 0 makes getString throw,
			// which ends in the "" return.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return ct.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 判断网络类型
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is checked, and a connecting state counts as true, unlike
		// isWifiConnected, which also accepts Ethernet and needs a full connection.
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * 操作系统版本*
	 *
	 * @return
	 */
	public static String getOsVer() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 国家*
	 *
	 * @return
	 */
	public static String getCountry(Context context) {
		// Tries the SIM country, then the configuration locale's country, then the default
		// locale's; the result can still be "".
		String countryIso = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null){
				countryIso = telephonyManager.getSimCountryIso();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(countryIso == null || countryIso.isEmpty()){
			countryIso = context.getResources().getConfiguration().locale.getCountry();
		}
		if(countryIso == null || countryIso.isEmpty()){
			countryIso = Locale.getDefault().getCountry();
		}
		return countryIso;
	}

	/** 获得android 系统版本 **/
	public static String getSystemVer() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns the advertising ID if GidManager has stored one. Otherwise it returns the Android ID
	 * without saving it, so it is read again on each call until the key appears.
	 */
	public static String getDeviceId(Context context) {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(
						"deviceInfo",
						Context.MODE_PRIVATE);
		String deviceId = sharedPreferences.getString(
				"deviceId", "");
		if(deviceId != null && !deviceId.isEmpty()){
			DebugLog.i("getDeviceId", String.format("缓存的deviceId %s",deviceId));
			return deviceId;
		}
		DebugLog.i("getDeviceId", "获取deviceId");

		return DeviceInfo.getAndroidID(context);
	}

	public static String getNetworkType(Context context) {
		// "wifi" also covers Ethernet, because isWifiConnected accepts both types; any other
		// available network is "mobile", and no network gives "".
		return (isNetworkConnected(context)) ? (isWifiConnected(context) ? "wifi" : "mobile")
				: "";
	}

	/** 获得android 网络类型 **/
	public static int getNetworkClass(Context ctx) {
		// 0 means no network info (none active or permission missing), 1 means Wi-Fi or Ethernet,
		// 2 means another type with no telephony service, and 3 means another type with a
		// telephony service.
		NetworkInfo networkInfo = getNetworkInfo(ctx);
		if (networkInfo == null) {
			return 0;
		}
		int type = networkInfo.getType();
		if (type == ConnectivityManager.TYPE_WIFI
				|| type == ConnectivityManager.TYPE_ETHERNET) {
			return 1;
		}
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return 2;
		}
		return 3;
	}

	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			// Counts an available network, not only a connected one; no active network gives
			// false.
			return info.isAvailable();
		}

		return false;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo networkInfo = getNetworkInfo(context);
		if (networkInfo == null) {
			return false;
		}
		int type = networkInfo.getType();
		if (type == ConnectivityManager.TYPE_WIFI
				|| type == ConnectivityManager.TYPE_ETHERNET) {
			return networkInfo.isConnected();
		}
		return false;
	}

	/**
	 * A null context or, on Android 6.0 and later, a missing ACCESS_NETWORK_STATE grant gives
	 * null, which callers treat as no network.
	 */
	private static NetworkInfo getNetworkInfo(Context ctx) {
		if (ctx == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ctx.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
		}
		return ((ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	/**
	 * 基于时间戳和随机数生成的唯一ID
	 * @param context
	 * @return
	 */
	public synchronized static String UUID(Context context) {
		// Synchronized so two first calls cannot each create and save a different ID. The format
		// is milliseconds, "-", then the absolute value of a random long, for example "12345-678".
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"deviceInfo",
				Context.MODE_PRIVATE);
		String uuid = sharedPreferences.getString("uuid", "");

		if(uuid == null || uuid.isEmpty()){
			new File(context.getFilesDir(), "AF_INSTALLATION").exists();
			uuid = System.currentTimeMillis() + "-" +Math.abs(new SecureRandom().nextLong());
			// commit writes synchronously, so the value is stored before it is returned.
			sharedPreferences.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * af_id，首次获取后缓存到本地
	 * @param context
	 * @return
	 */
	public static String getAfId(Context context) {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(
						"deviceInfo",
						Context.MODE_PRIVATE);
		String af_id = sharedPreferences.getString("af_id", "");
        // An empty stored value calls AfDecorate.getAfId and saves its result; if that result is
        // empty too, the next call asks again.
        if(af_id == null || af_id.isEmpty()){
            af_id = AfDecorate.getAfId(context);
            sharedPreferences.edit().putString("af_id", af_id).commit();
        }
		return af_id;
	}

	// 时区
	public static String getCliTimeZone() {
		// The raw offset ignores daylight saving. Example: -18000000 ms gives "-", 300 minutes, 5
		// h 0 min and "GMT-05:00"; 19800000 ms gives "GMT+05:30".
		int rawOffset = TimeZone.getDefault().getRawOffset();

		String flag = "+";
		if (rawOffset < 0)
			flag = "-";

		rawOffset = Math.abs(rawOffset);

		int totalMinutes = rawOffset / 1000 / 60;
		int hours = totalMinutes / 60;
		int minutes = totalMinutes % 60;

		String tz = "";

		if (hours > 9) {
			tz += hours;
		} else {
			tz += "0" + hours;
		}

		tz += ":";

		if (minutes > 9) {
			tz += minutes;
		} else {
			tz += "0" + minutes;
		}

		return "GMT" + flag + tz;
	}

	public static String getAndroidID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// A null ANDROID_ID is replaced by a fixed sixteen-character string of '0', so callers
		// always get a non-null value.
		if (androidId == null) {
			androidId = "0000000000000000";
		}
		return androidId;
	}

	/** 获得国家/地区 **/
	public static String getLocal(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		// With no country, the fallback is the whole default locale string, such as "en_US", so
		// the format of the result varies.
		if(country == null || country.isEmpty()){
			country = Locale.getDefault().toString();
		}
		return country;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getPlatform() {
		return "android";
	}
}
