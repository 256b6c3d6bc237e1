/*
 * Tests the Bluetooth lobby and matches against a scripted peer. The "bt" lines drive the test
 * adapter and the peer, and the printed "bt>" lines are what this phone sent. Between them they
 * cover enabling, discoverability, the device list, scanning, and a full match on each board.
 */
package com.jalnoza.tictactoe;

import android.bluetooth.BluetoothAdapter;

import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe.scenes.BluetoothScene;
import com.jalnoza.tictactoe.scenes.BluetoothScene10x10;
import com.jalnoza.tictactoe.scenes.InitBluetoothScene;
import com.jalnoza.tictactoe.scenes.MultiplayerScene;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BluetoothTest extends OnPhone {

	/**
	 * The find-me button's colour at 310, 140 while the phone is not yet discoverable.
	 */
	private static final int FIND_ME = 0x7b4fc9;

	private void lobby(String board) throws Exception {
		launch();
		// Start, then Bluetooth, then a board: 340 leads to the 3x3 scenes and 220 to the 10x10
		// ones.
		play("tap 512 180", "wait 3", "tap 512 170", "wait 3", "tap 512 " + board, "wait 3");
		assertEquals(InitBluetoothScene.class, scene().getClass());
	}

	@Test
	public void lobbyAsksForBluetoothThenFindMeAsksToBeDiscoverable() throws Exception {
		launch();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		play("tap 512 180", "wait 3", "tap 512 170", "wait 3", "tap 512 340", "wait 3");
		printed("activity started: android.bluetooth.adapter.action.REQUEST_ENABLE");
		play("bt on", "wait 0.5");
		assertEquals(FIND_ME, colour(310, 140));
		play("tap 512 175", "wait 0.5");
		printed("activity started: android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
		play("bt discoverable", "wait 0.5");
		assertTrue(FIND_ME != colour(310, 140));
	}

	@Test
	public void iFindListsPairedAndScannedPhonesAndConnectsToThePicked() throws Exception {
		lobby("340");
		play("bt near Paired 00:11:22:33:44:55 paired", "bt near Other 66:77:88:99:AA:BB", "tap 512 305", "wait 0.5");
		// Only paired phones are listed until Scan is chosen.
		printed("dialog: | Paired devices [Paired 00:11:22:33:44:55] | Scan for devices");
		play("dialog BUTTON Scan for devices", "wait 0.5");
		play("dialog ROW 2", "wait 3");
		// Dialling out makes this phone index 0, the host, so it sends its board variant first.
		printed("bt> V10");
		assertEquals(BluetoothScene.class, scene().getClass());
	}

	@Test
	public void customScanReportsFoundPhonesByNameAndConnectsByIndex() throws Exception {
		lobby("340");
		final List<String> found = new ArrayList<String>();
		// This listener takes the place of the dialog: it gets the found names in order, then
		// discoveryFinished.
		game().getBluetoothManager().setBluetoothListener(new IBluetoothEvent() {
			@Override
			public void foundDevice(String name) {
				found.add(name);
			}

			@Override
			public void discoveryFinished() {
				found.add("finished");
			}
		});
		play("bt near One 66:77:88:99:AA:BB", "bt near Two 66:77:88:99:AA:CC");
		game().bluetoothResolver.scanDeviceCustom();
		play("wait 0.5");
		assertEquals("[One, Two, finished]", found.toString());
		// Index 1 is the second phone found, Two.
		game().bluetoothResolver.connectDeviceCustom(1);
		play("wait 1");
		printed("bt> V10");
	}

	@Test
	public void hostPlaysThreeByThreeAndWins() throws Exception {
		lobby("340");
		play("bt near Friend 00:11:22:33:44:55 paired", "tap 512 305", "wait 0.5", "dialog ROW 1", "wait 3");
		assertEquals(BluetoothScene.class, scene().getClass());
		// The peer sends its name and index 1, and this phone answers with its own name and I0.
		play("bt say Nfriend", "wait 0.3", "bt say I1", "wait 1.5");
		printed("bt> Nplayer");
		printed("bt> I0");
		printed("toast: friend - opponent. Your turn!");
		// Centre cell 4. This phone then takes cells 3 and 5 while the peer takes 0 and 1, which
		// completes the middle row.
		play("tap 505 300", "wait 0.3");
		printed("bt> G4");
		play("bt say G0", "wait 0.3", "tap 308 300", "wait 0.3", "bt say G1", "wait 0.3", "tap 702 300", "wait 0.3");
		assertEquals(1, shown("myScore"));
		printed("[PluginOnline] achievement unlocked: CgkInLzzoM8MEAIQCg");
	}

	@Test
	public void joinedPhoneOpensTheHostsTenByTenAndLeavesWhenTheHostGoes() throws Exception {
		lobby("220");
		// The peer dialled in, so this phone is index 1 and opens the board that the host's V11
		// names.
		play("bt join Friend 00:11:22:33:44:55", "wait 0.5", "bt say V11", "wait 3");
		assertEquals(BluetoothScene10x10.class, scene().getClass());
		play("bt say Nfriend", "wait 0.3", "bt say I0", "wait 1.5");
		printed("toast: friend - opponent. You wait.");
		play("bt say G0", "wait 0.3", "tap 397 511", "wait 0.3");
		printed("bt> G11");
		// The lost link brings a toast and a return to the game-type menu.
		play("bt gone", "wait 3");
		printed("toast: Opponent has left the game.");
		assertEquals(MultiplayerScene.class, scene().getClass());
	}
}
