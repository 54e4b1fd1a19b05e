/*
 * Custom view that turns every AnimationConfig of the BkContext into an animation object when it
 * is built, then redraws on every display frame. It draws the animations in list order, so later
 * configs paint over earlier ones.
 */
package com.dorrefen.bk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.model.habitat.AnimationConfig;
import com.dorrefen.bk.model.habitat.HabitatAnimation;

import java.util.ArrayList;
import java.util.List;

import app.habitat.animation.ParticleConfig;
import app.habitat.animation.ParticleSwarmAnimation;
import app.habitat.animation.ScrollAnimation;
import app.habitat.animation.ScrollConfig;

/**
 * The habitat: draws one animation per animation config of the context, frame after frame.
 */
public class HabitatView extends View {

	private final List<HabitatAnimation> animations = new ArrayList<>();

	public HabitatView(Context activity) {
		super(activity);
		setBackgroundColor(Color.rgb(16, 32, 64));
		// The context must belong to a BkContext application whose onCreate filled the animation
		// list; otherwise the loop throws NullPointerException.
		BkContext context = BkContext.fromContext(activity);
		for (AnimationConfig config : context.getAnimations()) {
			// Config subtypes pick their animation class and any other config gets the plain frame
			// animation; startSecond becomes the delay, so 3 keeps the first frame for 3 s after
			// the view is made.
			if (config instanceof ParticleConfig) {
				animations.add(new ParticleSwarmAnimation(context, (ParticleConfig) config, config.id, config.startSecond));
			} else if (config instanceof ScrollConfig) {
				animations.add(new ScrollAnimation(context, (ScrollConfig) config, config.id, config.startSecond));
			} else {
				animations.add(new HabitatAnimation(context, config, config.id, config.startSecond));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (HabitatAnimation animation : animations) {
			// No animation plays a sound yet, so none needs a sound manager.
			animation.draw(canvas, null, getWidth(), getHeight());
		}
		// Requesting the next frame from onDraw keeps the view redrawing continuously.
		postInvalidateOnAnimation();
	}
}
