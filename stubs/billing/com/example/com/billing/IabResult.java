// Stand-in for the Play billing helper's result of an operation (com.example.com.billing): a billing
// response code, 0 meaning success (1 user cancelled, 7 item already owned).
package com.example.com.billing;

public class IabResult {
	private final int response;

	public IabResult(int response) { this.response = response; }

	public int getResponse() { return response; }
	public boolean isSuccess() { return response == 0; }
	public boolean isFailure() { return !isSuccess(); }
}
