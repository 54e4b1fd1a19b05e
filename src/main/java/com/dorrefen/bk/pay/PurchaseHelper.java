/*
 * Creates the store and binds it at construction. Work handed to executeWhenReady before the bind
 * callback fires waits in a list and runs in the order it was added once the callback fires.
 */
package com.dorrefen.bk.pay;

import android.content.Context;

import org.onepf.oms.appstore.googleUtils.StandInStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the store's billing service and runs work once billing is ready.
 */
public class PurchaseHelper {

	public interface PurchaseListener {
		void onPurchaseSuccess(org.onepf.oms.appstore.googleUtils.e result, org.onepf.oms.appstore.googleUtils.g purchase);

		void onFailure(String error);

		void onCancel();
	}

	/**
	 * Package-private so PurchaseFlow and PurchaseSetup use the store directly.
	 */
	final StandInStore store;
	private final List<Runnable> waiting = new ArrayList<>();
	private boolean ready;

	public PurchaseHelper(Context context) {
		store = new StandInStore(context);
		store.bind(new Runnable() {
			@Override
			public void run() {
				ready = true;
				for (Runnable runnable : waiting) {
					runnable.run();
				}
				// Cleared after running so queued work runs only once.
				waiting.clear();
			}
		});
	}

	/**
	 * Runs the runnable now when billing is ready, else once it is (on the main thread).
	 */
	public void executeWhenReady(Runnable runnable) {
		if (ready) {
			runnable.run();
		} else {
			waiting.add(runnable);
		}
	}
}
