/*
 * Drives twelve frames of the started activity's window into one ARGB bitmap and checks its
 * pixels. Each plain AnimationConfig placeholder must show a colour from its animation's frames
 * near its position, and the flying santa must advance between frames. The snow must change every
 * frame, and the habitat's particle swarms must hold 150 particles in all. Colours are matched
 * exactly against the centre pixel of each animation frame, with native graphics and a fixed
 * w540dp-h960dp screen.
 */
package com.dorrefen.lkxmas.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.model.habitat.AnimationConfig;
import com.dorrefen.bk.view.HabitatView;
import com.dorrefen.lkxmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import app.habitat.animation.ParticleSwarmAnimation;

/**
 * The app's start: launches LkXMasActivity with its application, runs frames of the habitat and
 * writes what the window shows to target/start.png (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp")
public class AppStartTest {

	@Test
	public void startShowsTheHabitatWithItsChristmasAnimations() throws Exception {
		LkXMasActivity activity = Robolectric.buildActivity(LkXMasActivity.class).setup().get();
		BkContext context = (BkContext) RuntimeEnvironment.getApplication();
		assertTrue(context instanceof LkXmasContext);
		View window = activity.getWindow().getDecorView();
		// The bitmap has the decor view's laid-out size, and each frame is drawn over the same
		// bitmap again.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);

		List<AnimationConfig> configs = context.getAnimations();
		// seen keeps one flag per config across all twelve frames.
		assertEquals(12, configs.size());
		boolean[] seen = new boolean[configs.size()];
		int[] santa = null;
		int[] snow = null;
		for (int frame = 0; frame < 12; frame++) {
			window.draw(canvas);
			for (int i = 0; i < configs.size(); i++) {
				AnimationConfig config = configs.get(i);
				// An exact class test skips subclasses of AnimationConfig. Their flags stay false,
				// which is what the final loop expects for them.
				if (config.getClass() == AnimationConfig.class) {
					// The |= makes the flag sticky, so a placeholder has to show in only one of
					// the twelve frames.
					seen[i] |= shows(shot, config.id, (int) config.position.x, (int) config.position.y);
				}
			}
			// Santa is looked for in the 40 rows from y 765. A find at columns 100 to 160 gives
			// {100, 160}, and the next frame must then give 115 on one side or 175 on the other.
			int[] santaNow = columnsOf(shot, R.anim.flying_santa, 765);
			if (santa != null) {
				// the flying santa moves right 15 px per frame; a snowflake may hide one of its edges
				assertTrue(santaNow[0] - santa[0] == 15 || santaNow[1] - santa[1] == 15);
			}
			santa = santaNow;
			int[] snowNow = whiteRows(shot);
			if (snow != null) {
				// Each frame's per-row white counts are compared as text, so any change in any row
				// counts as the snow moving.
				assertNotEquals(java.util.Arrays.toString(snow), java.util.Arrays.toString(snowNow));
			}
			snow = snowNow;
		}
		for (int i = 0; i < configs.size(); i++) {
			assertEquals("placeholder " + i + " drawn at its position", configs.get(i).getClass() == AnimationConfig.class, seen[i]);
		}
		assertTrue("santa entered from the left edge", santa[0] > 0);

		// Reflection reads the private animations field of HabitatView and the private particles
		// field of ParticleSwarmAnimation. Renaming either one breaks this test only at runtime.
		Field animations = HabitatView.class.getDeclaredField("animations");
		animations.setAccessible(true);
		Field particles = ParticleSwarmAnimation.class.getDeclaredField("particles");
		particles.setAccessible(true);
		int particleCount = 0;
		// The habitat view is taken to be the first child of the content frame.
		for (Object animation : (List<?>) animations.get(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))) {
			if (animation instanceof ParticleSwarmAnimation) {
				particleCount += ((List<?>) particles.get(animation)).size();
			}
		}
		assertEquals(150, particleCount);

		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to " + png.getAbsolutePath());
	}

	/** The centre colours of an animation's frames. */
	private static int[] frameColours(int animId) {
		// The resource must be an AnimationDrawable whose frames are BitmapDrawables, or the casts
		// throw ClassCastException.
		AnimationDrawable animation = (AnimationDrawable) RuntimeEnvironment.getApplication().getDrawable(animId);
		int[] colours = new int[animation.getNumberOfFrames()];
		for (int i = 0; i < colours.length; i++) {
			Bitmap frame = ((BitmapDrawable) animation.getFrame(i)).getBitmap();
			// Only each frame's centre pixel is sampled, so a frame is recognised by that one
			// colour.
			colours[i] = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
		}
		return colours;
	}

	private static boolean isFrameColour(int pixel, int[] colours) {
		for (int colour : colours) {
			if (pixel == colour) {
				return true;
			}
		}
		return false;
	}

	private static boolean shows(Bitmap shot, int animId, int x, int y) {
		int[] colours = frameColours(animId);
		// Searches a box 30 pixels wide and 40 high whose top-left corner is the config's
		// position. The box must lie inside the bitmap, because getPixel throws outside it.
		for (int dy = 0; dy < 40; dy++) {
			for (int dx = 0; dx < 30; dx++) {
				if (isFrameColour(shot.getPixel(x + dx, y + dy), colours)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The leftmost and rightmost columns showing the animation in the 40 rows from y. */
	private static int[] columnsOf(Bitmap shot, int animId, int y) {
		int[] colours = frameColours(animId);
		int left = Integer.MAX_VALUE;
		int right = -1;
		// Every column of the 40-row band is scanned, so the result spans from the first matching
		// pixel to the last.
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int dy = 0; dy < 40; dy++) {
				if (isFrameColour(shot.getPixel(x, y + dy), colours)) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		return new int[] {left, right};
	}

	/** How many snow-white pixels each row holds. */
	private static int[] whiteRows(Bitmap shot) {
		int[] rows = new int[shot.getHeight()];
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				// Only fully opaque pure white (ARGB 0xFFFFFFFF) is counted.
				if (shot.getPixel(x, y) == 0xFFFFFFFF) {
					rows[y]++;
				}
			}
		}
		return rows;
	}
}
