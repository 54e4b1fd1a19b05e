/*
 * Split in two so PurchaseTask can run the store setup in the background and notify the listener
 * on the UI thread.
 */
package com.dorrefen.bk.pay;

import com.dorrefen.bk.BkContext;

/**
 * Sets billing up; run() goes off the UI thread, finish() on it afterwards.
 */
public class PurchaseSetup {

	public interface SetupListener {
		void onSetupFinished();
	}

	private final BkContext context;
	private final SetupListener listener;

	public PurchaseSetup(BkContext context, SetupListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void run() {
		// Needs BkContext.onCreate to have run, since the purchase helper is created there.
		context.getPurchaseHelper().store.startSetup();
	}

	public void finish() {
		listener.onSetupFinished();
	}
}
