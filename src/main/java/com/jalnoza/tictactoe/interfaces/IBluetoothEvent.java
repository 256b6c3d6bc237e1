/*
 * Listener base for Bluetooth game events in which every callback has an empty default body, so a
 * screen overrides only what it handles. BluetoothManager forwards events to the one registered
 * instance, and inGame receives the opponent's player index rather than a message.
 */
package com.jalnoza.tictactoe.interfaces;

public abstract class IBluetoothEvent {

	public void connect(int index) {}
	
	public void variant(int variant) {}
	
	public void readMessage(String msg) {}
	
	public void message(byte[] buf) {}
	
	public void peerLeft() {}
	
	public void restart(String msg) {}
	
	public void playerData(String msg) {}
	
	public void discoverable(boolean b) {}
	
	public void foundDevice(String name) {}
	
	public void discoveryFinished() {}
	
	public void start(String msg) {}
	
	public void inGame(int index) {}
	
	public void item(int index) {}
	
	public void response(int index){}
}
