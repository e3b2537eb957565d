// Stand-in for the Play billing helper's purchase record. Only IabHelper makes them, for items a test recorded.
package com.example.com.billing;

public class Purchase {
	private final String sku;

	Purchase(String sku) { this.sku = sku; }

	public String getSku() { return sku; }
}
