/*
 * Queries the store for purchases not yet consumed and consumes them one by one, reporting each
 * outcome to the listener.
 */
package com.dorrefen.bk.pay;

import com.dorrefen.bk.BkContext;

import org.onepf.oms.appstore.googleUtils.e;
import org.onepf.oms.appstore.googleUtils.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes the purchases that were bought but not consumed yet.
 */
public class PurchaseFlow {

	private final PurchaseHelper helper;

	public PurchaseFlow(BkContext context, PurchaseHelper helper) {
		this.helper = helper;
	}

	public void start(PurchaseHelper.PurchaseListener listener) {
		List<g> pending = new ArrayList<>();
		e result = helper.store.queryPendingPurchases(pending);
		// If the query fails, the listener gets a single onFailure and nothing is consumed.
		if (!result.isSuccess()) {
			listener.onFailure(result.getMessage());
			return;
		}
		// Each purchase gets its own callback, so one run can mix successes and failures; onCancel
		// is not called here.
		for (g purchase : pending) {
			e consumed = helper.store.consume(purchase);
			if (consumed.isSuccess()) {
				listener.onPurchaseSuccess(consumed, purchase);
			} else {
				listener.onFailure(consumed.getMessage());
			}
		}
	}
}
