/*
 * Holds the parsed fields of one house ad. The defaults (status false, count zero, empty strings)
 * mean no ad, and reset restores exactly those values so an object left half-filled by a failed
 * parse carries no stale data.
 */
package com.jalnoza.tictactoe.houseads;

public class ResponseAds {
	
	public boolean status = false;
    public int countApps;
	public String linkImage = "";
    public String linkIcon  = "";
	public String packageName = "";
    public String urlApp = "";

	public void reset() {
		status  = false;
        countApps = 0;
		linkImage = "";
        linkIcon  = "";
		packageName = "";
        urlApp    = "";
	}
	
}
