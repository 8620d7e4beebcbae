/*
 * Passes error messages straight to android.util.Log.e.
 */
package com.lantavik.utils;

public final class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
