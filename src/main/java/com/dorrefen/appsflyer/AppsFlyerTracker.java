/*
 * Tracker that only stores the advertising map it receives, so getAdvertisingInfo returns the
 * latest map, or null before any arrives.
 */
package com.dorrefen.appsflyer;

import com.dorrefen.bk.tracking.Tracker;

import java.util.Map;

/**
 * The AppsFlyer tracker; it keeps the advertising info it is handed.
 */
public class AppsFlyerTracker implements Tracker {

	private Map advertisingInfo;

	@Override
	public void setAdvertisingInfo(Map info) {
		advertisingInfo = info;
	}

	public Map getAdvertisingInfo() {
		return advertisingInfo;
	}
}
