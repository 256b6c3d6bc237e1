package com.jalnoza.tictactoe;

/**
 * Plays the game's short sounds by number: 2 a win, 3 the other side won, 4 a mark put down.
 * Nothing plays while the sound is off.
 */
public class SoundMaster {

	private GameRenderer gr;

	public SoundMaster(GameRenderer gr) {
		this.gr = gr;
	}

	public void playSound(int sound) {
		if (!Data.isSoundOn)
			return;

		Resources res = gr.getResources();
		switch (sound) {
		case 2:
			res.sWin.play(1);
			break;
		case 3:
			res.sFail.play(1);
			break;
		case 4:
			res.sTap.play(1);
			break;
		}
	}
}
