package com.jalnoza.tictactoe.managers;

import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IMessageListener;

public class MessageManager {

	public enum MultiMode {
		ONLINE, BLUETOOTH
	}

	public interface ISender {
		public void sendMessage(String msg);
	}

	/**
	 * The sender classes are inner (non-static) classes so they can reach gm, which the
	 * constructor assigns before any send.
	 */
	public class BluetoothSender implements ISender {

		@Override
		public void sendMessage(String msg) {
			gm.bluetoothResolver.sendBluetoothMessage(msg);
		}
	}

	public class GoogleSender implements ISender {

		@Override
		public void sendMessage(String msg) {
			gm.googleResolver.sendReliableMessage(msg);
		}
	}

	private ISender sender;
	private GameRenderer gm;
	private IMessageListener listener;

	public MessageManager(GameRenderer gm, MultiMode mode, IMessageListener listener) {
		this.gm = gm;
		this.listener = listener;

		// Any mode other than BLUETOOTH, null included, uses the online sender.
		if(mode == MultiMode.BLUETOOTH)
			sender = new BluetoothSender();
		else
			sender = new GoogleSender();
	}

	public void sendMessage(String msg) {
		sender.sendMessage("G" + msg);
	}

	public void sendInGame() {
		// The own slot is set before sending so that inGame, which checks it, can start the game
		// if the peer's report arrives after this call.
		MultiplayerData.ONLINE_PLAYERS_IN_GAME[MultiplayerData.M_INDEX] = true;
		sender.sendMessage("I" + MultiplayerData.M_INDEX);

		// If the peer reported first, the game starts here. For example, the host finds slot 1
		// already true.
		if(MultiplayerData.ONLINE_PLAYERS_IN_GAME[1-MultiplayerData.M_INDEX])
			listener.startGame();
	}

	public void sendNickName() {
		sender.sendMessage("N" + Data.NICKNAME);
	}

	/**
	 * Starts the game only if this side has already sent its own in-game report. Otherwise
	 * sendInGame starts it later, once it finds the peer slot set.
	 */
	public void inGame(int index) {
		if(MultiplayerData.ONLINE_PLAYERS_IN_GAME[MultiplayerData.M_INDEX])
			listener.startGame();
	}
}
