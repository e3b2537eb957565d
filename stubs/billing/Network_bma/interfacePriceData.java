// Stand-in for the price service's callback (Network_bma): purchaseCall(11111) when the prices are
// loaded, -1111 when loading failed.
package Network_bma;

public interface interfacePriceData {
	void purchaseCall(int result);
}
