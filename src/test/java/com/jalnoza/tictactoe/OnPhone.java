package com.jalnoza.tictactoe;

import com.jalnoza.tictactoe.scenes.MainScene;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game on the device driver, as the start runs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnPhone {

	protected Device device;
	/**
	 * Whether the house-ads server runs, so that the main menu opens with an ad.
	 */
	protected boolean houseAds = false;

	/**
	 * A freshly installed game, started until its main menu shows.
	 */
	protected void launch() throws Exception {
		Data.isSoundOn = true;
		Data.NICKNAME = "player";
		ManagerResources.pause = ManagerResources.resume = false;
		forget(TimeWait.class);
		forget(TimeGame.class);
		Device.houseAds(houseAds);
		device = Device.launch(System.out);
		device.waitFor(6);
		assertEquals(MainScene.class, scene().getClass());
	}

	/**
	 * Drops the waits a closed game left pending, as a new process would have none.
	 */
	private static void forget(Class<?> waits) throws ReflectiveOperationException {
		java.lang.reflect.Field field = waits.getDeclaredField("waits");
		field.setAccessible(true);
		Object pending = field.get(null);
		for (String list : new String[] { "seconds", "listeners" }) {
			java.lang.reflect.Field values = TimeWait.class.getDeclaredField(list);
			values.setAccessible(true);
			((java.util.List<?>) values.get(pending)).clear();
		}
	}

	protected void play(String... lines) throws Exception {
		for (String line : lines)
			device.run(line);
	}

	/**
	 * The driver printed the line, as a player would have noticed it.
	 */
	protected void printed(String line) {
		assertTrue(line + " in " + device.printed, device.printed.contains(line));
	}

	protected GameRenderer game() {
		return device.game();
	}

	protected Scene scene() {
		return game().getScene();
	}

	/**
	 * A value the scene shows, such as a score.
	 */
	protected int shown(String field) throws ReflectiveOperationException {
		return (Integer) state(field);
	}

	/**
	 * A field of the scene on screen.
	 */
	protected Object state(String field) throws ReflectiveOperationException {
		java.lang.reflect.Field value = scene().getClass().getDeclaredField(field);
		value.setAccessible(true);
		return value.get(scene());
	}

	/**
	 * The colour on screen at x, y of the 1024x600 design space, y up.
	 */
	protected int colour(float x, float y) {
		return device.screen().pixel((int) (GameRenderer.svX + x * GameRenderer.svW / 1024),
				(int) (GameRenderer.svY + (600 - y) * GameRenderer.svH / 600));
	}

	@After
	public void finish() {
		if (device != null)
			device.finish();
	}
}
