/*
 * Receives the player's answer to a popup: onYes for accept, onNo for decline.
 */
package com.jalnoza.tictactoe;

/*****************************************************
 * GAME POPUPS STATE
 ****************************************************/
public interface IPopup {
	public abstract void onYes();

	public abstract void onNo();
}
