package com.dorrefen.bk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrefen.bk.BkContext;
import com.dorrefen.bk.R;
import com.dorrefen.bk.ext.TypefaceManager;

import text.CounterFormatter;

/**
 * A custom view containing an icon and a text.
 *
 */
public class NavButtonView extends RelativeLayout {
	/**
	 * This is null unless nbv_notifications is true. The setNotificator methods dereference it
	 * without a check.
	 */
	private TextView notificator;
	
	public NavButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypefaceManager typefaceManager = null;
		// Fonts are applied only when a BkContext is found. Otherwise the default typefaces from
		// the layout stay.
		BkContext bkContext = BkContext.fromContext(context);
		if (bkContext != null) {
			typefaceManager = bkContext.getTypefaceManager();
		}
		
		LayoutInflater.from(context).inflate(R.layout.view_nav_button, this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavButtonView);
		
		// find and set label according to specified res id
		TextView label = findViewById(R.id.label);
		label.setText(a.getResourceId(R.styleable.NavButtonView_nbv_label, 0));
		if (typefaceManager != null) {
			label.setTypeface(typefaceManager.getTypeface(TypefaceManager.FontType.CONTINUOUS));
		}
		
		// find and set icon according to specified res id
		ImageView icon = findViewById(R.id.icon);
		icon.setImageResource(a.getResourceId(R.styleable.NavButtonView_nbv_icon, 0));
		
		boolean showNotificator = a.getBoolean(R.styleable.NavButtonView_nbv_notifications, false);
		
		if (showNotificator) {
			LayoutInflater.from(context).inflate(
					R.layout.view_nav_button_notificator, this);
			// The lookup has to run after the bubble layout is inflated into this view.
			notificator = findViewById(R.id.notificator);
			if (typefaceManager != null) {
				notificator.setTypeface(typefaceManager.getTypeface(TypefaceManager.FontType.SECONDARY));
			}
			
			// On tablets only the right margin is replaced. The other margins come from the
			// layout.
			if(context.getResources().getBoolean(R.bool.is_tablet)) {
				RelativeLayout.LayoutParams params = (LayoutParams) notificator.getLayoutParams();
				params.setMargins(params.leftMargin, params.topMargin, context.getResources().getDimensionPixelSize(R.dimen.tablet_bubble_margin_right), params.bottomMargin);
				notificator.setLayoutParams(params);
			}
		}
		
		// Every attribute read must happen before this, because the TypedArray can't be used after
		// recycle.
		a.recycle();
	}
	
	/**
	 * Show both notifier counts.
	 * @param counter The first counter to display.
	 * @param counter2 The second counter to display.
	 */
	public void setNotificatorCounts(int counter, int counter2) { 
		// The bubble is hidden only when both counters are at most 0, so (0, 3) still shows.
		this.setNotificatorText(CounterFormatter.formatCounters(counter, counter2), (counter <= 0 && counter2 <= 0)?View.INVISIBLE:View.VISIBLE);
	}
	
	/**
	 * Update the contents of the notification bubble on top of this button view. If only one
	 * count should be shown, use {@code setNotificator} instead.
	 * 
	 * @param notificatorText Custom notifier text.
	 * @param visibility The visibility of the notification bubble.
	 */
	public void setNotificatorText(String notificatorText, int visibility) { 
		notificator.setText(notificatorText);
		notificator.setVisibility(visibility);
	}
	
	public void setNotificator(int counter) { 
		// INVISIBLE keeps the bubble's layout space, so the button does not shift when the count
		// drops to 0.
		setNotificatorText(String.valueOf(counter), (counter>0)?VISIBLE:INVISIBLE);
	}
}
