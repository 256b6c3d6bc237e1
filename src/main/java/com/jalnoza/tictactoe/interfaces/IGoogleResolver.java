/*
 * Platform-side calls the game makes for the online play service. They cover lifecycle hooks,
 * sign-in and sign-out, achievement and leaderboard screens, and room creation by invitation or
 * quick match. They also cover messaging, score submission and achievements. Replies arrive
 * through the IGoogleManager given to setGoogleManager. quickGame has two forms, one taking a
 * single code and one taking a player range and a mask, and sendUnreliableMessage also has a form
 * that takes an id.
 */
package com.jalnoza.tictactoe.interfaces;

public interface IGoogleResolver {

	public void setGoogleManager(IGoogleManager gmanager);
	
	public void setMode(int mode);
	
	public void getInvitation();
	
	public void onStart();
	
	public void onStop();
	
	public void signIn();
	
	public void signOut();
	
	public void showAchievements();
	
	public void showInvitations();
	
	public void showLeaderboards();
	
	public void invitePlayers();
	
	public void acceptInvitation();
	
	public void leaveGame();
	
	public void quickGame(long randomCode);
	
	public void quickGame(int min, int max, long mask);
	
	public void sendReliableMessage(String message);
	
	public void sendUnreliableMessage(String message);

	public void sendUnreliableMessage(String message, int id);
	
	public void submitScore(String leaderboardID, long score);
	
	public void getScore(String leaderboardID);
	
	public void unlockAchievement(String achievementID);
	
	public void incScore(String achievementID);
	
	public void onActivityResult(Object... params);
	
	public boolean isSignedIn();
	
	public int getCountPlayers();
}
