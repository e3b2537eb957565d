/*
 * Holds the activity and the billing-check flag that subclasses share; the flag decides whether an
 * inventory check runs once billing setup finishes.
 */
package IU.BillingClass;

import taltemex.cont.kambu_movie_eng.ContainerActivity;

public class BillingManager {
	private boolean BillingCheck = false; //해당 기능를 시작하는 메소드를 즙시 호출할 경우
	protected ContainerActivity m_Activity=null;

	public ContainerActivity getM_Activity() {
		return m_Activity;
	}

	public boolean isBillingCheck() {
		return BillingCheck;
	}
	public void setBillingCheck(boolean billingCheck) {
		BillingCheck = billingCheck;
	}
	
}
