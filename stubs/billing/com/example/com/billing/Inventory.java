// Stand-in for the Play billing helper's inventory: the owned items (purchases) and the items whose store
// details were asked for and found.
package com.example.com.billing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	final Set<String> details = new HashSet<String>();

	public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }
	public boolean hasDetails(String sku) { return details.contains(sku); }
}
