// Stand-in for the receipt service's callback (Network_bma): interfaceReceipt_Complete(1000, sku) when
// the receipt is accepted, 20000 when it is refused.
package Network_bma;

public interface interfaceReceipt {
	void interfaceReceipt_Complete(int result, String id);
}
