/*
 * Stand-in for the ad service (not served; ads are not part of this app): a plain placeholder that
 * lets the app's ad code run. No ad is ever fetched or shown.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** An empty view in the banner's place; loading always reports that no ad came. */
public class AdView extends View implements Ad {
	private AdListener listener;

	/**
	 * Size and unit id are ignored here, while the SDK's view uses them to size and fetch a
	 * banner.
	 */
	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
	}

	/** No ad is shown, so the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void destroy() {
		listener = null;
	}
}
