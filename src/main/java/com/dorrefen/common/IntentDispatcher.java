/*
 * Single-method callback through which library parts hand intents to the host.
 */
package com.dorrefen.common;

import android.content.Intent;

/**
 * Delivers intents within the host app.
 */
public interface IntentDispatcher {

	void dispatch(Intent intent);
}
