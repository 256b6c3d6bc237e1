/*
 * Platform-side Bluetooth operations the game invokes: setup and service start, discoverability,
 * scanning, connecting to a listed device by index, sending text and shutdown. Results come back
 * through the IBluetoothManager passed to setBluetoothManager, and onActivityResult takes untyped
 * params.
 */
package com.jalnoza.tictactoe.interfaces;

public interface IBluetoothResolver {

	public void initBluetooth();
	public void startBluetoothService();
	public void ensureDiscoverable();
	public void connectDeviceCustom(final int id);
	public void sendBluetoothMessage(final String msg);
	public void scanDevice();
	public void scanDeviceCustom();
	public void stopBluetooth();
	public void onDestroy();
	public void setName(String name);

	public void onActivityResult(Object... params);
	
	public boolean supportBluetooth();
	public boolean isDiscoverable();
	public boolean isEnabledBluetooth();
	
	public void setBluetoothManager(IBluetoothManager bmanager);
}
