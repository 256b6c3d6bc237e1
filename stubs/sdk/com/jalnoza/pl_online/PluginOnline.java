package com.jalnoza.pl_online;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the online plug-in (Google Play Games sign-in, achievements and real-time rooms),
 * which can't be had here. It signs in at once, asks for rooms and logs them (tag "PluginOnline");
 * a room forms only when the other player, played by the device driver, joins. It invents no
 * opponent and no moves.
 */
public class PluginOnline {

	private static final String TAG = "PluginOnline";

	/**
	 * The other player: receives what this player sends.
	 */
	public interface OtherPlayer {
		void receive(String message);
	}

	/**
	 * The running plug-in and the other player, for the device driver.
	 */
	public static PluginOnline current;
	public static OtherPlayer otherPlayer;

	private final IPluginOnline listener;
	private boolean signed = false;
	private boolean roomAsked = false;
	private boolean inRoom = false;
	private int mode;
	private long bestScore = 0;

	public PluginOnline(Activity activity, int minPlayers, int maxPlayers, IPluginOnline listener) {
		this.listener = listener;
		current = this;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPluginActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public void signIn() {
		signed = true;
		Log.i(TAG, "signed in");
		listener.signed();
	}

	public void signOut() {
		signed = false;
		Log.i(TAG, "signed out");
	}

	public boolean isSignedIn() {
		return signed;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void quickGame(long exclusiveBitMask) {
		askRoom("quick game");
	}

	public void quickGame(int minPlayers, int maxPlayers, long exclusiveBitMask) {
		askRoom("quick game");
	}

	public void invitePlayers() {
		askRoom("invite players");
	}

	public void seeInvitations() {
		askRoom("invitations");
	}

	public void acceptInvitation() {
		askRoom("accept invitation");
	}

	private void askRoom(String how) {
		roomAsked = true;
		Log.i(TAG, "room asked: " + how + ", mode " + mode);
	}

	public void leaveGame() {
		roomAsked = false;
		inRoom = false;
		Log.i(TAG, "left room");
		listener.leftRoom();
	}

	public void sendReliableMessage(String message) {
		send(message);
	}

	public void sendUnreliableMessage(String message) {
		send(message);
	}

	public void sendUnreliableMessage(String message, int destId) {
		send(message);
	}

	private void send(String message) {
		if (inRoom && otherPlayer != null)
			otherPlayer.receive(message);
	}

	public void unlockAchievement(String id) {
		Log.i(TAG, "achievement unlocked: " + id);
	}

	public void showAchievements() {
		Log.i(TAG, "achievements shown");
	}

	public void submitScore(String leaderboard, long score) {
		bestScore = Math.max(bestScore, score);
		Log.i(TAG, "score " + score + " to " + leaderboard);
	}

	public void showLeaderboards() {
		Log.i(TAG, "leaderboards shown");
	}

	public void getScore(String leaderboard) {
		listener.score(bestScore);
	}

	public void incScore(String leaderboard) {
		Log.i(TAG, "score raised on " + leaderboard);
	}

	public int getCountPlayers() {
		return inRoom ? 2 : 0;
	}

	// What the other player does.

	public void invitationFrom(String name) {
		listener.invitation(name);
	}

	/**
	 * The other player joins the asked room, which forms with this player's index.
	 */
	public void otherPlayerJoins(int index) {
		if (!roomAsked) {
			Log.i(TAG, "no room asked");
			return;
		}
		roomAsked = false;
		inRoom = true;
		Log.i(TAG, "room formed, index " + index);
		listener.variant(mode);
		listener.connect(index);
	}

	public void otherPlayerSays(String message) {
		if (inRoom)
			listener.message(message.getBytes());
	}

	public void otherPlayerLeaves() {
		if (inRoom) {
			inRoom = false;
			listener.peerLeft(1);
		}
	}
}
