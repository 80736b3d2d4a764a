/*
 * Forwards every read and write to PreferenceUtil, so both classes work on the same stored values.
 */
package com.syrorix.xilin.utils;

import android.content.Context;

/**
 * 偏好设置，存在 PreferenceUtil 的同一个文件里
 */
public class PreferenceUtils {

    public static void putPreference(Context context, String key, Object value) {
        PreferenceUtil.putPreference(context, key, value);
    }

    public static Object getPreference(Context context, String key, Object defValue) {
        return PreferenceUtil.getPreference(context, key, defValue);
    }
}
