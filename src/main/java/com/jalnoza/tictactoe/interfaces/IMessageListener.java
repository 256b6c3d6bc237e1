/*
 * Called by MessageManager once both players have reported being in the game, so the match can
 * begin.
 */
package com.jalnoza.tictactoe.interfaces;

public interface IMessageListener {

	public void startGame();
	
}
