/*
 * Loads every frame bitmap and duration of an animation-list once, fixes a wall-clock start time
 * and a translation matrix, and on each draw picks the frame for the current time by walking the
 * durations. One loop lasts the sum of the durations, and before the start time the first frame is
 * shown. Frames and matrix are protected for subclasses, which also receive the sound manager and
 * view size through draw.
 */
package com.dorrefen.bk.model.habitat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.ext.sound.ISoundManager;

/**
 * A frame animation of the habitat. The frames come from an R.anim animation-list; the plain
 * animation draws its current frame at the configured position.
 */
public class HabitatAnimation {

	public enum SoundState {
		WAITING, PLAYING
	}

	protected final AnimationConfig config;
	protected final Bitmap[] frames;
	private final int[] durations;
	private final long totalDuration;
	/**
	 * wall-clock time at which the first frame starts
	 */
	private final long startTime;
	protected final Matrix matrix = new Matrix();
	protected HabitatAnimation[] subAnimations;
	protected int soundId;
	protected SoundState soundState = SoundState.WAITING;

	/**
	 * @param secondsRemaining
	 *            seconds until the animation starts running; until then the first frame shows
	 */
	public HabitatAnimation(BkContext context, AnimationConfig config, int drawingResource, float secondsRemaining) {
		this.config = config;
		// The resource must be an animation-list whose frames are bitmaps, or the casts throw
		// ClassCastException.
		AnimationDrawable animation = (AnimationDrawable) context.getResources().getDrawable(drawingResource, null);
		int count = animation.getNumberOfFrames();
		frames = new Bitmap[count];
		durations = new int[count];
		long total = 0;
		for (int i = 0; i < count; i++) {
			frames[i] = ((BitmapDrawable) animation.getFrame(i)).getBitmap();
			durations[i] = animation.getDuration(i);
			total += durations[i];
		}
		totalDuration = total;
		// A secondsRemaining of 2.5 puts the start 2500 ms after construction.
		startTime = System.currentTimeMillis() + (long) (secondsRemaining * 1000);
		matrix.postTranslate(config.position.x, config.position.y);
	}

	/**
	 * Returns the frame shown at the given wall-clock time; the frames repeat in a loop.
	 */
	public Bitmap getFrame(long time) {
		long elapsed = time - startTime;
		if (elapsed <= 0 || totalDuration <= 0) {
			return frames[0];
		}
		// With frames of 500 and 500 ms and 1700 ms elapsed, inLoop is 700: it passes frame 0 (200
		// left) and stops at frame 1. As inLoop stays below the total, the walk ends before the
		// last frame is passed.
		long inLoop = elapsed % totalDuration;
		int i = 0;
		while (inLoop >= durations[i]) {
			inLoop -= durations[i];
			i++;
		}
		return frames[i];
	}

	public void draw(Canvas canvas, ISoundManager soundManager, int animationWidth, int animationHeight) {
		// Save and restore keep this translation from reaching the other animations drawn on the
		// same canvas.
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(getFrame(System.currentTimeMillis()), 0, 0, null);
		canvas.restore();
	}
}
