/*
 * Lets library parts reach the host's strings, current activity, test-mode setting and intent
 * delivery without depending on its classes.
 */
package com.dorrefen.common;

import android.app.Activity;

/**
 * What a host app hands to its library parts (ad and offer-wall providers).
 */
public interface HostContext {

	String getString(int resId);

	Activity getActivity();

	Settings getSettings();

	IntentDispatcher getIntentDispatcher();

	interface Settings {
		boolean isTestMode();
	}
}
