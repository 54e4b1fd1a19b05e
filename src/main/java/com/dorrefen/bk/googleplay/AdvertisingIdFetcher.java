/*
 * Looks the advertising id up once per onCreate on a background executor, then posts the map to
 * the activity's UI thread for whatever listener is set at that moment.
 */
package com.dorrefen.bk.googleplay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dorrefen.bk.pay.PaymentProvider;
import com.dorrefen.bk.util.ErrorLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

import callback.ResultCallback;

/**
 * Fetches the advertising id and its limit flag off the UI thread and hands them to the listener
 * on the UI thread, as a map with "AdId" (String) and "Limited" (Boolean).
 */
public class AdvertisingIdFetcher implements PaymentProvider {

	private final Context context;
	private final Activity activity;
	private ResultCallback adIdListener;

	public AdvertisingIdFetcher(Context context, Activity activity) {
		this.context = context.getApplicationContext();
		this.activity = activity;
	}

	public AdvertisingIdFetcher setAdIdListener(ResultCallback listener) {
		this.adIdListener = listener;
		return this;
	}

	@Override
	public void onCreate() {
		// getAdvertisingIdInfo blocks and must not run on the main thread, so it goes through the
		// AsyncTask executor.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				final Map<String, Object> result = new HashMap<>();
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
					result.put("AdId", info.getId());
					result.put("Limited", info.isLimitAdTrackingEnabled());
				} catch (Exception e) {
					ErrorLogger.logError("AdvertisingIdFetcher", "no advertising id", e);
					// On any failure the error is logged and the listener is never called, so a
					// listener sees only complete results.
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The listener is read on the UI thread when the result arrives, so one
						// set after onCreate but before then still receives it; with none the
						// result is dropped.
						if (adIdListener != null) {
							adIdListener.onResult(result);
						}
					}
				});
			}
		});
	}
}
