/*
 * Stand-in for the ad service (not served; ads are not part of this app): a plain placeholder that
 * lets the app's ad code run. No ad is ever fetched or shown.
 */
package com.google.ads;

public interface AdListener {
	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
