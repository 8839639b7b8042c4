package com.sylemex.module.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's language code (Constants.g_strlocale: Locale.toString() form such as "ko",
 * "zh_CN", "zh_TW") to a context. An empty code keeps the system's locale.
 */
public class LocaleHelper {

	private static Locale toLocale(String code) {
		if (CommonUtil.isEmpty(code)) return null;
		String[] parts = code.split("_");
		return parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(code);
	}

	/** Returns a context whose configuration uses the code's locale (for attachBaseContext). */
	public static Context setLocale(Context context, String code) {
		Locale locale = toLocale(code);
		if (locale == null) return context;
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(locale);
		return context.createConfigurationContext(config);
	}

	/** Applies the code's locale to the resources of the given context. */
	public static void onAttach(Context context, String code) {
		Locale locale = toLocale(code);
		if (locale == null) return;
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
