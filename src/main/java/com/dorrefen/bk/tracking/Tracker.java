package com.dorrefen.bk.tracking;

import java.util.Map;

/**
 * An analytics tracker of the app.
 */
public interface Tracker {

	/**
	 * Hands the advertising info over: "AdId" (String) and "Limited" (Boolean).
	 */
	void setAdvertisingInfo(Map info);
}
