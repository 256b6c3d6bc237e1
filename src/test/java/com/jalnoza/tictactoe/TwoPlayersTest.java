/*
 * Plays two-player games on one phone through the device driver. open taps three menu positions to
 * reach a board, cells turns 3x3 cell numbers into taps, and mark reads back the colour a cell
 * shows, so the tests can check scores, the restarts, the 10x10 rule, Back and a pause and resume.
 */
package com.jalnoza.tictactoe;

import com.jalnoza.tictactoe.scenes.ModeGameScene;
import com.jalnoza.tictactoe.scenes.PlayerVsPlayerScene;
import com.jalnoza.tictactoe.scenes.PvsP10x10Scene;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TwoPlayersTest extends OnPhone {

	private static final int X = 0xd0453f, O = 0x3f7fd0, PAPER = 0xf4efd9;

	private void open(String board) throws Exception {
		launch();
		play("tap 512 180", "wait 3", "tap 512 277", "wait 3", "tap 512 " + board, "wait 3");
	}

	/**
	 * Taps the 3x3 cells in turn.
	 */
	private void cells(int... cells) throws Exception {
		// Cell n sits in column n % 3 and row n / 3 from the top, so cell 4 is tapped at 505, 299
		// in design space, y up.
		for (int cell : cells)
			play("tap " + (308 + cell % 3 * 197) + " " + (466 - cell / 3 * 167), "wait 0.1");
	}

	/**
	 * The colour at the middle of the mark on a 3x3 cell, or on the ring of an O.
	 */
	private int mark(int cell, boolean ring) {
		// Cell 4 with ring set, for example, is read at 558, 315.
		return colour(300 + cell % 3 * 203 + (ring ? 55 : 0), 142 + (2 - cell / 3) * 173);
	}

	@Test
	public void threeByThreeLineCountsForItsPlayerAndRestarts() throws Exception {
		open("340");
		assertEquals(PlayerVsPlayerScene.class, scene().getClass());
		// X takes 0 and 1 and O takes 3 and 4, so X's tap on cell 2 then finishes the top row.
		cells(0, 3, 1, 4);
		assertEquals(X, mark(1, false));
		assertEquals(O, mark(4, true));
		cells(2);
		assertEquals(1, shown("myScore"));
		assertEquals(0, shown("plScore"));
		play("wait 4");
		assertEquals(PAPER, mark(0, false));

		// the second player makes the next line
		cells(3, 0, 4, 1, 5);
		assertEquals(1, shown("plScore"));
	}

	@Test
	public void fullBoardWithoutLineRestartsThenBackReturns() throws Exception {
		open("340");
		// X ends on 0, 2, 3, 7 and 8 and O on 1, 4, 5 and 6, so the board fills with no line.
		cells(0, 1, 2, 4, 3, 5, 7, 6, 8);
		assertEquals(X, mark(0, false));
		play("wait 1.8");
		assertEquals(PAPER, mark(0, false));
		assertEquals(0, shown("myScore") + shown("plScore"));
		play("key BACK", "wait 3");
		assertEquals(ModeGameScene.class, scene().getClass());
	}

	@Test
	public void tenByTenFiveInARowWins() throws Exception {
		open("220");
		assertEquals(PvsP10x10Scene.class, scene().getClass());
		// X fills five neighbouring cells of the row at y 559, and O answers four times in the row
		// below.
		for (int u = 0; u < 5; u++) {
			play("tap " + (349 + 48 * u) + " 559", "wait 0.1");
			if (u < 4)
				play("tap " + (349 + 48 * u) + " 511", "wait 0.1");
		}
		assertEquals(1, shown("myScore"));
	}

	@Test
	public void tenByTenOBesideFourXIsNoWin() throws Exception {
		open("220");
		PvsP10x10Scene board = (PvsP10x10Scene) scene();
		// Moves alternate from X, so X takes cells 0 to 3 and O takes 50 to 52 and finally 4, next
		// to the four X.
		for (int cell : new int[] { 0, 50, 1, 51, 2, 52, 3, 4 })
			board.setPoint(cell);
		assertEquals(0, shown("plScore"));
		assertFalse((Boolean) state("gameOver"));
	}

	@Test
	public void pauseAndResumeRestoresTheGame() throws Exception {
		open("340");
		cells(0, 3);
		play("pause", "resume", "wait 0.1");
		// the "Please wait" restore screen, then the game where it was
		assertTrue(ManagerResources.resume);
		play("wait 4");
		assertFalse(ManagerResources.resume);
		assertEquals(PlayerVsPlayerScene.class, scene().getClass());
		// the marks are drawn again from reloaded textures, and the game goes on
		assertEquals(X, mark(0, false));
		cells(1);
		assertEquals(X, mark(1, false));
		assertEquals(O, mark(3, true));
	}
}
