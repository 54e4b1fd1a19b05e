/*
 * Turns a DialogBuilder, which records only string resource ids and the cancelable flag, into an
 * AlertDialog; DialogManager keeps the builders and calls create once an activity is attached.
 */
package com.dorrefen.bk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class DialogFactory {

	private DialogFactory() {
	}

	/**
	 * The positive button gets no click listener, so pressing it only dismisses the dialog.
	 */
	public static Dialog create(Context context, DialogBuilder builder) {
		return new AlertDialog.Builder(context)
				.setTitle(builder.title)
				.setMessage(builder.message)
				.setPositiveButton(builder.positiveButton, null)
				.setCancelable(builder.cancelable)
				.create();
	}

	/**
	 * What a dialog shows, as string resource ids.
	 */
	public static class DialogBuilder {
		/**
		 * Dialogs can be cancelled unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;
		private int title;
		private int message;
		private int positiveButton;

		public DialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public DialogBuilder setTitle(int title) {
			this.title = title;
			return this;
		}

		public DialogBuilder setMessage(int message) {
			this.message = message;
			return this;
		}

		public DialogBuilder setPositiveButton(int positiveButton) {
			this.positiveButton = positiveButton;
			return this;
		}
	}
}
