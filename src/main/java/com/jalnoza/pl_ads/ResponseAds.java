/*
 * Plain holder for a parsed ads reply, defaulting to false flags and empty strings.
 */
package com.jalnoza.pl_ads;

public class ResponseAds {

    public boolean status = false;
    public boolean ads = false;
    public String link = "";
    public String packageName = "";
    public String url = "";
}
