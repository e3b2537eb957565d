package IU.Purchase;

import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;

/**
 * Told by Google_InApp what was bought (a receipt the server accepted) or owned (an inventory).
 */
public interface PurchaseListener {

	public void UpdataPurchase(String productId);

	/** Setup has finished and the inventory was asked for. */
	public void StartCall();

	/** Code 1000 for a restore, 1001 for an item already owned. */
	public void UpdataPurchase(String productId, int Code, IabResult result, Inventory inventory);
}
