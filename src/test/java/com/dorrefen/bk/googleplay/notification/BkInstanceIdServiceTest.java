/*
 * Counts onTokenReady calls through an anonymous subclass to check that a refresh reports
 * readiness only once a token is set.
 */
package com.dorrefen.bk.googleplay.notification;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;

/** BkInstanceIdService is a base that no class of this code extends: a test's own subclass runs it. */
public class BkInstanceIdServiceTest {

	private int ready;

	private final BkInstanceIdService service = new BkInstanceIdService() {
		@Override
		protected void onTokenReady() {
			ready++;
		}
	};

	@After
	public void clearToken() {
		// Resetting the shared instance's token keeps a token set in one test from reaching the
		// next.
		FirebaseInstanceId.getInstance().setToken(null);
	}

	@Test
	public void tokenReadyOnlyOnceATokenExists() {
		service.onTokenRefresh();
		assertEquals(0, ready);
		FirebaseInstanceId.getInstance().setToken("token");
		service.onTokenRefresh();
		assertEquals(1, ready);
	}
}
