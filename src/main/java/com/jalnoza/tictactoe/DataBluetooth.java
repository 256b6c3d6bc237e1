package com.jalnoza.tictactoe;

/**
 * Codes 1 to 8 are all distinct, so keep new codes unique.
 */
public final class DataBluetooth {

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
}
