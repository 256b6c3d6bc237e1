/*
 * Callbacks that the Bluetooth code raises toward its host: connection, scan results, incoming
 * bytes, peer loss and discoverability.
 */
package com.jalnoza.pl_bluetooth;

public interface IPluginBluetooth {

	void connect(int index);
	void foundDevice(String device);
	void discoveryFinished();
	void message(byte[] buffer, int length);
	void peerLeft();
	void discoverable(boolean status);

}
