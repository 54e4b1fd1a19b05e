package com.dorrefen.bk.pay;

/**
 * A provider that the activity creates and sets going when it is created.
 */
public interface PaymentProvider {

	/**
	 * Called once from BkActivity.onCreate on the main thread.
	 */
	void onCreate();
}
