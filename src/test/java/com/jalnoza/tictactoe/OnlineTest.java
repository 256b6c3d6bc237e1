/*
 * Tests online play against a scripted service. The "online" lines drive the plug-in's test
 * double, and the printed "online>" lines are what this phone sent. The tests cover sign-in and
 * sign-out, a quick match, an accepted invitation, and losing the network.
 */
package com.jalnoza.tictactoe;

import com.jalnoza.tictactoe.data.GoogleData;
import com.jalnoza.tictactoe.scenes.ModeGameScene;
import com.jalnoza.tictactoe.scenes.MultiplayerScene;
import com.jalnoza.tictactoe.scenes.OnlineGameScene;
import com.jalnoza.tictactoe.scenes.OnlineGameScene10x10;
import com.jalnoza.tictactoe.scenes.OnlineModeScene;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OnlineTest extends OnPhone {

	/**
	 * Signs in through the popup that Online opens, then opens the lobby of the board.
	 */
	private void lobby(String board) throws Exception {
		// Cleared before launch so that Online opens the sign-in popup instead of the lobby.
		GoogleData.isSigned = false;
		launch();
		play("tap 512 180", "wait 3", "tap 512 65", "wait 1");
		assertEquals(MultiplayerScene.class, scene().getClass());
		// The popup's sign-in button.
		play("tap 637 227", "wait 0.5");
		printed("[PluginOnline] signed in");
		assertTrue(GoogleData.isSigned);
		// Once signed in, the same Online tap opens the board lobby.
		play("tap 512 65", "wait 3", "tap 512 " + board, "wait 3");
		assertEquals(OnlineModeScene.class, scene().getClass());
	}

	@Test
	public void signOutTurnsTheButtonBackAndAchievementsAskTheServiceWhenSignedIn() throws Exception {
		GoogleData.isSigned = false;
		launch();
		// The achievements button opens the sign-in popup while signed out.
		play("tap 512 180", "wait 3", "tap 945 75", "wait 1", "tap 637 227", "wait 0.5");
		assertTrue(GoogleData.isSigned);
		play("tap 945 75", "wait 0.3");
		printed("[PluginOnline] achievements shown");
		// The sign-out button.
		play("tap 135 65", "wait 0.3");
		assertFalse(GoogleData.isSigned);
		printed("[PluginOnline] signed out");
	}

	@Test
	public void quickGameMatchIsPlayedWonAndLeftByTheOther() throws Exception {
		lobby("340");
		// A quick game on the 3x3 board asks for a room with mode 10, and joining at 0 makes this
		// phone move first.
		play("tap 200 300", "wait 0.3");
		printed("[PluginOnline] room asked: quick game, mode 10");
		play("online join 0", "wait 3");
		assertEquals(OnlineGameScene.class, scene().getClass());
		play("online say Nfriend", "online say I1", "wait 1.5");
		printed("online> Nplayer");
		printed("online> I0");
		printed("toast: friend - opponent. Your turn!");
		// The same middle-row win as over Bluetooth: cells 4, 3 and 5.
		play("tap 505 300", "wait 0.2", "online say G0", "wait 0.2", "tap 308 300", "wait 0.2", "online say G1", "wait 0.2",
				"tap 702 300", "wait 0.2");
		printed("online> G4");
		printed("[PluginOnline] achievement unlocked: CgkInLzzoM8MEAIQDA");
		assertEquals(1, game().getData().V_O_3);
		// The other player leaving returns this phone to the lobby. Back then leaves the room, and
		// only then is V_O_3 read from the save.
		play("online gone", "wait 3");
		printed("toast: Opponent has left the game.");
		assertEquals(OnlineModeScene.class, scene().getClass());
		play("key BACK", "wait 3");
		printed("[PluginOnline] left room");
		assertEquals(ModeGameScene.class, scene().getClass());
		assertEquals(1, device.activity.getSharedPreferences("save", 0).getInt("V_O_3", 0));
	}

	@Test
	public void invitationIsAcceptedIntoTheTenByTenMatch() throws Exception {
		lobby("220");
		// Accepting the invitation asks for a room with mode 11, and joining at 1 makes this phone
		// wait.
		play("online invite Ann", "wait 1", "tap 512 540", "wait 0.3");
		printed("[PluginOnline] room asked: accept invitation, mode 11");
		play("online join 1", "wait 3");
		assertEquals(OnlineGameScene10x10.class, scene().getClass());
		play("online say Nann", "online say I0", "wait 1.5");
		printed("toast: ann - opponent. You wait.");
	}

	@Test
	public void withoutNetworkOnlineGoesNowhereAndAResumedMatchIsLeft() throws Exception {
		lobby("340");
		// Losing the network across pause and resume drops the match back to the lobby.
		play("tap 200 300", "online join 0", "wait 3", "net off", "pause", "resume", "wait 6");
		assertEquals(OnlineModeScene.class, scene().getClass());
		printed("toast: You have no Internet connection");
		play("key BACK", "wait 3", "key BACK", "wait 3", "tap 512 65", "wait 1");
		assertEquals(MultiplayerScene.class, scene().getClass());
		// The second toast comes from tapping Online again with no network.
		assertEquals(2, device.printed.stream().filter(line -> line.equals("toast: You have no Internet connection")).count());
	}
}
