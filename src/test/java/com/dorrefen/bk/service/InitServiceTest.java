/*
 * Robolectric tests of InitService as the app starts it. They cover the start intent, the
 * foreground notification when nothing is pending, consuming a pending purchase into one
 * non-cancelable dialog, holding that dialog until an activity is resumed, and logging a null
 * intent.
 */
package com.dorrefen.bk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.dorrefen.lkxmas.googleplay.LkXMasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.appstore.googleUtils.StandInStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import testutil.Background;

@RunWith(RobolectricTestRunner.class)
public class InitServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/**
	 * Builds the service with the "init" intent and delivers one start command with id 1;
	 * Background.settle runs before any result is checked.
	 */
	private ServiceController<InitService> startInit() throws InterruptedException {
		ServiceController<InitService> service = Robolectric.buildService(InitService.class, new Intent("init"))
				.create().startCommand(0, 1);
		Background.settle();
		return service;
	}

	@Test
	public void appStartStartsTheServiceWithInit() {
		// BkContext.onCreate already started the service when the test application was created, so
		// its intent is waiting among the started services.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(InitService.class.getName(), started.getComponent().getClassName());
		assertEquals("init", started.getAction());
	}

	@Test
	public void unpaidStorePostsTheNotificationAndNoDialog() throws Exception {
		// An activity is set up first, which also attaches it to DialogManager when it resumes.
		Robolectric.buildActivity(LkXMasActivity.class).setup();
		ServiceController<InitService> service = startInit();
		assertEquals(993, shadowOf(service.get()).getLastForegroundNotificationId());
		assertNotNull(shadowOf(notifications).getNotification(993));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		service.destroy();
		// Destroying the service removes its notification.
		assertNull(shadowOf(notifications).getNotification(993));
	}

	@Test
	public void pendingPurchaseIsConsumedOnceAndShowsTheGoldDialog() throws Exception {
		// The store is seeded with one pending purchase before the service runs.
		StandInStore.addPendingPurchase(app, "gold_pack");
		Robolectric.buildActivity(LkXMasActivity.class).setup();
		startInit();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		assertEquals("Gold", shadowOf(dialog).getTitle().toString());
		assertEquals("Your gold purchase was successful.", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertFalse(shadowOf(dialog).isCancelable());

		// A second run finds nothing pending, so no further dialog appears.
		startInit();
		assertEquals("consumed once", 1, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void dialogWaitsForAResumedActivity() throws Exception {
		StandInStore.addPendingPurchase(app, "gold_pack");
		// The paused activity has detached from DialogManager, so the dialog stays queued until
		// resume attaches the activity again.
		ActivityController<LkXMasActivity> activity = Robolectric.buildActivity(LkXMasActivity.class).setup().pause();
		startInit();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.resume();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void nullIntentIsLogged() {
		// onStartCommand is called directly with a null intent, as a started service can receive
		// after a restart.
		Robolectric.buildService(InitService.class).create().get().onStartCommand(null, 0, 1);
		assertEquals("null intent", ShadowLog.getLogsForTag("InitService").get(0).msg);
	}
}
