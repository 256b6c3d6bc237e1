/*
 * Holds game settings and win counters and stores them in the libGDX preferences file "save".
 * Static fields are shared program-wide, while counters live on an instance. The constructor
 * zeroes the counters, then loads saved values if a save exists. saveData writes everything back
 * and flushes.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.tictactoe.scenes.MultiplayerScene;

public class Data {
	
	public static MultiplayerScene.GameVariant GAME_VARIANT;
	
	public static final int[] FONT_SIZE = {37,25};
	
	//игровой режим
	public static int MODE;
	/**
	 * Possible values of MODE.
	 */
	public static final int MODE_3x3 = 10;
	public static final int MODE_10x10 = 11;
	
	//настроечки игры
	public static boolean isSoundOn = true;
	
	//личные данные
	public static String NICKNAME = "player";
	public static String OPPONENT_NAME = "player";
	public int rate = 0;
	public boolean isRate = false;
	public boolean isBluetooth = true;
	
	//счётчики побед
	public int VICTORY_EASY_I = 0;
	public int VICTORY_NORMAL_I = 0;
	public int VICTORY_HARD_I = 0;
	
	public int VICTORY_EASY_A = 0;
	public int VICTORY_NORMAL_A = 0;
	public int VICTORY_HARD_A = 0;
	
	public int V_B_3 = 0;
	public int V_B_10 = 0;
	public int V_O_3 = 0;
	public int V_O_10 = 0;
	
	private Preferences prefs;

	public Data(){
		reset();
		prefs = Gdx.app.getPreferences("save");
		// saveData always writes "rate", so its presence marks an earlier save.
		if(prefs.contains("rate")){
			loadData();
		}
	}
	
	/**
	 * Leaves the static NICKNAME and isSoundOn untouched.
	 */
	public void reset(){
		rate = 0;
		isRate = false;
		 
		VICTORY_EASY_I = 0;
		VICTORY_NORMAL_I = 0;
		VICTORY_HARD_I = 0;
		
		VICTORY_EASY_A = 0;
		VICTORY_NORMAL_A = 0;
		VICTORY_HARD_A = 0;
		
		V_B_3 = 0;
		V_B_10 = 0;
		V_O_3 = 0;
		V_O_10 = 0;
	}

	/**
	 * Keys must match saveData; this also overwrites the static NICKNAME and isSoundOn for the
	 * whole program. OPPONENT_NAME, MODE, GAME_VARIANT and isBluetooth are not stored.
	 */
	public void loadData(){

		rate = prefs.getInteger("rate");
		isRate = prefs.getBoolean("isRate");
		 
		VICTORY_EASY_I = prefs.getInteger("VICTORY_EASY_I");
		VICTORY_NORMAL_I = prefs.getInteger("VICTORY_NORMAL_I");
		VICTORY_HARD_I = prefs.getInteger("VICTORY_HARD_I");
		
		VICTORY_EASY_A = prefs.getInteger("VICTORY_EASY_A");
		VICTORY_NORMAL_A = prefs.getInteger("VICTORY_NORMAL_A");
		VICTORY_HARD_A = prefs.getInteger("VICTORY_HARD_A");
		
		NICKNAME = prefs.getString("NICKNAME");
		isSoundOn = prefs.getBoolean("isSoundOn");
		
		V_B_3 = prefs.getInteger("V_B_3");
		V_B_10 = prefs.getInteger("V_B_10");
		V_O_3 = prefs.getInteger("V_O_3");
		V_O_10 = prefs.getInteger("V_O_10");
	}
	
	public void saveData(){
		
	 	prefs.putInteger("rate", rate);
	 	prefs.putBoolean("isRate", isRate);
	 	
		prefs.putInteger("VICTORY_EASY_I", VICTORY_EASY_I);
		prefs.putInteger("VICTORY_NORMAL_I", VICTORY_NORMAL_I);
		prefs.putInteger("VICTORY_HARD_I", VICTORY_HARD_I);
		
		prefs.putInteger("VICTORY_EASY_A", VICTORY_EASY_A);
		prefs.putInteger("VICTORY_NORMAL_A", VICTORY_NORMAL_A);
		prefs.putInteger("VICTORY_HARD_A", VICTORY_HARD_A);
		
	 	prefs.putString("NICKNAME", NICKNAME); 
	 	prefs.putBoolean("isSoundOn", isSoundOn);
	 	
	 	prefs.putInteger("V_B_3", V_B_3);
	 	prefs.putInteger("V_B_10", V_B_10);
	 	prefs.putInteger("V_O_3", V_O_3);
	 	prefs.putInteger("V_O_10", V_O_10);
	 	
		// Without flush the put values may never reach storage.
		prefs.flush();
	}
}
