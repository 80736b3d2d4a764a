/*
 * Saves and reads single values in the private SharedPreferences file "syrorix". The typed put or
 * get method is chosen from the simple class name of the value (for saving) or of the default (for
 * reading). Integer, Boolean, String, Float and Long are handled.
 */
package com.syrorix.xilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	public static void putPreference(Context context, String key, Object value){
		// value must not be null, because getClass is called on it.
		String type = value.getClass().getSimpleName();
		SharedPreferences storge = context.getSharedPreferences("syrorix", context.MODE_PRIVATE);
		SharedPreferences.Editor edit = storge.edit();
		if("Integer".equals(type)){
			edit.putInt(key, (Integer)value);
		}else if("Boolean".equals(type)){
			edit.putBoolean(key, (Boolean)value);
		}else if("String".equals(type)){
			edit.putString(key, (String)value);
		}else if("Float".equals(type)){
			edit.putFloat(key, (Float)value);
		}else if("Long".equals(type)){
			edit.putLong(key, (Long)value);
		}
		// A value of any other type writes nothing, but the commit still runs. commit saves
		// synchronously before returning.
		edit.commit();
	}
	public static Object getPreference(Context context, String key, Object defValue){
		// The default decides the type that is read, so a key saved as a Long must be read with a
		// Long default such as 0L. An Integer default would make SharedPreferences throw
		// ClassCastException.
		String type = defValue.getClass().getSimpleName();
		SharedPreferences storage = context.getSharedPreferences("syrorix", context.MODE_PRIVATE);
		if("Integer".equals(type)){
			return storage.getInt(key, (Integer) defValue);
		}else if("Boolean".equals(type)){
			return storage.getBoolean(key, (Boolean) defValue);
		}else if("String".equals(type)){
			return storage.getString(key, (String) defValue);
		}else if("Float".equals(type)){
			return storage.getFloat(key, (Float) defValue);
		}else if("Long".equals(type)){
			return storage.getLong(key, (Long) defValue);
		}
		// A default of any unsupported type returns null without reading anything.
		return null;
	}
}
