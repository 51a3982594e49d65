/*
 * Declares one static native method with no arguments.
 */
package com.velbedor;

public class Utils {
	// implemented in the game's native library cocos2dcpp
	public static native void nativeSaveDataAndExit();
}
