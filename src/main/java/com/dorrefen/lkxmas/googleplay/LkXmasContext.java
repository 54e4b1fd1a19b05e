/*
 * A context that binds the shared seasonal setup to the preference prefix lk_x_ and to
 * LkXMasActivity.
 */
package com.dorrefen.lkxmas.googleplay;

import com.dorrefen.lkxmas.AbstractLkXContext;

public class LkXmasContext extends AbstractLkXContext {
	
	@Override
	public String getPreferencePrefix() {
		return "lk_x_";
	}
	
	@Override
	public Class<?> getActivityClass() {
		return LkXMasActivity.class;
	}
}
