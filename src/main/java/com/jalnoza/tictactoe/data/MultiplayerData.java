package com.jalnoza.tictactoe.data;

import com.jalnoza.tictactoe.Data;

/**
 * State of the current two-player match over Bluetooth or online.
 */
public class MultiplayerData {

	/**
	 * This player's index in the match, 0 or 1. Player 0 moves first.
	 */
	public static int M_INDEX = 0;
	/**
	 * The board, Data.MODE_3x3 or Data.MODE_10x10.
	 */
	public static int VARIANT = Data.MODE_3x3;
	/**
	 * Set for each player index once that player has entered the game scene.
	 */
	public static boolean[] ONLINE_PLAYERS_IN_GAME = new boolean[2];

	public static void resetMultiplayerData() {
		M_INDEX = 0;
		VARIANT = Data.MODE_3x3;
		ONLINE_PLAYERS_IN_GAME[0] = false;
		ONLINE_PLAYERS_IN_GAME[1] = false;
	}
}
