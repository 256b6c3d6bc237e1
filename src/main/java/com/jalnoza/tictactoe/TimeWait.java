package com.jalnoza.tictactoe;

import java.util.ArrayList;

/**
 * Waits of the menus and connections. GameRenderer.render updates it once a frame; each wait calls
 * its OnEndWait once, after its seconds. TimeGame keeps the game's own waits the same way.
 */
public class TimeWait {

	private static final TimeWait waits = new TimeWait();

	private final ArrayList<Float> seconds = new ArrayList<Float>();
	private final ArrayList<IWaitForSeconds> listeners = new ArrayList<IWaitForSeconds>();

	public static void setWait(float seconds, IWaitForSeconds listener) {
		waits.add(seconds, listener);
	}

	public static void update(float deltaTime) {
		waits.tick(deltaTime);
	}

	void add(float time, IWaitForSeconds listener) {
		seconds.add(time);
		listeners.add(listener);
	}

	void tick(float deltaTime) {
		// The waits that end are taken out before they are called, so a wait set inside OnEndWait
		// starts counting on the next frame.
		ArrayList<IWaitForSeconds> ended = new ArrayList<IWaitForSeconds>();
		for (int i = seconds.size() - 1; i >= 0; i--) {
			seconds.set(i, seconds.get(i) - deltaTime);
			if (seconds.get(i) <= 0) {
				seconds.remove(i);
				ended.add(0, listeners.remove(i));
			}
		}
		for (int i = 0; i < ended.size(); i++)
			ended.get(i).OnEndWait();
	}
}
