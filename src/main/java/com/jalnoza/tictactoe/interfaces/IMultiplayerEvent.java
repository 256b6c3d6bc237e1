/*
 * Listener base for online play events in which each callback has an empty default body.
 * GoogleManager forwards events to one registered instance and passes the sender's player index to
 * inGame.
 */
package com.jalnoza.tictactoe.interfaces;

public abstract class IMultiplayerEvent {
	
	public void signed() {};
	
	public void playerData(String data) {};
	
	public void inGame(int index) {};
	
	public void readMessage(String message) {};
	
	public void peerLeft(int partnerID) {};

	public void leftRoom() {};
	
	public void invitation(String message) {};
}
