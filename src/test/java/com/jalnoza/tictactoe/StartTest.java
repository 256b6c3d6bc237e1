/*
 * Checks a fresh start on the device driver: the preloader scene is printed before the main menu,
 * and the language index and its strings follow the device locale, 0 with English by default and 1
 * with Russian under the ru qualifier.
 */
package com.jalnoza.tictactoe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends OnPhone {

	@Test
	public void logoThenMainMenuInEnglish() throws Exception {
		launch();
		assertTrue(device.printed.indexOf("scene PreloaderScene") < device.printed.indexOf("scene MainScene"));
		assertEquals(0, game().getResources().getLanguage());
		assertEquals("You have no Internet connection", Resources.INTERNET_CONNECTION);
		// the Start button's placeholder is drawn where the button is
		assertEquals(0x3f7fd0, device.screen().pixel(Device.WIDTH / 2 - 100, 720 - 180 * 720 / 600));
	}

	@Test
	public void russianOnARussianPhone() throws Exception {
		// Set before launch, so the activity that launch builds already sees the ru locale.
		RuntimeEnvironment.setQualifiers("ru");
		launch();
		assertEquals(1, game().getResources().getLanguage());
		assertEquals("Соперник покинул игру.", Resources.OPPONENT_LEFT);
	}
}
