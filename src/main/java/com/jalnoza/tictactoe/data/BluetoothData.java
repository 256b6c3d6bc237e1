package com.jalnoza.tictactoe.data;

import com.jalnoza.tictactoe.interfaces.IBluetoothManager;

/**
 * Codes 1 to 8 are all distinct, so keep new codes unique.
 */
public final class BluetoothData {

		//код запроса
		public static final int DISCOVERABLE = 1;
	
		//коды состояний
		public static final int RC_CONNECT = 2;
		public static final int RC_IN_GAME = 3;
		public static final int RC_START = 4;
		
		//коды сообщений
		public static final int RC_GAME = 5;
		public static final int RC_RESTART = 6;
		public static final int RC_OPPONENT_LEFT = 7;
		public static final int RC_MESSAGE = 8;

		/**
		 * A game message is a letter and a value: V the board variant, N the nickname, I the
		 * in-game index, G a cell. Each value goes to its manager call; other letters are dropped.
		 */
		public static void readMessageData(String msg, IBluetoothManager manager) {
			if (msg.length() == 0)
				return;

			String value = msg.substring(1);
			switch (msg.charAt(0)) {
			case 'V':
				manager.variant(Integer.parseInt(value));
				break;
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
