/*
 * Receives online play callbacks, updates the shared static MultiplayerData, GoogleData and Data,
 * and relays events to one optional IMultiplayerEvent listener. A room connection that arrives
 * before loading completes is deferred through isWaitConnect. checkConnectOnline later starts it
 * with the same scene switch that connect uses. Both paths read MultiplayerData.VARIANT to choose
 * the board, so the value stored by variant beforehand decides the scene.
 */
package com.jalnoza.tictactoe.managers;

import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.data.GoogleData;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IGoogleManager;
import com.jalnoza.tictactoe.interfaces.IMultiplayerEvent;

public class GoogleManager implements IGoogleManager {

	private GameRenderer gm;

	private IMultiplayerEvent eventListener = null;

	/**
	 * True while a connect is pending because loading was not complete. Starting the game or
	 * leftRoom clears it.
	 */
	private boolean isWaitConnect = false;

	public GoogleManager(GameRenderer mGameManager) {
		gm = mGameManager;
	}

	// starts a connection that arrived before loading was completed
	public void checkConnectOnline() {
		// If connect arrived during loading and this runs after loading completes, the game starts
		// once and the flag is cleared. A second call therefore does nothing but request
		// invitations.
		if(isWaitConnect && gm.isLoadCompleted) {
			isWaitConnect = false;

			if(Data.isSoundOn) gm.getResources().sReminder.play();

			switch (MultiplayerData.VARIANT) {
				case 10:
					gm.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE, 0);
					break;
				case 11:
					gm.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE_10X10, 0);
					break;
			}
			gm.actionResolver.showProgressDialog(Resources.STR_WAIT);
		}
		// Invitations are requested on every call, whether or not a connection was pending.
		gm.googleResolver.getInvitation();
	}

	public void setMultiplayerListener(IMultiplayerEvent eventListener) {
		this.eventListener = eventListener;
	}

	@Override
	public void signed() {
		// The global flag is set before the listener runs, so the listener sees the player as
		// signed in.
		GoogleData.isSigned = true;

		if(eventListener != null)
			eventListener.signed();
	}

	@Override
	public void connect(int index) {
		MultiplayerData.M_INDEX = index;

		// If loading is done, the game starts immediately. Otherwise only the index is kept, and
		// the start waits for checkConnectOnline.
		if(gm.isLoadCompleted) {
			isWaitConnect = false;

			if(Data.isSoundOn)
				gm.getResources().sReminder.play();

			// 10 is the standard board and 11 the 10x10 one. Other values start no scene but still
			// show the wait dialog.
			switch (MultiplayerData.VARIANT) {
				case 10:
					gm.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE, 0);
					break;
				case 11:
					gm.setStartLeaf(GameRenderer.SceneName.GAME_ONLINE_10X10, 0);
					break;
			}
			gm.actionResolver.showProgressDialog(Resources.STR_WAIT);
		} else
			isWaitConnect = true;
	}

	@Override
	public void variant(int variant) {
		// Only stores the value. It takes effect when connect or checkConnectOnline next picks a
		// scene.
		MultiplayerData.VARIANT = variant;
	}

	@Override
	public void message(byte[] msg) {
		// Raw bytes go to GoogleData with this manager passed as the target for the decoded
		// events.
		GoogleData.readMessageData(msg, this);
	}

	@Override
	public void invitation(String msg) {
		if(eventListener != null)
			eventListener.invitation(msg);
	}

	@Override
	public void peerLeft(int partnerID) {
		if(eventListener != null)
			eventListener.peerLeft(partnerID);
	}

	@Override
	public void leftRoom() {
		// Leaving the room cancels a connect still waiting for loading, so a later
		// checkConnectOnline starts no game.
		isWaitConnect = false;

		if(eventListener != null)
			eventListener.leftRoom();
	}

	@Override
	public void score(long score) {

	}

	@Override
	public void inGame(String msg) {
		// Unlike the Bluetooth path, the message text carries the sender's index; for example, "1"
		// marks slot 1. Non-numeric text throws NumberFormatException before the listener is
		// called.
		MultiplayerData.ONLINE_PLAYERS_IN_GAME[Integer.parseInt(msg)] = true;

		if(eventListener != null)
			eventListener.inGame(Integer.parseInt(msg));
	}

	@Override
	public void readMessage(String msg) {
		if(eventListener != null)
			eventListener.readMessage(msg);
	}

	@Override
	public void start(String msg) {

	}

	@Override
	public void restart(String data) {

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
	public void serverScore(String msg) {

	}

	@Override
	public void loadedGame(String msg) {

	}

	@Override
	public void savedGame() {

	}
}
