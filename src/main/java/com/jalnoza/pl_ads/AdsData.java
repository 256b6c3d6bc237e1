/*
 * Holds the int codes shared by the ads plugin: six banner positions (0 to 5), visibility off and
 * on, init and request commands for banner and fullscreen ads, and two house-ad result codes.
 */
package com.jalnoza.pl_ads;

public final class AdsData {

    public static final int ADS_POS_BOTTOM_LEFT     = 0; // нижний левый угол
    public static final int ADS_POS_BOTTOM_CENTER   = 1; // нижний центральный
    public static final int ADS_POS_BOTTOM_RIGHT    = 2; // нижний правый угол
    public static final int ADS_POS_TOP_LEFT        = 3; // верхний левый угол
    public static final int ADS_POS_TOP_CENTER      = 4; // верхний центральный
    public static final int ADS_POS_TOP_RIGHT       = 5; // верхний правый угол

    public static final int AD_VISIBLE_OFF = 6;
    public static final int AD_VISIBLE_ON = 7;

    public static final int AD_BANNER_INIT = 8;
    public static final int AD_FULLSCREEN_INIT = 9;

    public static final int AD_FULLSCREEN_REQUEST = 10;
    public static final int AD_FULLSCREEN_SHOW = 11;
    public static final int AD_CLOSE = 12;
    public static final int AD_ADD_BANNER_TO_LAYOUT = 14;
    public static final int AD_BANNER_REQUEST = 15;
    public static final int AD_SET_LAYOUT_PARAMS = 16;


    /**
     * House-ad results start at 100, apart from the command codes 0 through 16.
     */
    public static final int HOUSE_ADS_OK = 100;
    public static final int HOUSE_ADS_BAD_IMAGE = 101;

}
