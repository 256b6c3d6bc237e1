/*
 * Callbacks that the Bluetooth platform code makes into the game core for discoverability, device
 * discovery, connection, the chosen board variant and incoming messages. message carries a raw
 * byte buffer plus the count of its valid bytes.
 */
package com.jalnoza.tictactoe.interfaces;

public interface IBluetoothManager {

	public void discoverable(boolean discoverableMode);
	
	public void connect(int index);
	
	public void variant(int variant);
	
	public void foundDevice(String name);
	
	public void discoveryFinished();
	
	public void readMessage(String msg);
	
	public void message(byte[] msg, int length);
	
	public void inGame(String msg);
	
	public void start(String msg);
	
	public void restart(String msg);
	
	public void peerLeft();
	
	public void playerData(String data);
	
	public void response(int isReady);
	
	public void item(int item);
}
