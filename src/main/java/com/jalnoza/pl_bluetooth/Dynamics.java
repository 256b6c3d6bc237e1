/*
 * Package name, log tag, version string and a mutable SDK level for the Bluetooth module.
 */
package com.jalnoza.pl_bluetooth;

public class Dynamics {
    public static final String PACKAGE_NAME = "com.jalnoza.pl_bluetooth";
    public static final String TAG = "pl_bluetooth";
    public static final String VERSION_NUMBER = "1.0.0";
    public static Integer VERSION_SDK = 9;
}
