/*
 * Configures a seasonal game context. It adds an AppsFlyer tracker at construction, returns the
 * currency name strings, and overrides the animation and map init methods to fill the inherited
 * fields.
 */
package com.dorrefen.lkxmas;

import com.dorrefen.appsflyer.AppsFlyerTracker;
import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.model.habitat.AnimationConfig;
import com.dorrefen.bk.model.habitat.AnimationConfig.Position;

import app.habitat.animation.ParticleConfig;
import app.habitat.animation.ScrollConfig;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AbstractLkXContext extends BkContext {

	public AbstractLkXContext() {

		super();

		// The tracker is added after super() returns, so it follows any trackers the base
		// constructor registers.
		getTrackers().add(new AppsFlyerTracker());
	}

	@Override
	public int getPrimaryCurrencyName() {
		return R.string.copper;
	}

	@Override
	public int getSecondaryCurrencyName() {
		return R.string.silver;
	}

	@Override
	protected void initAnimations() {
		// Positioned entries take x, y coordinates. presents_santa appears twice at two positions,
		// and the list keeps the order in which entries are added.
		animations = new ArrayList<>();

		// x, y;
		animations.add(new AnimationConfig(R.anim.drizzlingsnow, new Position(229, 253), 0));
		animations.add(new AnimationConfig(R.anim.fallingsnow, new Position(106, 346), 0));
		animations.add(new AnimationConfig(R.anim.santa, new Position(206, 757), 0));
		animations.add(new AnimationConfig(R.anim.snowball_fight, new Position(262, 857), 0));
		animations.add(new AnimationConfig(R.anim.lumberjack, new Position(460, 879), 0));
		animations.add(new AnimationConfig(R.anim.presents_santa, new Position(420, 516), 0));
		animations.add(new AnimationConfig(R.anim.presents_santa, new Position(269, 636), 0));
		animations.add(new AnimationConfig(R.anim.smoke, new Position(231, 760), 0));

		animations.add(new ParticleConfig(R.anim.snowflakes, 0, 150));
		animations.add(new ScrollConfig(R.anim.flying_santa, 0, -1, 765, false));

		animations.add(new AnimationConfig(R.anim.firetree, new Position(248, 451), 0));
		animations.add(new AnimationConfig(R.anim.smallfiretree, new Position(470, 786), 0));

		// No animation groups are defined, but the map is still created, empty.
		animationGroups = new HashMap<>();
	}

	@Override
	protected void initFirstMap() {

		// Both map fields are set to empty instances with zero initial capacity, so they hold no
		// configs.
		firstMapConfigs = new HashMap<>(0);
	}

	@Override
	protected void initSecondMap() {

		secondMapConfigs = new HashMap<>(0);
	}
}
