/*
 * Callbacks a button implements for the touch-down, touch-moved and touch-up stages, plus
 * offState.
 */
package com.jalnoza.tictactoe;

/******************************************************
 * BUTTON STATES
 *****************************************************/
public interface IButton {
	public void onTouthDown();

	public void onTouthMoved();

	public void onTouthUp();

	public void offState();
}
