package com.jalnoza.tictactoe;

/**
 * Waits of the games, such as the restart after a draw. GameRenderer.render updates it once a
 * frame, after the scene is drawn.
 */
public class TimeGame {

	private static final TimeWait waits = new TimeWait();

	public static void setWait(float seconds, IWaitForSeconds listener) {
		waits.add(seconds, listener);
	}

	public static void update(float deltaTime) {
		waits.tick(deltaTime);
	}
}
