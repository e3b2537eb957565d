// Stand-in for the price service (Network_bma.inapp_sale_info; the store's servers are not reachable here).
// Sale_data loads the products' store details through the billing helper, keeps the skus found, and
// then tells the listener purchaseCall(11111), or -1111 when the query failed.
package Network_bma;

import android.content.Context;

import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class inapp_sale_info {
	private final interfacePriceData listener;
	private List<String> loaded = null;

	public inapp_sale_info(interfacePriceData listener, Context ctx) {
		this.listener = listener;
	}

	/** True once the prices have been loaded. */
	public boolean Check_priceData() {
		return loaded != null;
	}

	/** Loads the details of skus through helper; with report, the listener hears the outcome. */
	public void Sale_data(IabHelper helper, final String[] skus, final boolean report) {
		helper.queryInventoryAsync(true, Arrays.asList(skus), new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				if (result.isSuccess()) {
					List<String> found = new ArrayList<String>();
					for (String sku : skus)
						if (inv.hasDetails(sku)) found.add(sku);
					loaded = found;
				}
				if (report) listener.purchaseCall(result.isSuccess() ? 11111 : -1111);
			}
		});
	}
}
