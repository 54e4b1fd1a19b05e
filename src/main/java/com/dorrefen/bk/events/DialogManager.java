/*
 * Keeps dialog requests in a list until an activity is attached and shows them in the order they
 * were posted. post hops to the main looper so builders reach the list on the same thread as the
 * lifecycle callbacks that attach and detach.
 */
package com.dorrefen.bk.events;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorrefen.bk.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs posted from anywhere are shown by the resumed activity, now or when one is next resumed.
 */
public class DialogManager {

	public static final DialogManager queue = new DialogManager();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<DialogFactory.DialogBuilder> pending = new ArrayList<>();
	private Activity activity;

	public void post(final DialogFactory.DialogBuilder builder) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending.add(builder);
				showPending();
			}
		});
	}

	public void attach(Activity activity) {
		this.activity = activity;
		showPending();
	}

	public void detach(Activity activity) {
		// Only the attached activity can clear itself, so a late pause of an older activity leaves
		// a newer one attached.
		if (this.activity == activity) {
			this.activity = null;
		}
	}

	private void showPending() {
		if (activity != null) {
			for (DialogFactory.DialogBuilder builder : pending) {
				DialogFactory.create(activity, builder).show();
			}
			// Cleared after the loop so each builder is shown once; with no activity the list
			// keeps growing until the next attach.
			pending.clear();
		}
	}
}
