/*
 * Declares one callback that receives a house-ad package name as a string.
 */
package com.jalnoza.pl_ads;

public interface IPluginAds {

    void setHouseAds(String housePackage);

}
