/*
 * Constants for the version, package id, log tag and store links; RATE_IT_URL is built from the
 * package id and ADS_APP_URL needs an app id appended.
 */
package com.jalnoza.tictactoe;

public final class Dynamics {
	
	public static final String VERSION_NUMBER = "1.1.7";
	public static final String PACKAGE_NAME = "com.jalnoza.tictactoe";

	public static final String TAG = PACKAGE_NAME;
	
	//market
	public static final String RATE_IT_URL = "market://details?id="+PACKAGE_NAME;
	public static final String ABOUT_URL = "market://search?q=pub:\"ExampleStudio\"";
	public static final String ADS_APP_URL = "market://details?id=";

}
