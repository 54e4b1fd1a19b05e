/*
 * A list of trackers that forwards the same advertising map object to each one in list order; with
 * no trackers nothing happens.
 */
package com.dorrefen.bk.tracking;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app's trackers; what is handed to the collection reaches each of them.
 */
public class Trackers extends ArrayList<Tracker> {

	public void setAdvertisingInfo(Map info) {
		for (Tracker tracker : this) {
			tracker.setAdvertisingInfo(info);
		}
	}
}
