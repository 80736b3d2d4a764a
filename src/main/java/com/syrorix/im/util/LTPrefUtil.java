/*
 * Reads and writes single SharedPreferences values by file name and key, using the context held in
 * LTRef. Until that context is set, every get returns the caller's default and every put or remove
 * does nothing, so values written before then are not stored.
 */
package com.syrorix.im.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.syrorix.im.logic.LTRef;

/**
 * SP工具类
 */
public class LTPrefUtil {
	private static boolean isContextInit() {
		return LTRef.getContext() != null;
	}

	public static boolean get(String prefsName, String key, boolean defaultValue) {
		if (!isContextInit()) {
			return defaultValue;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		// The default is also returned when the key is absent; a key stored under a different type
		// makes getBoolean throw ClassCastException.
		return preferences.getBoolean(key, defaultValue);
	}

	public static int get(String prefsName, String key, int defaultValue) {
		if (!isContextInit()) {
			return defaultValue;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		return preferences.getInt(key, defaultValue);
	}

	public static float get(String prefsName, String key, float defaultValue) {
		if (!isContextInit()) {
			return defaultValue;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		return preferences.getFloat(key, defaultValue);
	}

	public static long get(String prefsName, String key, long defaultValue) {
		if (!isContextInit()) {
			return defaultValue;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		return preferences.getLong(key, defaultValue);
	}

	public static String get(String prefsName, String key, String defaultValue) {
		if (!isContextInit()) {
			return defaultValue;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		return preferences.getString(key, defaultValue);
	}

	/**
	 * Opened in MODE_PRIVATE, so only this app sees the file; a put and its matching get must use
	 * the same prefsName.
	 */
	private static SharedPreferences getPreferences(String prefsName) {
		return LTRef.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes to disk synchronously on the calling thread, and its boolean result is not
	 * checked. The annotation suppresses the lint hint to use apply instead.
	 */
	@SuppressLint("ApplySharedPref")
	public static void put(String prefsName, String key, boolean value) {
		if (!isContextInit()) {
			return;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		preferences.edit().putBoolean(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void put(String prefsName, String key, int value) {
		if (!isContextInit()) {
			return;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		preferences.edit().putInt(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void put(String prefsName, String key, float value) {
		if (!isContextInit()) {
			return;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		preferences.edit().putFloat(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void put(String prefsName, String key, long value) {
		if (!isContextInit()) {
			return;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		preferences.edit().putLong(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void put(String prefsName, String key, String value) {
		if (!isContextInit()) {
			return;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		preferences.edit().putString(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void remove(String prefsName, String key) {
		if (!isContextInit()) {
			return;
		}

		SharedPreferences preferences = getPreferences(prefsName);
		preferences.edit().remove(key).commit();
	}
}
