// Stand-in for the Play in-app billing helper (com.example.com.billing.IabHelper; Google Play is not
// reachable here). It answers unpaid: setup succeeds, inventories hold no purchase, and a purchase flow
// finishes as "user cancelled" (response 1). Only a test's own call to the static hooks below records an
// owned item or a purchase that succeeds. Answers come asynchronously on the main Looper, as the real
// helper's do; it launches no activity, so handleActivityResult has no result of its own to take.
package com.example.com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());
	private static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

	/** For tests only: the store reports sku as owned (restore finds it). Nothing in main code calls this. */
	public static void recordOwned(String sku) { owned.add(sku); }

	/** For tests only: a purchase flow for sku succeeds (and the item is owned after it). Nothing in main code calls this. */
	public static void recordPurchaseSuccess(String sku) { paid.add(sku); }

	/** For tests only: forget what the hooks recorded; everything answers unpaid again. */
	public static void reset() {
		owned.clear();
		paid.clear();
	}

	/** True when sku's purchase succeeded through a recorded purchase (the receipt service accepts it). */
	public static boolean isPaid(String sku) { return paid.contains(sku); }

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone;

	public IabHelper(Context ctx, String base64PublicKey) {}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				setupDone = true;
				if (listener != null) listener.onIabSetupFinished(new IabResult(0));
			}
		});
	}

	private void checkSetupDone() {
		if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/** With querySkuDetails, the inventory also holds the store details of moreSkus. */
	public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		checkSetupDone();
		final Inventory inv = new Inventory();
		synchronized (owned) {
			for (String sku : owned) inv.purchases.put(sku, new Purchase(sku));
		}
		if (querySkuDetails && moreSkus != null) inv.details.addAll(moreSkus);
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(0), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		checkSetupDone();
		handler.post(new Runnable() {
			public void run() {
				if (owned.contains(sku)) {
					listener.onIabPurchaseFinished(new IabResult(7), null);
				} else if (paid.contains(sku)) {
					owned.add(sku);
					listener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(1), null);
				}
			}
		});
	}

	/** The stand-in starts no purchase activity, so no activity result is the helper's: always false. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
