/*
 * Declares one static native method taking an int token.
 */
package com.velbedor;

public class ShopHandler {
	// implemented in the game's native library cocos2dcpp
	public static native void nativeBuySuccess(int token);
}
