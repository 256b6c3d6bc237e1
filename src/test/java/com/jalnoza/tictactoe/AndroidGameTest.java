/*
 * Tests the single-player game against the computer on its three levels. It drives the game
 * through taps and through reflection into GameSceneComp, so moves can be set up directly.
 * Together the tests cover answer timing, wins and blocks, the saved win counts, and the rating
 * popup.
 */
package com.jalnoza.tictactoe;

import com.jalnoza.tictactoe.scenes.GameSceneComp;
import com.jalnoza.tictactoe.scenes.ModeAndroidScene;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AndroidGameTest extends OnPhone {

	/**
	 * The y coordinates of the three level buttons on the level scene.
	 */
	private static final int EASY = 301, NORMAL = 191, HARD = 80;

	private void levels() throws Exception {
		launch();
		play("tap 512 180", "wait 3", "tap 512 385", "wait 3");
	}

	private GameSceneComp level(int y) throws Exception {
		levels();
		play("tap 512 " + y, "wait 3");
		return (GameSceneComp) scene();
	}

	/**
	 * Row-major 3x3 board. -1 is a free cell, 0 is the player's mark and 1 is the computer's.
	 */
	private int[][] board() throws ReflectiveOperationException {
		return (int[][]) state("Field");
	}

	private int marks() throws ReflectiveOperationException {
		int marks = 0;
		for (int[] row : board())
			for (int cell : row)
				marks += cell == -1 ? 0 : 1;
		return marks;
	}

	/**
	 * The computer's turn, as after the player's move.
	 */
	private void computersTurn(GameSceneComp game) throws ReflectiveOperationException {
		// Setting step to false makes it the computer's turn, so stepCompMedium can be called
		// right after the setPoint moves.
		Field step = GameSceneComp.class.getDeclaredField("step");
		step.setAccessible(true);
		step.setBoolean(game, false);
	}

	private void tapCell(int cell) throws Exception {
		// Column cell%3 gives x = 308+197*col, and row cell/3 gives y = 466-167*row because y goes
		// up. For example, cell 4 is tapped at 505, 299.
		play("tap " + (308 + cell % 3 * 197) + " " + (466 - cell / 3 * 167));
	}

	@Test
	public void easyAnswersAfterADelayOnFreeCellsOnly() throws Exception {
		level(EASY);
		tapCell(4);
		play("wait 1");
		// The Easy level answers after more than one second and within 1.7 seconds.
		assertEquals(1, marks());
		play("wait 0.7");
		assertEquals(2, marks());
		assertEquals(0, board()[1][1]);
		// Plays up to three more moves on the lowest free cell. The loop stops once the board
		// clears with the round's end.
		for (int move = 0; move < 3 && marks() > 0; move++) {
			int free = 0;
			while (board()[free / 3][free % 3] != -1)
				free++;
			tapCell(free);
			play("wait 1.7");
			if (marks() > 0)
				assertEquals(((java.util.List<?>) state("arrX0")).size(), marks());
		}
	}

	@Test
	public void normalTakesItsWinThenCountsAreSavedAndShownAgain() throws Exception {
		GameSceneComp game = level(NORMAL);
		// setPoint alternates the sides, starting with the player's mark.
		for (int cell : new int[] { 0, 3, 1, 4, 8 })
			game.setPoint(cell);
		// X can win at 2, the computer's O at 5: it wins
		computersTurn(game);
		game.stepCompMedium();
		// Cell 5 is row 1, column 2.
		assertEquals(1, board()[1][2]);
		assertEquals(1, shown("anScore"));
		play("wait 1", "key BACK", "wait 3");
		assertEquals(ModeAndroidScene.class, scene().getClass());
		// Back saves the win under VICTORY_NORMAL_A, and reopening Normal shows it again in
		// anScore.
		assertEquals(1, device.activity.getSharedPreferences("save", 0).getInt("VICTORY_NORMAL_A", 0));
		play("tap 512 " + NORMAL, "wait 3");
		assertEquals(1, shown("anScore"));
	}

	@Test
	public void hardCountsKeepTheirSlotsWhenARoundIsPlayedOnNormal() throws Exception {
		levels();
		game().getData().VICTORY_NORMAL_A = 2;
		play("tap 512 " + HARD, "wait 3");
		GameSceneComp game = (GameSceneComp) scene();
		// Restarts the Hard game, at most four times, until its mode reads NORMAL.
		for (int round = 0; round < 4 && !"NORMAL".equals(state("mode").toString()); round++)
			game.restart();
		assertEquals("NORMAL", state("mode").toString());
		play("key BACK", "wait 3");
		// The preset Normal count of 2 is saved unchanged.
		assertEquals(2, device.activity.getSharedPreferences("save", 0).getInt("VICTORY_NORMAL_A", 0));
	}

	@Test
	public void normalBlocksThePlayersLine() throws Exception {
		GameSceneComp game = level(NORMAL);
		for (int cell : new int[] { 0, 4, 1 })
			game.setPoint(cell);
		computersTurn(game);
		game.stepCompMedium();
		assertEquals(1, board()[0][2]);
	}

	@Test
	public void hardAnswersACornerWithTheCentre() throws Exception {
		level(HARD);
		tapCell(0);
		play("wait 1.7");
		assertEquals(1, board()[1][1]);
	}

	@Test
	public void fourthStartAsksForARatingAndRateOpensTheStore() throws Exception {
		levels();
		// Three starts, each left with Back. The fourth start stops on the level scene with the
		// rating popup.
		for (int start = 0; start < 3; start++)
			play("tap 512 " + EASY, "wait 3", "key BACK", "wait 3");
		play("tap 512 " + EASY, "wait 1");
		assertEquals(ModeAndroidScene.class, scene().getClass());
		assertTrue((Boolean) state("isPopupRate"));
		// This tap on the popup opens the store page, and the next start then goes straight to the
		// game.
		play("tap 630 250", "wait 1");
		assertTrue(device.printed.contains("activity started: android.intent.action.VIEW market://details?id=com.jalnoza.tictactoe"));
		play("tap 512 " + EASY, "wait 3");
		assertEquals(GameSceneComp.class, scene().getClass());
	}

	@Test
	public void backDeclinesTheRatingForGood() throws Exception {
		levels();
		// With rate at 3, the next start asks for a rating, as after three starts.
		game().getData().rate = 3;
		play("tap 512 " + HARD, "wait 1", "key BACK", "wait 1");
		// Back on the popup saves isRate, so later starts are not stopped again.
		assertTrue(device.activity.getSharedPreferences("save", 0).getBoolean("isRate", false));
		play("tap 512 " + HARD, "wait 3");
		assertEquals(GameSceneComp.class, scene().getClass());
	}
}
