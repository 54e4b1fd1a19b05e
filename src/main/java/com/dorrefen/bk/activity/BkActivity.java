/*
 * Base activity that fills its window with a HabitatView, starts the provider from
 * createAdIdHandler, and is DialogManager's target only while resumed.
 */
package com.dorrefen.bk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.events.DialogManager;
import com.dorrefen.bk.pay.PaymentProvider;
import com.dorrefen.bk.view.HabitatView;

/**
 * The game's activity: shows the habitat and the queued dialogs.
 */
public abstract class BkActivity extends Activity {

	public BkContext getBkContext() {
		// Throws ClassCastException if the application is not a BkContext.
		return (BkContext) getApplication();
	}

	public abstract Class<?> getActivityClass();

	public abstract PaymentProvider createAdIdHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new HabitatView(this));
		createAdIdHandler().onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DialogManager.queue.attach(this);
	}

	@Override
	protected void onPause() {
		// Detaching before super.onPause keeps dialogs off an activity leaving the foreground.
		DialogManager.queue.detach(this);
		super.onPause();
	}
}
