/*
 * Starts LkXMasActivity, lets its queued work finish, then checks that the advertising id and the
 * limited flag reached both the session and the AppsFlyer tracker's advertising info.
 */
package com.dorrefen.lkxmas.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorrefen.appsflyer.AppsFlyerTracker;
import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.tracking.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {

	@Test
	public void startHandsTheAdvertisingIdToTheTrackersAndTheSession() throws Exception {
		Robolectric.buildActivity(LkXMasActivity.class).setup();
		// setup alone leaves queued main-looper and AsyncTask work unrun. settle runs it, so the
		// asserts see what that work stored.
		Background.settle();

		BkContext context = (BkContext) RuntimeEnvironment.getApplication();
		String adId = context.session.getAdvertisingId();
		assertNotNull(adId);
		// The advertising client in stubs always reports tracking as not limited, so FALSE is
		// expected in both places.
		assertEquals(Boolean.FALSE, context.session.isAdvertisingLimited());
		AppsFlyerTracker appsFlyer = null;
		for (Tracker tracker : context.getTrackers()) {
			if (tracker instanceof AppsFlyerTracker) {
				appsFlyer = (AppsFlyerTracker) tracker;
			}
		}
		Map info = appsFlyer.getAdvertisingInfo();
		assertEquals(adId, info.get("AdId"));
		assertEquals(Boolean.FALSE, info.get("Limited"));
	}
}
