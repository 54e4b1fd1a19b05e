/*
 * Immutable value that HabitatView reads to build one animation; all fields are fixed at
 * construction.
 */
package com.dorrefen.bk.model.habitat;

/**
 * The configuration of one habitat animation: the frame-animation resource it draws, where it is
 * drawn and the second at which it starts.
 */
public class AnimationConfig {

	/**
	 * the R.anim frame-animation resource that the animation draws
	 */
	public final int id;
	public final Position position;
	/**
	 * HabitatView passes it as the seconds until the animation starts, counted from when the view
	 * is created; 0 starts it at once.
	 */
	public final int startSecond;

	public AnimationConfig(int id, Position position, int startSecond) {
		this.id = id;
		this.position = position;
		this.startSecond = startSecond;
	}

	/**
	 * A position in pixels of the habitat.
	 */
	public static class Position {
		public final float x;
		public final float y;

		public Position(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
