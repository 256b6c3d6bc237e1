/*
 * Adapts the game's IAdsResolver calls to a PluginAds instance and passes each call on with its
 * arguments unchanged. The plugin is built once in the constructor, for the Google market, with
 * the given activity and layout. The activity must relay its pause, resume and destroy lifecycle
 * into onPause, onResume and onDestroy so the ads follow it.
 */
package com.jalnoza.tictactoe;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.jalnoza.pl_ads.IPluginAds;
import com.jalnoza.pl_ads.PluginAds;
import com.jalnoza.tictactoe.interfaces.IAdsResolver;

public class AdsResolver implements IAdsResolver
{
	private PluginAds mPluginAds;

	public AdsResolver(Activity activity, RelativeLayout layout)
	{	
		mPluginAds = new PluginAds(activity, layout, "com.jalnoza.tictactoe", PluginAds.Market.GOOGLE, 
				new IPluginAds()
				{
					// The house-ads callback is empty, so any package name the plugin reports is
					// ignored.
					@Override
					public void setHouseAds(String packageName)
					{
						
					}
				});
	}

	public void onPause()
	{
		mPluginAds.pauseAd();
	}
	
	public void onResume()
	{
		mPluginAds.resumeAd();
	}
	
	/**
	 * This method is protected and is not part of IAdsResolver, so only code in this package, such
	 * as AndroidActivity.onDestroy, can release the ads.
	 */
	protected void onDestroy()
	{
		mPluginAds.destroyAd();
	}


	@Override
	public void initAdBanner(String adBannerId, int pos, int svX, int svY, int svW, int svH)
	{
		mPluginAds.initAdBanner(adBannerId, pos, svX, svY, svW, svH);
	}
	
	@Override
	public void initAdSmartBanner(String adBannerId, int pos, int svX, int svY, int svW, int svH)
	{
		mPluginAds.initAdSmartBanner(adBannerId, pos, svX, svY, svW, svH);
	}
	
	@Override
	public void initAdNativeExpress(String adNativeExpressId, int pos, int svX, int svY, int svW, int svH)
	{
		mPluginAds.initAdNativeExpress(adNativeExpressId, pos, svX, svY, svW, svH);
	}

	@Override
	public void setPositionAd(int pos)
	{
		mPluginAds.setPositionAd(pos);
	}

	@Override
	public void setVisibleAd(boolean isVisible)
	{
		mPluginAds.setVisibleAd(isVisible);
	}
	
	@Override
	public void closeAd()
	{
		mPluginAds.closeAd();
	}

	@Override
	public void initFullscreenAd(final String adFullscreenMainId)
	{
		mPluginAds.initFullscreenAd(adFullscreenMainId);
	}

	@Override
	public void showFullscreenAd()
	{
		mPluginAds.showFullscreenAd();
	}

	@Override
	public void loadFullscreenAd()
	{
		mPluginAds.loadFullscreenAd();
	}
}
