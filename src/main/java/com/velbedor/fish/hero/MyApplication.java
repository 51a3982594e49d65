/*
 * Application subclass that loads the megjb native library when the app process creates it.
 */
package com.velbedor.fish.hero;

import android.app.Application;

public class MyApplication extends Application{
	public MyApplication(){
	}
	public void onCreate(){
		System.loadLibrary("megjb");
	}

}
