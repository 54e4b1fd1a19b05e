/*
 * Base Application of the game; on process start it has the subclass fill its animation and map
 * configuration fields, then creates the typeface manager and the purchase helper, registers the
 * notification channel on Android O and later, and finally starts InitService with the action
 * "init". Everything that reads getAnimations, getPurchaseHelper or the channel relies on onCreate
 * having run first. The static lookups let activities, views and services reach this object from
 * any Context.
 */
package com.dorrefen.bk;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrefen.bk.ext.TypefaceManager;
import com.dorrefen.bk.model.BkSession;
import com.dorrefen.bk.model.habitat.AnimationConfig;
import com.dorrefen.bk.pay.PurchaseHelper;
import com.dorrefen.bk.service.InitService;
import com.dorrefen.bk.tracking.Trackers;

import java.util.List;
import java.util.Map;

/**
 * The application of a game client. Its start fills the habitat's animations and map configs and
 * starts the InitService.
 */
public abstract class BkContext extends Application {

	private static final String NOTIFICATION_CHANNEL_ID = "bk_notifications";

	public final BkSession session = new BkSession();
	private final Trackers trackers = new Trackers();
	private TypefaceManager typefaceManager;
	private PurchaseHelper purchaseHelper;

	protected List<AnimationConfig> animations;
	protected Map<?, ?> animationGroups;
	protected Map<?, ?> firstMapConfigs;
	protected Map<?, ?> secondMapConfigs;

	/**
	 * Returns null rather than throwing when the application is of another class.
	 */
	public static BkContext from(Application application) {
		return application instanceof BkContext ? (BkContext) application : null;
	}

	public static BkContext fromContext(Context context) {
		// Going through getApplicationContext lets an activity or view context be passed in.
		Context application = context.getApplicationContext();
		return application instanceof BkContext ? (BkContext) application : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The subclass initializers run first so the animation list exists before any activity
		// builds its HabitatView.
		initAnimations();
		initFirstMap();
		initSecondMap();
		typefaceManager = new TypefaceManager();
		purchaseHelper = new PurchaseHelper(this);
		// Notification channels exist only from API 26; older versions need none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, getString(R.string.client_name), NotificationManager.IMPORTANCE_LOW));
		}
		// Started last, so the purchase helper and the channel already exist when the service
		// starts.
		startService(new Intent(this, InitService.class).setAction("init"));
	}

	protected abstract void initAnimations();

	protected abstract void initFirstMap();

	protected abstract void initSecondMap();

	public abstract int getPrimaryCurrencyName();

	public abstract int getSecondaryCurrencyName();

	public abstract String getPreferencePrefix();

	public abstract Class<?> getActivityClass();

	public List<AnimationConfig> getAnimations() {
		return animations;
	}

	public Trackers getTrackers() {
		return trackers;
	}

	public TypefaceManager getTypefaceManager() {
		return typefaceManager;
	}

	public PurchaseHelper getPurchaseHelper() {
		return purchaseHelper;
	}

	public String getNotificationChannelId() {
		return NOTIFICATION_CHANNEL_ID;
	}
}
