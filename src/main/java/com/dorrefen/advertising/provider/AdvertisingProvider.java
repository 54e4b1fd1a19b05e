/*
 * Callers initialize the provider with the host context, request interstitials by location name
 * and detach it again; setEnabled and isEnabled switch it on and off.
 */
package com.dorrefen.advertising.provider;

import com.dorrefen.common.HostContext;

/**
 * An interstitial ad provider that a host attaches with its HostContext.
 */
public interface AdvertisingProvider {

	void initialize(HostContext hostContext);

	boolean isEnabled();

	void setEnabled(boolean enable);

	void requestInterstitial(String location);

	void onDetach(HostContext hostContext);
}
