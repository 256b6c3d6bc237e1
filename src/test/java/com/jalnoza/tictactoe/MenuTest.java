/*
 * Tests the main and game-type menus: the start button, freeing buffers on leaving scenes, saving
 * the sound setting, and the nickname dialog.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.utils.BufferUtils;
import com.jalnoza.tictactoe.scenes.MultiplayerScene;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends OnPhone {

	@Test
	public void startOpensTheGameTypeMenu() throws Exception {
		launch();
		play("tap 512 180", "wait 3");
		assertEquals(MultiplayerScene.class, scene().getClass());
	}

	@Test
	public void leftScenesFreeTheirBatches() throws Exception {
		launch();
		play("tap 512 180", "wait 3");
		// The native buffer bytes held on the game-type menu. The tour that follows must come back
		// to exactly this amount, so every scene left gives back its batches.
		long held = BufferUtils.getAllocatedBytesUnsafe();
		play("tap 512 385", "wait 3", "tap 512 301", "wait 3", "key BACK", "wait 3", "key BACK", "wait 3",
				"tap 512 277", "wait 3", "tap 512 340", "wait 3", "key BACK", "wait 3", "tap 512 220", "wait 3", "key BACK", "wait 3",
				"key BACK", "wait 3", "tap 512 170", "wait 3", "tap 512 340", "wait 3",
				"key BACK", "wait 3", "key BACK", "wait 3");
		assertEquals(MultiplayerScene.class, scene().getClass());
		assertEquals(held, BufferUtils.getAllocatedBytesUnsafe());
	}

	@Test
	public void soundIsSavedByBackWhichExits() throws Exception {
		launch();
		// The sound toggle on the main menu.
		play("tap 945 525", "wait 0.2");
		assertFalse(Data.isSoundOn);
		play("key BACK", "wait 3");
		assertTrue(device.printed.contains("activity finished"));

		launch();
		// launch() sets sound on, so reading it off here means it was loaded from the save written
		// when Back exited.
		assertFalse(Data.isSoundOn);
	}

	@Test
	public void nicknameIsCutToTenAndSavedThenQExits() throws Exception {
		launch();
		// This tap on the game-type menu opens the nickname dialog.
		play("tap 512 180", "wait 3", "tap 600 515", "wait 0.5");
		assertTrue(device.printed.contains("dialog: Your nickname: | Cancel | OK"));
		play("text abcdefghijkl", "key Q", "wait 3");
		// Of the twelve letters typed, the first ten are stored.
		assertEquals("abcdefghij", device.activity.getSharedPreferences("save", 0).getString("NICKNAME", ""));
		// Q on the menu finishes the activity, as Back does.
		play("key Q", "wait 3");
		assertTrue(device.printed.contains("activity finished"));
	}

	@Test
	public void emptyNicknameIsPlayer() throws Exception {
		launch();
		Data.NICKNAME = "someone";
		// An empty answer replaces the preset name with "player".
		play("tap 512 180", "wait 3", "tap 600 515", "wait 0.5", "text");
		assertEquals("player", Data.NICKNAME);
	}
}
