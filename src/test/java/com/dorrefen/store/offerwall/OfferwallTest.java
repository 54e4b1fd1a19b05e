/*
 * Runs Offerwall through an anonymous subclass whose hooks record refresh and fetch calls with the
 * placement title. Its host's only live member is a dispatcher that collects intents. The tests
 * check that refreshAvailability calls onRefresh and broadcasts once, and that a second refresh
 * does nothing while the status is LOADING but starts again after a placement change. They also
 * check that requestOffers fetches with the placement current at each call, and which Placement
 * fields equality uses.
 */
package com.dorrefen.store.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.dorrefen.common.HostContext;
import com.dorrefen.common.IntentDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Offerwall is a base for offer-wall providers that are not part of this code: a test's own subclass runs it. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

	/**
	 * These are instance fields, so each test starts with empty lists.
	 */
	private final List<Intent> dispatched = new ArrayList<>();
	private final List<String> calls = new ArrayList<>();
	/**
	 * The dispatcher only records intents, so the tests read broadcasts from dispatched.
	 */
	private final IntentDispatcher dispatcher = dispatched::add;

	/**
	 * Every member except getIntentDispatcher returns null.
	 */
	private final HostContext host = new HostContext() {
		@Override
		public String getString(int resId) {
			return null;
		}

		@Override
		public Activity getActivity() {
			return null;
		}

		@Override
		public Settings getSettings() {
			return null;
		}

		@Override
		public IntentDispatcher getIntentDispatcher() {
			return dispatcher;
		}
	};

	/**
	 * The first fetch below records an empty title for this initial placement, not ignored.
	 */
	private final Offerwall offerwall = new Offerwall(host, new Offerwall.Placement(1, "ignored")) {
		@Override
		protected void attach(HostContext hostContext) {
		}

		@Override
		protected void onRefresh(HostContext hostContext, Placement placement) {
			calls.add("refresh " + placement.title);
		}

		@Override
		public boolean isAvailable() {
			return false;
		}

		@Override
		protected void fetch(HostContext hostContext, Placement placement) {
			calls.add("fetch " + placement.title);
		}

		@Override
		public int getRewardAmount() {
			return 0;
		}
	};

	@Test
	public void refreshCallsOnRefreshAndBroadcastsThroughTheHost() {
		offerwall.setPlacement(new Offerwall.Placement(2, "Videos"));
		offerwall.refreshAvailability(host);
		assertEquals("[refresh Videos]", calls.toString());
		assertEquals(1, dispatched.size());
		assertEquals("video-availability-intent-filter-name", dispatched.get(0).getAction());
		// The test expects primaryTarget to lead back to the host's own dispatcher.
		assertSame(dispatcher, offerwall.primaryTarget.target.get());

		// the check is in flight: a second refresh starts none, a new placement starts over
		offerwall.refreshAvailability(host);
		assertEquals(Offerwall.AdsAvailability.LOADING, offerwall.getStatus().getAvailability());
		assertEquals(1, dispatched.size());
		// A different placement lets the next refresh call onRefresh again, even though the first
		// check never finished.
		offerwall.setPlacement(new Offerwall.Placement(3, "Surveys"));
		offerwall.refreshAvailability(host);
		assertEquals("[refresh Videos, refresh Surveys]", calls.toString());
	}

	@Test
	public void offersAreFetchedWithTheCurrentPlacement() {
		offerwall.requestOffers(host);
		offerwall.setPlacement(new Offerwall.Placement(2, "Videos"));
		offerwall.requestOffers(host);
		offerwall.setPlacement(new Offerwall.Placement(3, "Surveys"));
		offerwall.requestOffers(host);
		// The empty first title leaves fetch followed by a bare space.
		assertEquals("[fetch , fetch Videos, fetch Surveys]", calls.toString());
	}

	@Test
	public void placementsEqualByKindTitleSubtitleAndRank() {
		// In the equal pair only the last two arguments differ, while changing the third makes the
		// placements unequal. So the URL and the last number are left out of equals and hashCode.
		Offerwall.Placement placement = new Offerwall.Placement(2, "sub", 1, "Videos", "http://a", 5);
		assertEquals(placement, new Offerwall.Placement(2, "sub", 1, "Videos", "http://b", 7));
		assertEquals(placement.hashCode(), new Offerwall.Placement(2, "sub", 1, "Videos", "http://b", 7).hashCode());
		assertNotEquals(placement, new Offerwall.Placement(2, "sub", 2, "Videos", "http://a", 5));
		// The two-argument form is not equal to the full form, even with the same first argument
		// and title.
		assertNotEquals(placement, new Offerwall.Placement(2, "Videos"));
		assertEquals("Videos", new Offerwall.Placement(2, "Videos").title);
	}
}
