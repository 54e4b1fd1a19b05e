/*
 * Holds the session's advertising id and limit flag; both read null until setAdvertisingId is
 * first called.
 */
package com.dorrefen.bk.model;

import android.app.Activity;

/**
 * The player's session.
 */
public class BkSession {

	private String advertisingId;
	private Boolean advertisingLimited;

	public void setAdvertisingId(String adId, Boolean limited, Activity activity) {
		advertisingId = adId;
		advertisingLimited = limited;
	}

	public String getAdvertisingId() {
		return advertisingId;
	}

	public Boolean isAdvertisingLimited() {
		return advertisingLimited;
	}
}
