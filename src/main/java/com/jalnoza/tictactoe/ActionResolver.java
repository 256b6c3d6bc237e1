/*
 * Declares the platform-side services that the game core calls without depending on Android. These
 * cover dialogs, toasts, locale and network queries, and analytics. AndroidActivity is the
 * implementation shown here.
 */
package com.jalnoza.tictactoe;

public interface ActionResolver 
{
	public boolean getNetworkState();
	public void showProgressDialog(String message);
	public void removeProgressDialog();
	public void showToast(final String text);
	public void openUrl(final String url);
	public String getLanguage();
	public String getCountry();
	public boolean checkInstallApp(String uri);
	public void setGlobal(IGlobalResolver pIGlobalResolver);
	public void cleanup();
	
	public void sendAnalyticsEvent(String category, String action, String label, long value);
	public void setAnalyticsScreen(String screen);
}
