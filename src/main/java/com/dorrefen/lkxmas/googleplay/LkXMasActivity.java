/*
 * An activity that fetches the advertising id and passes the result both to the trackers and to
 * the session.
 */
package com.dorrefen.lkxmas.googleplay;

import com.dorrefen.bk.activity.BkActivity;
import com.dorrefen.bk.googleplay.AdvertisingIdFetcher;
import com.dorrefen.bk.pay.PaymentProvider;

import java.util.Map;

import callback.ResultCallback;

public class LkXMasActivity extends BkActivity{

	@Override
	public PaymentProvider createAdIdHandler() {
		PaymentProvider adIdFetcher = new AdvertisingIdFetcher(this, this)
		.setAdIdListener(new ResultCallback() {
			@Override
			public void onResult(Map result) {
				getBkContext().getTrackers().setAdvertisingInfo(result);
				// Expects AdId as a String and Limited as a Boolean; any other type in either
				// entry throws a ClassCastException.
				getBkContext().session.setAdvertisingId((String) result.get("AdId"),(Boolean) result.get("Limited"),LkXMasActivity.this);
			}
		});
		return adIdFetcher;
	}

	@Override
	public Class<?> getActivityClass() {
		return LkXMasActivity.class;
	}
}
