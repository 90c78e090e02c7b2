/*
 * Stand-in for the ad service (not served; ads are not part of this app): a plain placeholder that
 * lets the app's ad code run. No ad is ever fetched or shown.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}

	public void setTesting(boolean testing) {
	}
}
