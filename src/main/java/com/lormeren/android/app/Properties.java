/*
 * Declares the app's stored settings as PropertyField instances, all kept in one preferences file
 * named by PROPERTY_NAME, with PropFont turning a stored font name into a Typeface and Counter
 * incrementing a stored integer.
 */
package com.lormeren.android.app;

import android.graphics.Typeface;

public class Properties {
	private static String PROPERTY_NAME = "app.property"; 
	
	/**
	 * Stored under the key FONT; the constructor argument is the default value rather than the
	 * key, so FONT's default is "Default".
	 */
	public static class PropFont extends Prop<String>{
		public PropFont(String name) {
			super("FONT",name);
		}
		/**
		 * Falls back to Typeface.DEFAULT before PropertyField.init, while the default name is
		 * stored, for names containing "--", and when loading the asset throws.
		 */
		public Typeface getTypeface(){
			if(getAssets()==null)
				return Typeface.DEFAULT;
			if(haveDefaultValue())
				return Typeface.DEFAULT;
			if(this.get().contains("--"))
				return Typeface.DEFAULT;
			try{
			return Typeface.createFromAsset(getAssets(), "font/"+this.get());
			}catch(Throwable t){
				return Typeface.DEFAULT;
			}
		}
	}
	public static class Counter extends Prop<Integer>{
		public Counter(String name, Integer value) {
			super(name, value);
		}
		/**
		 * Reads, adds one, writes, then reads again; before PropertyField.init the write does
		 * nothing, so this returns the default every time.
		 */
		public Integer count(){
			this.set(this.get()+1);
			return this.get();
		}
	}
	
	protected static class Prop<T> extends PropertyField<T> {
		public Prop(String name, T value) {
			super(PROPERTY_NAME, name, value);
		}
		
	}
	
	public static PropertyField<String> LANGUAGE = new Prop<String>("LANGUAGE","default");
	public static PropertyField<String> LANGUAGE_DISPLAY = new Prop<String>("LANGUAGE_DISPLAY","  ");
	public static PropertyField<Integer> FIRST_TIME = new Prop<Integer>("FIRST_TIME",0);
	
	public static PropFont FONT = new PropFont("Default");
	
}
