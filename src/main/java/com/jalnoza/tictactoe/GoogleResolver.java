/*
 * Adapts PluginOnline to IGoogleResolver. Game-side calls such as sign-in, quick games,
 * invitations, achievements, leaderboards and messaging pass straight through to the plugin. The
 * plugin's callbacks go to the IGoogleManager given to setGoogleManager, each re-posted with
 * Gdx.app.postRunnable so the manager runs on the libGDX render thread. Callbacks that arrive
 * before a manager is set are dropped, which is why GameRenderer.create registers its
 * GoogleManager right after building it. The activity lifecycle calls onStart, onStop and
 * onActivityResult are relayed to the plugin unchanged.
 */
package com.jalnoza.tictactoe;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.pl_online.IPluginOnline;
import com.jalnoza.pl_online.PluginOnline;
import com.jalnoza.tictactoe.interfaces.IGoogleManager;
import com.jalnoza.tictactoe.interfaces.IGoogleResolver;

public class GoogleResolver implements IGoogleResolver{
	
	private PluginOnline mPluginOnline;
	private IGoogleManager pIGoogleManager; 
	
	public GoogleResolver(final Activity activity) {
		// Every callback below follows the same pattern: check for a manager, then post a runnable
		// that calls the matching manager method with the captured arguments.
		mPluginOnline = new PluginOnline(activity, 1, 1, new IPluginOnline() {
			
			@Override
			public void signed() {
				// The event is discarded, not queued, when no manager has been set yet.
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.signed();
						}
					});
			}
			
			@Override
			public void connect(final int numberBut) {
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.connect(numberBut);
						}
					});
			}
			
			@Override
			public void variant(final int variant) {
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.variant(variant);
						}
					});
			}
			
			@Override
			public void message(final byte[] buf) {
				// The runnable passes on the same byte array reference it received, not a copy.
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.message(buf);
						}
					});
			}
			
			@Override
			public void invitation(final String invitation) {
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.invitation(invitation);
						}
					});
			}
			
			@Override
			public void peerLeft(final int peerLeft) {
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							pIGoogleManager.peerLeft(peerLeft);
						}
					});
			}
			
			@Override
			public void leftRoom() {
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.leftRoom();
						}
					});
			}

			@Override
			public void score(final long score) {
				if(pIGoogleManager != null)
					Gdx.app.postRunnable(new Runnable() {
						
						@Override
						public void run() {
							pIGoogleManager.score(score);
						}
					});
			}
		});
	}
	
	
	@Override
	public void setGoogleManager(IGoogleManager pIGoogleManager) {
		this.pIGoogleManager = pIGoogleManager;
	}
	
	@Override
	public void onStart() {
		mPluginOnline.onStart();
		
	}

	@Override
	public void onStop() {
		mPluginOnline.onStop();
		
	}

	@Override
	public void onActivityResult(Object... args) {
		// args must hold two Integers followed by an Intent; other types throw ClassCastException,
		// and fewer than three elements throw ArrayIndexOutOfBoundsException.
		mPluginOnline.onPluginActivityResult((Integer)args[0], (Integer)args[1], (Intent)args[2]);
	}

	@Override
	public void signIn() {
		mPluginOnline.signIn();
	}

	@Override
	public void signOut() {
		mPluginOnline.signOut();
	}

	@Override
	public boolean isSignedIn() {
		return mPluginOnline.isSignedIn();
	}

	@Override
	public void quickGame(long exclusiveBitMask) {
		// The single-argument overload goes to the plugin's own quickGame(long); the
		// three-argument form below forwards its extra ints unchanged.
		mPluginOnline.quickGame(exclusiveBitMask);
		
	}

	@Override
	public void quickGame(int arg1, int arg2, long exclusiveBitMask) {
		mPluginOnline.quickGame(arg1, arg2, exclusiveBitMask);
	}

	@Override
	public void invitePlayers() {
		mPluginOnline.invitePlayers();
	}

	@Override
	public void getInvitation() {
	}

	@Override
	public void showInvitations() {
		mPluginOnline.seeInvitations();
		
	}

	@Override
	public void acceptInvitation() {
		mPluginOnline.acceptInvitation();
		
	}

	@Override
	public void setMode(int mode) {
		mPluginOnline.setMode(mode);
		
	}

	@Override
	public void leaveGame() {
		mPluginOnline.leaveGame();
	}

	@Override
	public void unlockAchievement(String ach) {
		mPluginOnline.unlockAchievement(ach);
	}

	@Override
	public void showAchievements() {
		mPluginOnline.showAchievements();
	}

	@Override
	public void submitScore(String idLeaderBoard, long score) {
		mPluginOnline.submitScore(idLeaderBoard, score);
	}

	
	@Override
	public void showLeaderboards() {
		mPluginOnline.showLeaderboards();
	}


	@Override
	public void getScore(String idLeaderBoard) {
		mPluginOnline.getScore(idLeaderBoard);
	}


	@Override
	public void incScore(String idLeaderBoard) {
		mPluginOnline.incScore(idLeaderBoard);
	}


	@Override
	public int getCountPlayers() {
		return mPluginOnline.getCountPlayers();
	}

	@Override
	public void sendReliableMessage(String string) {
		// The reliable and unreliable send methods forward the string as is; destId picks one
		// recipient instead of all.
		mPluginOnline.sendReliableMessage(string);
		
	}


	@Override
	public void sendUnreliableMessage(String msg) {
		mPluginOnline.sendUnreliableMessage(msg);
	}


	@Override
	public void sendUnreliableMessage(String msg, int destId) {
		mPluginOnline.sendUnreliableMessage(msg, destId);
	}
}
