/*
 * Wraps one typed key in a private SharedPreferences file, reading and writing it through a
 * Context that all fields share. PropertyField.init must run before anything is saved: until then
 * get returns the default and set does nothing. The runtime type of the default value chooses the
 * typed getter that reads the key. set chooses its putter from the type of the value being
 * written.
 */
package com.lormeren.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;

public abstract class PropertyField<T> {
	
	private String propertyFileName = null;
	private String name;
	
	/**
	 * Static, so a single init call serves every field in every preferences file.
	 */
	private static Context context;
	
	private T defaultValue;
	
	protected PropertyField(String propertyFileName, String name, T defaultValue) {
		this.propertyFileName = propertyFileName;
		this.name = name;
		this.defaultValue = defaultValue;
	}
	
	public static final void init(Context context){
		PropertyField.context = context;
	}
	
	protected AssetManager getAssets(){
		if(context ==null)
			return null;
		return context.getAssets();
	}
	
	public void set(T value){
		if(context ==null)
			return;
		SharedPreferences preference = context.getSharedPreferences(propertyFileName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// A null value deletes the key, so the next get returns the default.
		if (value == null) {
			editor.remove(name);
		} else if (value instanceof Float) {
			editor.putFloat(name, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(name, (Integer) value);
		} else if (value instanceof String) {
			editor.putString(name, (String) value);
		} else if (value instanceof Long) {
			editor.putLong(name, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(name, (Boolean) value);
		}
		// A value of any type besides the five handled adds no change before this commit.
		editor.commit();
		
	}
	
	public T get(){
		if(context ==null)
			return defaultValue;
		SharedPreferences preference = context.getSharedPreferences(propertyFileName, Context.MODE_PRIVATE);
		Object result = null;
		// Example: a default of 0 is an Integer, so getInt is used; a default of any other type
		// leaves result null.
		if (defaultValue instanceof Float) {
			result = preference.getFloat(name, (Float) defaultValue);
		} else if (defaultValue instanceof Integer) {
			result = preference.getInt(name, (Integer) defaultValue);
		} else if (defaultValue instanceof String) {
			result = preference.getString(name, (String) defaultValue);
		} else if (defaultValue instanceof Long) {
			result = preference.getLong(name, (Long) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			result = preference.getBoolean(name, (Boolean) defaultValue);
		}
		return (T) result;
	}
	
	public T getDefaultValue(){
		return defaultValue;
	}
	
	public boolean haveDefaultValue(){
		// Compares against the stored value, so a key that was written back to its default also
		// counts as default.
		return defaultValue.equals(this.get());
	}
}
