/*
 * Request codes and achievement IDs for Google game services, a shared sign-in flag, and a parser
 * that routes incoming multiplayer bytes to an IGoogleManager by their first character.
 */
package com.jalnoza.tictactoe.data;

import com.jalnoza.tictactoe.interfaces.IGoogleManager;

public final class GoogleData {
	/**
	 * Mutable and static, so every caller sees the same value.
	 */
	public static boolean isSigned = false;

	public static final int RC_SIGNED = 1;
	public static final int RC_START = 2;
	public static final int RC_GAME = 3;
	public static final int RC_LEAVE = 4;
	public static final int RC_NAME = 5;
	public static final int RC_INVITATION = 6;
	public static final int RC_VARIANT = 7;
	public static final int RC_LEFT_ROOM = 8;
	
	public static final String ACHIEVEMENT_WINNER = "CgkInLzzoM8MEAIQCA";
	public static final String ACHIEVEMENT_WINNER_B3 = "CgkInLzzoM8MEAIQCg";
	public static final String ACHIEVEMENT_WINNER_B10 = "CgkInLzzoM8MEAIQCw";
	public static final String ACHIEVEMENT_WINNER_O3 = "CgkInLzzoM8MEAIQDA";
	public static final String ACHIEVEMENT_WINNER_O10 = "CgkInLzzoM8MEAIQDQ";
	public static final String ACHIEVEMENT_BEST_WINNER = "CgkInLzzoM8MEAIQCQ";
	public static final String ACHIEVEMENT_GOOD_PLAYER = "CgkInLzzoM8MEAIQBw";
	public static final String ACHIEVEMENT_MEGA_WINNER_3 = "CgkInLzzoM8MEAIQDg";
	public static final String ACHIEVEMENT_MEGA_WINNER_10 = "CgkInLzzoM8MEAIQDw";

	/**
	 * Routes N (nickname), I (in-game index) and G (cell) messages as Bluetooth does; others are
	 * dropped.
	 */
	public static void readMessageData(byte[] msg, IGoogleManager manager) {
		// The bytes are decoded with the platform default charset.
		String text = new String(msg);
		// An empty payload has no tag character, so it is ignored rather than failing on
		// charAt(0).
		if (text.length() == 0)
			return;

		// The tag is a single character, so a one-character message such as "G" passes an empty
		// string on.
		String value = text.substring(1);
		switch (text.charAt(0)) {
		case 'N':
			manager.playerData(value);
			break;
		case 'I':
			manager.inGame(value);
			break;
		case 'G':
			manager.readMessage(value);
			break;
		}
	}
}
