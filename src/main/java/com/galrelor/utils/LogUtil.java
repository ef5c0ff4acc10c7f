/*
 * Thin wrapper over android.util.Log that prints only after setDebug(true); the flag starts false.
 */
package com.galrelor.utils;

import android.util.Log;

/**
 * The SDK's log: silent unless debug is set.
 */
public class LogUtil {
	private static boolean sDebug;

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void i(String tag, String msg) {
		if (sDebug) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (sDebug) {
			Log.d(tag, msg);
		}
	}
}
