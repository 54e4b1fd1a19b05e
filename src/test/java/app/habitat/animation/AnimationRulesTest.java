/*
 * Robolectric tests that pin the motion rules of the particle and scroll animations by reading
 * translations out of their matrices. The particle test checks size scaling from the source
 * bitmap, the first placement, the drift per update and the reset at the bottom. The scroll test
 * records the matrix passed to Canvas.concat on each draw to follow x over time.
 */
package app.habitat.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.dorrefen.bk.BkContext;
import com.dorrefen.lkxmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationRulesTest {

	private final BkContext context = (BkContext) RuntimeEnvironment.getApplication();

	/**
	 * A Matrix stores 9 values row by row; MTRANS_X and MTRANS_Y select its translation.
	 */
	private static float[] translation(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return new float[] {values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
	}

	@Test
	public void particleStartsAboveTheAreaSwingsAndResetsBelowIt() {
		Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		for (int n = 0; n < 30; n++) {
			Particle particle = Particle.create(source);
			int width = particle.getBitmap().getWidth();
			// A 100x50 source yields widths from 5 to 54 with a height of about half the width, so
			// scaling keeps the aspect ratio.
			assertTrue(width >= 5 && width <= 54);
			assertEquals(width / 2, particle.getBitmap().getHeight(), 1);

			// The first update places the particle in an area 200 wide and 300 high.
			particle.update(200, 300);
			float[] start = translation(particle.getMatrix());
			assertTrue(start[0] >= 1 && start[0] <= 201);
			assertTrue(start[1] >= -298 && start[1] <= 10);

			float[] last = start;
			// a new particle's first drift is 1
			float lastStep = 1;
			boolean reset = false;
			for (int i = 0; i < 400 && !reset; i++) {
				particle.update(200, 300);
				float[] now = translation(particle.getMatrix());
				// A smaller y means the particle jumped back to the top, which may only happen
				// once it has passed y 300.
				if (now[1] < last[1]) {
					reset = true;
					assertTrue("below the area before reset", last[1] > 300);
					assertTrue(now[1] <= 10);
				} else {
					float step = now[0] - last[0];
					assertEquals("drift changes by one", 1, Math.abs(step - lastStep), 0.001);
					assertTrue("swing is at most 20, drift overshoots by one", Math.abs(step) <= 22);
					lastStep = step;
				}
				last = now;
			}
			// 400 updates are enough for every particle to fall through the area and reset.
			assertTrue(reset);
		}
		// a second source of another shape gets its own scaled bitmaps
		Bitmap tall = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);
		for (int n = 0; n < 60; n++) {
			Bitmap scaled = Particle.create(tall).getBitmap();
			assertEquals(scaled.getWidth() * 2, scaled.getHeight(), 1);
		}
	}

	private static List<Float> scrollXs(ScrollAnimation animation, int draws, int width) {
		final List<Float> xs = new ArrayList<>();
		// Overriding concat captures each draw's translation and checks that y stays at 765, the
		// value given in the config.
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void concat(Matrix matrix) {
				xs.add(translation(matrix)[0]);
				assertEquals(765, translation(matrix)[1], 0);
				super.concat(matrix);
			}
		};
		for (int i = 0; i < draws; i++) {
			animation.draw(canvas, null, width, 100000);
		}
		return xs;
	}

	@Test
	public void scrollStartsOffTheLeftEdgeMoves15AndLoopsOnlyWhenLooping() {
		// the flying santa placeholder is 100 px wide
		ScrollConfig looping = new ScrollConfig(R.anim.flying_santa, 0, -1, 765, true);
		List<Float> xs = scrollXs(new ScrollAnimation(context, looping, looping.id, 0), 30, 300);
		// The first draw is already one 15 px step in from -100.
		assertEquals(-85f, xs.get(0), 0);
		assertEquals(-70f, xs.get(1), 0);
		// -100 + 27 * 15 = 305 is past the right edge: the next draw starts over
		assertEquals(305f, xs.get(26), 0);
		assertEquals(-85f, xs.get(27), 0);

		ScrollConfig once = new ScrollConfig(R.anim.flying_santa, 0, -1, 765, false);
		xs = scrollXs(new ScrollAnimation(context, once, once.id, 0), 30, 300);
		// Without looping x keeps growing: -100 + 29 * 15 = 335.
		assertEquals(335f, xs.get(28), 0);

		// a 31 px wide image passes x = -1 (-31 + 2 * 15) and keeps scrolling
		final Bitmap narrow = Bitmap.createBitmap(31, 20, Bitmap.Config.ARGB_8888);
		// The 1000 s start delay does not hold the scroll back, and the subclass initializer swaps
		// every frame for a 31 px bitmap.
		xs = scrollXs(new ScrollAnimation(context, looping, looping.id, 1000) {
			{
				java.util.Arrays.fill(frames, narrow);
			}
		}, 4, 300);
		assertEquals("[-16.0, -1.0, 14.0, 29.0]", xs.toString());
	}
}
