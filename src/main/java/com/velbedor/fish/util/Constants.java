/*
 * Carrier channels; tests expect NONE for unknown or missing SIM operators.
 */
package com.velbedor.fish.util;

public class Constants {
	public enum Channel {
		NONE, CMCC, UNICOM, TELECOM
	}
}
