/*
 * Builds NavButtonView from a hand-made attribute set inside a Robolectric activity. It checks
 * that the button shows its label, its icon and the context's fonts, and that the notification
 * bubble exists only when the notifications attribute is true. It also checks how the bubble shows
 * one or two counts and that the bubble's right margin changes under the sw600dp qualifier. Each
 * button is built fresh through create, so the tests share no views.
 */
package com.dorrefen.bk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.R;
import com.dorrefen.bk.ext.TypefaceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NavButtonViewTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private NavButtonView create(boolean notifications) {
		// Label and icon are resource references in the com.dorrefen.lkxmas package, and the test
		// below expects the label to read Gold. Notifications is passed as the text true or false.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.nbv_label, "@com.dorrefen.lkxmas:string/gold")
				.addAttribute(R.attr.nbv_icon, "@com.dorrefen.lkxmas:drawable/ic_launcher")
				.addAttribute(R.attr.nbv_notifications, String.valueOf(notifications))
				.build();
		return new NavButtonView(activity, attrs);
	}

	/**
	 * Builds a new button with notifications on and reads the bubble's right margin from its
	 * RelativeLayout parameters, so the test's configuration qualifiers decide the value.
	 */
	private int bubbleRightMargin() {
		View bubble = create(true).findViewById(R.id.notificator);
		return ((RelativeLayout.LayoutParams) bubble.getLayoutParams()).rightMargin;
	}

	@Test
	public void showsLabelIconAndFontsOfTheContext() {
		NavButtonView button = create(false);
		TextView label = button.findViewById(R.id.label);
		assertEquals("Gold", label.getText().toString());
		assertNotNull(((ImageView) button.findViewById(R.id.icon)).getDrawable());
		TypefaceManager fonts = BkContext.fromContext(activity).getTypefaceManager();
		assertSame(fonts.getTypeface(TypefaceManager.FontType.CONTINUOUS), label.getTypeface());
		// With notifications off, the bubble view is absent altogether, not merely hidden.
		assertEquals(null, button.findViewById(R.id.notificator));
	}

	@Test
	public void bubbleShowsOneOrTwoCounts() {
		NavButtonView button = create(true);
		TextView bubble = button.findViewById(R.id.notificator);
		TypefaceManager fonts = BkContext.fromContext(activity).getTypefaceManager();
		assertEquals(fonts.getTypeface(TypefaceManager.FontType.SECONDARY), bubble.getTypeface());

		button.setNotificator(3);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("3", bubble.getText().toString());
		// A zero count hides the bubble with INVISIBLE, not GONE, so the space it takes up is
		// kept.
		button.setNotificator(0);
		assertEquals(View.INVISIBLE, bubble.getVisibility());
		// Two counts show as first/second. 0/3 stays visible although the first count is zero, and
		// only 0, 0 hides it here.
		button.setNotificatorCounts(0, 3);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("0/3", bubble.getText().toString());
		button.setNotificatorCounts(0, 0);
		assertEquals(View.INVISIBLE, bubble.getVisibility());
	}

	/**
	 * Density turns the layout's 2dp into pixels: at density 1.5 that is 3 px.
	 */
	@Test
	public void phoneKeepsTheLayoutsBubbleMargin() {
		// 2dp from the bubble's layout
		assertEquals(Math.round(2 * activity.getResources().getDisplayMetrics().density), bubbleRightMargin());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletMovesTheBubblesRightMargin() {
		// Under sw600dp the expected margin is the tablet_bubble_margin_right dimension instead of
		// the layout's 2dp.
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.tablet_bubble_margin_right), bubbleRightMargin());
	}
}
