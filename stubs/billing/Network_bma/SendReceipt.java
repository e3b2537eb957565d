// Stand-in for the receipt service (Network_bma.SendReceipt; the server is not reachable here). HttpPostData
// answers asynchronously on the main Looper: interfaceReceipt_Complete(1000, sku) for a purchase that the
// billing stand-in recorded as paid (a test's own call), else 20000.
package Network_bma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.com.billing.IabHelper;
import com.example.com.billing.Purchase;

public class SendReceipt {
	public SendReceipt(Context ctx, inapp_sale_info saleInfo) {}

	public void HttpPostData(final Purchase purchase, final interfaceReceipt listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String sku = purchase == null ? null : purchase.getSku();
				listener.interfaceReceipt_Complete(sku != null && IabHelper.isPaid(sku) ? 1000 : 20000, sku);
			}
		});
	}
}
