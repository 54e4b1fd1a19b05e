/*
 * AsyncTask wrapper that calls a PurchaseSetup's run in the background and its finish on the UI
 * thread once run has returned.
 */
package com.dorrefen.bk.ext;

import android.os.AsyncTask;

import com.dorrefen.bk.pay.PurchaseSetup;

/**
 * Runs a PurchaseSetup off the UI thread, then its listener on the UI thread.
 */
public class PurchaseTask extends AsyncTask<Void, Void, Void> {

	private final PurchaseSetup setup;

	public PurchaseTask(PurchaseSetup setup) {
		this.setup = setup;
	}

	@Override
	protected Void doInBackground(Void... params) {
		setup.run();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		setup.finish();
	}
}
