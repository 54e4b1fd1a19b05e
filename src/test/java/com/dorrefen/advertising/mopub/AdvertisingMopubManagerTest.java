/*
 * Robolectric tests of AdvertisingMopubManager with a host built around a real activity. They
 * cover the ad unit per location on phone and tablet, the Test location only in test mode, loading
 * and showing on the main looper, the hold after a shown ad, and how disabling, detaching and
 * callbacks for foreign interstitials tear ads down. Outcomes are read from the manager's log
 * messages, so changing their wording breaks these tests.
 */
package com.dorrefen.advertising.mopub;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorrefen.common.HostContext;
import com.dorrefen.common.IntentDispatcher;
import com.mopub.mobileads.AmazonInterstitial;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingMopubManagerTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AdvertisingMopubManager manager = new AdvertisingMopubManager();

	private HostContext host(final boolean testMode) {
		return new HostContext() {
			@Override
			public String getString(int resId) {
				return activity.getString(resId);
			}

			@Override
			public Activity getActivity() {
				return activity;
			}

			@Override
			public Settings getSettings() {
				// Settings has one method, so a lambda returning testMode implements it.
				return () -> testMode;
			}

			@Override
			public IntentDispatcher getIntentDispatcher() {
				return null;
			}
		};
	}

	private Map<?, ?> locations() throws Exception {
		Field field = AdvertisingMopubManager.class.getDeclaredField("locations");
		field.setAccessible(true);
		// The private field is read by reflection and copied into a TreeMap so toString lists the
		// locations sorted by key, whatever the field's map order.
		return new TreeMap<>((Map<?, ?>) field.get(manager));
	}

	private static List<String> log() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdvertisingMopubManager.class.getName())) {
			// Messages starting with "Attempting" are dropped so the assertions see only load and
			// show outcomes.
			if (!item.msg.startsWith("Attempting")) {
				messages.add(item.msg);
			}
		}
		return messages;
	}

	private void request(String location) {
		manager.requestInterstitial(location);
		// Idling the main looper runs the work that requestInterstitial posts, so the outcome is
		// logged before the caller checks.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void phoneLocationsWithTestOnlyInTestMode() throws Exception {
		manager.initialize(host(false));
		assertEquals("placeholder-amazon-app-id", AmazonInterstitial.amazonAppId);
		assertEquals("{Castle=placeholder-castle-phone, Map=placeholder-map-phone, Message=placeholder-message-phone}",
				locations().toString());
		// Initializing the same manager again in test mode adds the Test location.
		manager.initialize(host(true));
		assertEquals("placeholder-test-phone", locations().get("Test"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletLocations() throws Exception {
		manager.initialize(host(true));
		assertEquals("{Castle=placeholder-castle-tablet, Map=placeholder-map-tablet, Message=placeholder-message-tablet, "
				+ "Test=placeholder-test-tablet}", locations().toString());
	}

	@Test
	public void castleLoadsAndShowsThenTheCooldownHoldsTheNextAd() {
		manager.initialize(host(false));
		manager.requestInterstitial("Castle");
		// Nothing is logged before the looper runs, so the request is posted rather than handled
		// inline.
		assertEquals("loads first", 0, log().size());
		shadowOf(getMainLooper()).idle();
		assertEquals("[Loaded 'Castle', Ad 'Castle' shown]", log().toString());

		request("Castle");
		request("Map");
		request("Test");
		// After a shown ad, later requests for known, test and unknown locations all log nothing.
		request("Nowhere");
		assertEquals("[Loaded 'Castle', Ad 'Castle' shown]", log().toString());
	}

	@Test
	public void testLocationSkipsTheCooldownInTestMode() {
		manager.initialize(host(true));
		request("Test");
		// In test mode the Test location is exempt from the hold, so both requests load and show.
		request("Test");
		assertEquals("[Loaded 'Test', Ad 'Test' shown, Loaded 'Test', Ad 'Test' shown]", log().toString());
	}

	@Test
	public void disablingAndDetachingDestroyTheInterstitials() {
		manager.initialize(host(false));
		manager.requestInterstitial("Castle");
		manager.setEnabled(false);
		assertFalse(manager.isEnabled());
		request("Map");
		assertEquals("[]", log().toString());

		manager.setEnabled(true);
		manager.requestInterstitial("Message");
		// onDetach drops the pending request but leaves the enabled flag as it was.
		manager.onDetach(host(false));
		shadowOf(getMainLooper()).idle();
		assertEquals("[]", log().toString());
		assertTrue(manager.isEnabled());
	}

	private void requestFromAnotherThread(String location) throws InterruptedException {
		// The request comes from a worker thread, and join makes sure it was queued before the
		// next step.
		Thread thread = new Thread(() -> manager.requestInterstitial(location));
		thread.start();
		thread.join();
	}

	@Test
	public void aRequestQueuedBeforeDisablingOrDetachingIsDropped() throws InterruptedException {
		manager.initialize(host(false));
		requestFromAnotherThread("Castle");
		manager.setEnabled(false);
		shadowOf(getMainLooper()).idle();
		assertEquals("[]", log().toString());

		manager.setEnabled(true);
		requestFromAnotherThread("Map");
		manager.onDetach(host(false));
		shadowOf(getMainLooper()).idle();
		assertEquals("[]", log().toString());
	}

	@Test
	public void callbackOfAnInterstitialItDoesNotHoldDestroysIt() {
		manager.initialize(host(false));
		MoPubInterstitial foreign = new MoPubInterstitial(activity, "other");
		foreign.load();
		shadowOf(getMainLooper()).idle();
		assertTrue(foreign.isReady());
		// The interstitial was loaded outside the manager; the callback destroys it, so isReady
		// turns false.
		manager.onInterstitialClicked(foreign);
		assertFalse(foreign.isReady());
	}
}
