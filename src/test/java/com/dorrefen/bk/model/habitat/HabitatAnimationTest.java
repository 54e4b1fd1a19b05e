/*
 * Checks which frame the two-frame santa animation shows over time, with and without a start
 * delay.
 */
package com.dorrefen.bk.model.habitat;

import static org.junit.Assert.assertSame;

import com.dorrefen.bk.BkContext;
import com.dorrefen.lkxmas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HabitatAnimationTest {

	private final BkContext context = (BkContext) RuntimeEnvironment.getApplication();

	@Test
	public void framesLoopByTheirDurations() {
		// two frames of 500 ms each
		HabitatAnimation animation = new HabitatAnimation(context,
				new AnimationConfig(R.anim.santa, new AnimationConfig.Position(206, 757), 0), R.anim.santa, 0);
		long now = System.currentTimeMillis();
		// The offsets sit 100 to 200 ms from frame boundaries, so the few ms between construction
		// and now cannot change the pick; 10700 wraps to 700 in the 1000 ms loop.
		assertSame(animation.frames[0], animation.getFrame(now + 100));
		assertSame(animation.frames[1], animation.getFrame(now + 700));
		assertSame(animation.frames[0], animation.getFrame(now + 1100));
		assertSame(animation.frames[1], animation.getFrame(now + 10700));
	}

	@Test
	public void firstFrameStaysUntilTheStart() {
		HabitatAnimation animation = new HabitatAnimation(context,
				new AnimationConfig(R.anim.santa, new AnimationConfig.Position(0, 0), 5), R.anim.santa, 5);
		long now = System.currentTimeMillis();
		// With a 5 s start, 4700 ms is still before it and 5700 ms is 700 ms in, inside the second
		// frame.
		assertSame(animation.frames[0], animation.getFrame(now + 4700));
		assertSame(animation.frames[1], animation.getFrame(now + 5700));
	}
}
