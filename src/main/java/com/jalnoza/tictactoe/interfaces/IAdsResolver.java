/*
 * Declares the ad calls the game makes on the platform side. Three banner kinds are each set up
 * from an ad unit ID, a numeric id, a type, a screen location and an x/y offset. A fullscreen ad
 * has separate init, load and show calls, and further calls close, hide or reposition an ad by id.
 */
package com.jalnoza.tictactoe.interfaces;

public interface IAdsResolver {

	public abstract void initAdBanner(final String idBanner, final int id, final int typeAdsBanner, 
			final int location, final int offsetX, final int offsetY);
	
	public abstract void initAdSmartBanner(final String idBanner, final int id, final int typeAdsBanner,
			final int location, final int offsetX, final int offsetY);
	
	public abstract void initAdNativeExpress(final String idBanner, final int id, final int typeAdsBanner,
			final int location, final int offsetX, final int offsetY);
	
	public abstract void initFullscreenAd(final String idBanner);
	
	public abstract void loadFullscreenAd();
	
	public abstract void showFullscreenAd();
	
	public abstract void closeAd();
	
	public abstract void setVisibleAd(boolean visible);
	
	public abstract void setPositionAd(int id);
}
