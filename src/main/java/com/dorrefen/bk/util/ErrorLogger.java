/*
 * Static wrapper that sends an error with its stack trace to the Android log.
 */
package com.dorrefen.bk.util;

import android.util.Log;

public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void logError(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}
}
