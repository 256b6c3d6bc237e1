/*
 * Receives Bluetooth callbacks, records multiplayer state in the shared static MultiplayerData and
 * Data, and relays each event to one optional IBluetoothEvent listener. On connect, the host
 * (index 0) sends "V" plus the variant and switches to the matching game scene. variant performs
 * the same scene switch for a received value, so both devices open the same board. Raw bytes are
 * decoded to text and handed to BluetoothData for parsing. Events that arrive while no listener is
 * set are dropped after any state update.
 */
package com.jalnoza.tictactoe.managers;

import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.data.BluetoothData;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe.interfaces.IBluetoothManager;

public class BluetoothManager implements IBluetoothManager {

	private GameRenderer gm;

	/**
	 * Only one listener is kept: setting another replaces it, and null turns every forward into a
	 * no-op.
	 */
	private IBluetoothEvent eventListener = null;

	public BluetoothManager(GameRenderer mGameManager) {
		gm = mGameManager;
	}

	public void setBluetoothListener(IBluetoothEvent eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	public void connect(int index) {
		// Index 0 is the host. inGame addresses the peer as 1 minus this index, so only 0 and 1
		// give a peer index of 1 and 0.
		MultiplayerData.M_INDEX = index;

		// the host tells the other side which variant to play
		if(MultiplayerData.M_INDEX == 0) {
			gm.bluetoothResolver.sendBluetoothMessage("V" + MultiplayerData.VARIANT);

			// Variant 10 picks the standard board scene and 11 the 10x10 one. Any other value
			// leaves the scene unchanged, but the sound still plays and the wait dialog still
			// shows.
			switch (MultiplayerData.VARIANT) {
				case 10:
					gm.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH, 0);
					break;
				case 11:
					gm.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH_10X10, 0);
					break;
			}

			if(Data.isSoundOn)
				gm.getResources().sReminder.play();

			gm.actionResolver.showProgressDialog(Resources.STR_WAIT);
		}
	}

	@Override
	public void variant(int variant) {
		// Mirrors the host branch of connect, so the same variant value opens the same board on
		// this device.
		MultiplayerData.VARIANT = variant;

		switch (MultiplayerData.VARIANT) {
			case 10:
				gm.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH, 0);
				break;
			case 11:
				gm.setStartLeaf(GameRenderer.SceneName.GAME_BLUETOOTH_10X10, 0);
				break;
		}

		if(Data.isSoundOn)
			gm.getResources().sReminder.play();

		gm.actionResolver.showProgressDialog(Resources.STR_WAIT);

		// The listener runs last, after the scene is already chosen and the wait dialog is shown.
		if(eventListener != null)
			eventListener.variant(variant);
	}

	@Override
	public void message(byte[] msg, int length) {
		// Only the first length bytes are valid. They are decoded with the platform default
		// charset, and BluetoothData parses the text with this manager passed as its target.
		BluetoothData.readMessageData(new String(msg, 0, length), this);
	}

	@Override
	public void peerLeft() {
		if(eventListener != null)
			eventListener.peerLeft();
	}

	@Override
	public void inGame(String msg) {
		// The message only reports that the peer is in the game, so the peer slot is 1 - M_INDEX.
		// For example, the host (0) marks slot 1. The text of msg is not read.
		MultiplayerData.ONLINE_PLAYERS_IN_GAME[1-MultiplayerData.M_INDEX] = true;

		if(eventListener != null)
			eventListener.inGame(1 - MultiplayerData.M_INDEX);
	}

	@Override
	public void readMessage(String msg) {
		if(eventListener != null)
			eventListener.readMessage(msg);
	}

	@Override
	public void start(String msg) {
		if(eventListener != null)
			eventListener.start(msg);
	}

	@Override
	public void restart(String msg) {
		if(eventListener != null)
			eventListener.restart(msg);
	}

	@Override
	public void playerData(String data) {
		// The opponent's name is stored globally before the listener runs, so the listener can
		// already read Data.OPPONENT_NAME.
		Data.OPPONENT_NAME = data;

		if(eventListener != null)
			eventListener.playerData(data);
	}

	@Override
	public void discoverable(boolean discoverableMode) {
		if(eventListener != null)
			eventListener.discoverable(discoverableMode);
	}

	@Override
	public void foundDevice(String name) {
		if(eventListener != null)
			eventListener.foundDevice(name);
	}

	@Override
	public void discoveryFinished() {
		if(eventListener != null)
			eventListener.discoveryFinished();
	}

	@Override
	public void response(int isReady) {
		if(eventListener != null)
			eventListener.response(isReady);
	}

	@Override
	public void item(int item) {
		if(eventListener != null)
			eventListener.item(item);
	}
}
