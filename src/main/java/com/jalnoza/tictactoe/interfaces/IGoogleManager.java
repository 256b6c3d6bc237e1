/*
 * Callbacks from the online play service into the game core. They cover sign-in, room connection
 * and departure, invitations, in-game messages, the board variant, scores and saved games.
 */
package com.jalnoza.tictactoe.interfaces;

public interface IGoogleManager {

	public void signed();
	
	public void connect(int index);
	
	public void variant(int variant);
	
	public void invitation(String msg);

	public void peerLeft(int partnerID);

	public void leftRoom();
	
	public void message(byte[] msg);
	
	public void inGame(String msg);
	
	public void playerData(String msg);
	
	public void start(String msg);
	
	public void restart(String data);
	
	public void readMessage(String msg);
	
	public void serverScore(String msg);
	
	public void score(long score);
	
	public void loadedGame(String msg);
	
	public void savedGame();
}
