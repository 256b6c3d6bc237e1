/*
 * Operations the game calls on a Google services implementation: sign-in, multiplayer rooms and
 * invitations, achievements and sending messages, with setMode passing it an integer mode.
 */
package com.jalnoza.tictactoe;

public interface IGoogle
{
   // google network connection
   public void signIn();

   public void signOut();

   public boolean isSignedIn();

   // multiplayer
   public void quickGame();
   
   public void leaveGame();
   
   public void invitePlayers();
   
   public void showInvitations();
   
   public void acceptInvitation();

   // achievements
   public void unlockAchievement(String id);

   public void showAchievements();

   // send messages
   public void sendMessage(String message);

   public void setMode(int mode);
}
