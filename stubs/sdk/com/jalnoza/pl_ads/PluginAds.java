package com.jalnoza.pl_ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad plug-in and its ad network, which can't be had here. The banner is a plain
 * View in the activity's layout, placed by the AdsData position code and sized by the init call;
 * the full-screen ad shows only once loaded. Every call is written to the log (tag "PluginAds").
 */
public class PluginAds {

	public enum Market {
		GOOGLE
	}

	private static final String TAG = "PluginAds";

	private final Activity activity;
	private final RelativeLayout layout;
	private View banner;
	private boolean visible = true;
	private boolean fullscreenLoaded = false;

	public PluginAds(Activity activity, RelativeLayout layout, String packageName, Market market, IPluginAds listener) {
		this.activity = activity;
		this.layout = layout;
		Log.i(TAG, "init " + packageName + " " + market);
	}

	public void initAdBanner(String id, int pos, int svX, int svY, int svW, int svH) {
		initBanner("banner", pos, svW, svH / 12);
	}

	public void initAdSmartBanner(String id, int pos, int svX, int svY, int svW, int svH) {
		initBanner("smart banner", pos, svW, svH / 12);
	}

	public void initAdNativeExpress(String id, int pos, int svX, int svY, int svW, int svH) {
		initBanner("native express", pos, svW, svH / 4);
	}

	private void initBanner(final String kind, final int pos, final int width, final int height) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null)
					layout.removeView(banner);
				banner = new View(activity);
				banner.setBackgroundColor(Color.rgb(255, 200, 0));
				banner.setVisibility(visible ? View.VISIBLE : View.GONE);
				layout.addView(banner, new RelativeLayout.LayoutParams(width, height));
				Log.i(TAG, kind + " " + width + "x" + height);
				place(pos);
			}
		});
	}

	public void setPositionAd(final int pos) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				place(pos);
			}
		});
	}

	private void place(int pos) {
		if (banner == null)
			return;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		boolean top = pos >= AdsData.ADS_POS_TOP_LEFT;
		params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		switch (pos % 3) {
		case 0:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			break;
		case 1:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		default:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		banner.setLayoutParams(params);
		Log.i(TAG, "banner position " + pos);
	}

	public void setVisibleAd(final boolean isVisible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (visible != isVisible)
					Log.i(TAG, isVisible ? "banner shown" : "banner hidden");
				visible = isVisible;
				if (banner != null)
					banner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void closeAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (banner != null)
					layout.removeView(banner);
				banner = null;
				Log.i(TAG, "banner closed");
			}
		});
	}

	public void initFullscreenAd(String id) {
	}

	public void loadFullscreenAd() {
		if (!fullscreenLoaded)
			Log.i(TAG, "full-screen ad loaded");
		fullscreenLoaded = true;
	}

	public void showFullscreenAd() {
		if (fullscreenLoaded) {
			fullscreenLoaded = false;
			Log.i(TAG, "full-screen ad shown");
		} else
			Log.i(TAG, "full-screen ad not loaded");
	}

	public void pauseAd() {
		Log.i(TAG, "pause");
	}

	public void resumeAd() {
		Log.i(TAG, "resume");
	}

	public void destroyAd() {
		Log.i(TAG, "destroy");
	}
}
