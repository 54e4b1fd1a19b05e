/*
 * Maps a font role to a system typeface: SECONDARY gets bold sans serif, every other role plain
 * sans serif.
 */
package com.dorrefen.bk.ext;

import android.graphics.Typeface;

/**
 * The app's fonts, taken from the typefaces that the system has.
 */
public class TypefaceManager {

	public enum FontType {
		/** running text */
		CONTINUOUS,
		/** small emphasized text such as counters */
		SECONDARY
	}

	public Typeface getTypeface(FontType type) {
		// A null type throws NullPointerException from the switch.
		switch (type) {
			case SECONDARY:
				return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
			default:
				return Typeface.SANS_SERIF;
		}
	}
}
