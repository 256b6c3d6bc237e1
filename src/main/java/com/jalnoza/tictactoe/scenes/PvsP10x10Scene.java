/*
 * Runs a two-player five-in-a-row game on a 10x10 board and doubles as its own libGDX input
 * handler. Touch events are mapped into virtual screen coordinates, turned into a cell index by
 * containsField and placed in touchUp, which writes Field, adds a TicTac sprite to arrX0 and asks
 * checkIsWin for a run of five. A win sets gameOver, bumps a score and fades the winning marks,
 * whose animation callback calls restart. A full board schedules a delayed restart instead.
 * present draws the board, marks, the crosshair from touchDown/touchDragged and both scores,
 * dimming the score of the player not on turn.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IWaitForSeconds;
import com.jalnoza.tictactoe.Numeric;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.SoundMaster;
import com.jalnoza.tictactoe.TimeGame;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class PvsP10x10Scene extends Scene implements InputProcessor {
	private Resources res;
	private SoundMaster soundMaster;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	private int myScore=0, plScore=0;
	private Numeric mScore, pScore;
	private final int N=10,  M=5;
	private TicTac mX, m0;
	private ArrayList<TicTac> arrX0;
	/**
	 * Indexed as Field[column][row]; -1 marks an empty cell, 0 an X and 1 a zero, matching the
	 * values passed to checkIsWin.
	 */
	private int [][] Field;
	/**
	 * Mark placed by the next move (0 or 1), toggled after every placement and reset to 0 by
	 * restart.
	 */
	private int item=0;
	/**
	 * Selects which score is dimmed in present and which score a win credits; flipped on each move
	 * in touchUp and not reset by restart.
	 */
	private boolean step_1=true;
	private boolean gameOver=false;
	private Color color;
	private float oldAlpha=1f;
	private boolean drawLine=false;
	private int lineY=97, lineX=373;
	
	private GameRenderer gr;

	public PvsP10x10Scene(GameRenderer scene){
		super(scene);
		gr=scene;
		res=gr.getResources();
		soundMaster = gr.getSoundMaster();
		
		batch=new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer(); 
		inputMultiplexer.addProcessor(this); 
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		mScore =new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4,10);
		pScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4,10);
		myScore=0;
		plScore=0;
		mScore.setNumber(myScore, 81, 540, 1, Numeric.AnchorMode.LEFT);
		pScore.setNumber(plScore, 81, 495, 1, Numeric.AnchorMode.LEFT);
		arrX0=new ArrayList<TicTac>();
		// Every cell starts at -1 so checkIsWin never matches an empty cell against either mark.
		Field=new int [N][N];
		for(int i=0;i<N;i++)
			for(int j=0;j<N;j++)
				Field[i][j]=-1;
		item=0;
		gr.adsResolver.setVisibleAd(true);
		gr.adsResolver.loadFullscreenAd();
		gr.actionResolver.setAnalyticsScreen("PVP 10x10");
	}

	@Override
	public void update(float deltaTime) {
	}


	@Override
	public void present(float deltaTime) {
		update(deltaTime);

		batch.begin();

		batch.draw(res.texField10x10, 0, 0);

		for(int i=0; i<arrX0.size(); i++){
			arrX0.get(i).present(batch,deltaTime);
		}
		
		if(drawLine){
			batch.draw(res.texRedLine, 321, lineY);
			batch.draw(res.texRedLine, lineX, 97, 0, 0, res.texRedLine.getWidth(), res.texRedLine.getHeight(), 1, 1, 90, 0, 0,
					res.texRedLine.getWidth(), res.texRedLine.getHeight(), false, false);
		}

		if(gameOver){
			mScore.present(batch,deltaTime);
			batch.draw(res.x_score, 55, 547);
			batch.draw(res.p1_score, 20, 540);
			pScore.present(batch,deltaTime);
			batch.draw(res.x_score, 55, 503);
			batch.draw(res.p2_score, 17, 497);

		}else if (!step_1){
			// The batch colour is changed in place for the dimmed score, so the saved alpha is
			// restored before the active score is drawn.
			color=batch.getColor();

			oldAlpha=color.a;
			color.a=0.25f;
			batch.setColor(color);
			mScore.present(batch,deltaTime);
			batch.draw(res.x_score, 55, 547);
			batch.draw(res.p1_score, 20, 540);

			color.a=oldAlpha;
			batch.setColor(color);
			pScore.present(batch,deltaTime);
			batch.draw(res.x_score, 55, 503);
			batch.draw(res.p2_score, 17, 497);
		}else{
			color=batch.getColor();

			oldAlpha=color.a;
			color.a=0.25f;
			batch.setColor(color);
			pScore.present(batch,deltaTime);
			batch.draw(res.x_score, 55, 503);
			batch.draw(res.p2_score, 17, 497);

			color.a=oldAlpha;
			batch.setColor(color);
			mScore.present(batch,deltaTime);
			batch.draw(res.x_score, 55, 547);
			batch.draw(res.p1_score, 20, 540);
		}

		batch.end();
	}

	/**
	 * Clears marks and cells but leaves the scores and step_1 as they are.
	 */
	public void restart(){
		gameOver=false;
		arrX0.clear();
		for(int i=0;i<N;i++)
			for(int j=0;j<N;j++)
				Field[i][j]=-1;
		item=0;
	}

	/**
	 * Walks the four lines through (u,v), horizontal, vertical and both diagonals, collecting cell
	 * indices row*10+column. The start cell is always counted without reading Field, so the caller
	 * must have written it first. It returns the first line holding at least five cells, including
	 * any longer run, or null if none does.
	 */
	public ArrayList<Integer> checkIsWin(final int value, int u, int v){
		ArrayList<Integer> arr = new ArrayList<Integer>();
		arr.clear();
		arr.add(v * 10 + u);
		boolean arm1 = true, arm2 = true;
		int right = u, left = u;
		int up = v, down = v;
		
		// Both arms grow one step per pass until each meets the edge or a different value. For
		// example, marks at columns 2 to 6 of row 4 with u=4 grow right to 5 and 6 and left to 3
		// and 2, giving five entries.
		while (arm1 || arm2) {
			if (arm1 && ((right + 1 < N) && (Field[right + 1][v] == value))) {
				right += 1;
				arr.add(v * 10 + right);
			} else {
				if (arm1)
					arm1 = false;
			}
			
			if (arm2 && ((left - 1 >= 0) && (Field[left - 1][v] == value))) {
				left -= 1;
				arr.add(v * 10 + left);
			} else {
				if (arm2)
					arm2 = false;
			}
			
		}
		
		// A line shorter than five is discarded and the list is refilled with the start cell
		// before the next direction is tried.
		if(arr.size()<5)
			arr.clear();
		else
			return arr;

		arr.add(v * 10 + u);
		arm1 = true;
		arm2 = true;
		up = v;
		down = v;
		
		while (arm1 || arm2) {
			if (arm1 && ((up + 1 < N) && (Field[u][up + 1] == value))) {
				up += 1;
				arr.add(up * 10 + u);
			} else {
				if (arm1)
					arm1 = false;
			}
			
			if (arm2 && ((down - 1 >= 0) && (Field[u][down - 1] == value))) {
				down -= 1;
				arr.add(down * 10 + u);
			} else {
				if (arm2)
					arm2 = false;
			}
			
		}
		if(arr.size()<5)
			arr.clear();
		else
			return arr;

		arr.add(v * 10 + u);
		arm1 = true;
		arm2 = true;
		right = u;
		left = u;
		up = v;
		down = v;
		
		// Here down rises with the row index, so this line runs from upper left to lower right in
		// index terms.
		while (arm1 || arm2) {
			if (arm1 && ((right + 1 < N) && (down + 1 < N) && (Field[right + 1][down + 1] == value))) {
				right += 1;
				down += 1;
				arr.add(down * 10 + right);
			} else {
				if (arm1)
					arm1 = false;
			}
			
			if (arm2 && ((left - 1 >= 0) && (up - 1 >= 0) && (Field[left - 1][up - 1] == value))) {
				left -= 1;
				up -= 1;
				arr.add(up * 10 + left);
			} else {
				if (arm2)
					arm2 = false;
			}
		}
		
		if(arr.size()<5)
			arr.clear();
		else
			return arr;

		arr.add(v * 10 + u);
		arm1 = true;
		arm2 = true;
		right = u;
		left = u;
		up = v;
		down = v;
		
		while (arm1 || arm2) {
			if (arm1 && ((right + 1 < N) && (up - 1 >= 0) && (Field[right + 1][up - 1] == value))) {
				right += 1;
				up -= 1;
				arr.add(up * 10 + right);
			} else {
				if (arm1)
					arm1 = false;
			}
			
			if (arm2 && ((left - 1 >= 0) && (down + 1 < N) && (Field[left - 1][down + 1] == value))) {
				left -= 1;
				down += 1;
				arr.add(down * 10 + left);
			} else {
				if (arm2)
					arm2 = false;
			}
		}
		
		if(arr.size()<5)
			arr=null;
		
		return arr;
	}

	/**
	 * Maps a virtual-screen point onto 48-pixel cells starting at x 325 and y 103, with row 0 at
	 * the top. Points outside the board give -1. For example (400,500) gives u=75/48=1 and
	 * v=9-397/48=1, so n=11.
	 */
	public int containsField(int _x, int _y){
		int n=-1;

		if((_x>=325 && _x<=800) && (_y>=103 && _y<=577)) {
			int u=(_x-325)/48;
			int v=9-(_y-103)/48;
			n=v*10+u;
		}
		return n;
	}

	/**
	 * Places the current mark at cell n without checking that the cell is empty, then tests that
	 * mark for a win. Here step_1 is set true rather than flipped.
	 */
	public void setPoint(int n){
		// On a win the score that is credited is always plScore, whichever mark won.
		final int u=n%10, v=n/10;
		soundMaster.playSound(4);

		Field[u][v]=item;

		ArrayList<Integer> arrX = null;
		ArrayList<Integer> arr0 = null;
		if (item == 0) {
			mX = new TicTac(res.atlasX_low, res.atlasX_low.getWidth(), res.atlasX_low.getHeight(), n, 2);
			arrX0.add(mX);
			arrX = checkIsWin(0, u, v);
		} else {
			m0 = new TicTac(res.atlas0_low, res.atlas0_low.getWidth(), res.atlas0_low.getHeight(), n, 2);
			arrX0.add(m0);
			arr0 = checkIsWin(1, u, v);
		}

		item = (item + 1) % 2;
		step_1=true;

		int e, d;
		// Only one of arrX and arr0 can be non-null, because only one checkIsWin call runs per
		// move.
		if (arrX != null) {
			gameOver = true;
			soundMaster.playSound(3);
			plScore++;
			pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
			for (e = 0; e < arrX.size(); e++)
				for (d = 0; d < arrX0.size(); d++) {
					if (arrX0.get(d).getPosition() == arrX.get(e)) {
						arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
							@Override
							public void OnEndAnimation() {
								if (gameOver)
									restart();
							}
						});
					}
				}
		} else if(arr0 != null) {
			gameOver = true;
			soundMaster.playSound(3);
			plScore++;
			pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
			for (e = 0; e < arr0.size(); e++)
				for (d = 0; d < arrX0.size(); d++) {
					if (arrX0.get(d).getPosition() == arr0.get(e)) {
						arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
							@Override
							public void OnEndAnimation() {
								if (gameOver)
									restart();
							}
						});
					}
				}
		} else if(arrX0.size()>=100){
			TimeGame.setWait(1.5f, new IWaitForSeconds() {
				@Override
				public void OnEndWait() {
					if(!gameOver)
						restart();
				}
			});
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Setting gameOver here stops the pending full-board wait from calling restart.
		gameOver=true;
		batch.dispose();
	}

	@Override
	public void create(){
		gr.setEndLeaf(null);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			// The back key leaves for the mode-selection scene. Returning false still lets later
			// processors in the multiplexer see the key.
			gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME,0);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Converts window pixels into the fixed virtual resolution by removing the viewport offset
		// and scaling, then flips y so that it grows upward as containsField expects.
		int touthX = (x-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST-(y-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH;
		int n=containsField(touthX,touthY);
		// For n=-1 these give u=-1 and v=0, which is why they are only used after the n>-1 check.
		int u=n%N;
		int v=n/N;
		// Only the first touch shows the crosshair; while it is already shown, touchDragged moves
		// it.
		if(n>-1 && !drawLine){
			drawLine=true;
			// Centres the red crosshair on the touched cell. For u=1 and v=1 it gives
			// lineY=8*48+97=481 and lineX=1*48+373=421.
			lineY=(N-1-v)*48+97;
			lineX=u*48+373;
		}
		return false;
	}
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		int touthX = (x-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST-(y-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH;
		int n=containsField(touthX,touthY);
		int u=n%N;
		int v=n/N;
		if(n>-1){
			lineY=(N-1-v)*48+97;
			lineX=u*48+373;
			drawLine=true;
		}else{
			// Dragging off the board hides the crosshair, so a release there places nothing.
			if(drawLine)	drawLine=false;
		}
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		int touthX = (x-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST-(y-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH;
		int n=containsField(touthX,touthY);
		drawLine=false;
		int u=n%N;
		int v=n/N;
		if(n>-1){

			// Occupied cells and touches during the win fade are ignored.
			if(Field[u][v]==-1 && !gameOver){
				soundMaster.playSound(4);
				Field[u][v]=item;
				ArrayList<Integer> arrX = null;
				ArrayList<Integer> arr0 = null;
				if (item == 0) {
					mX = new TicTac(res.atlasX_low, res.atlasX_low.getWidth(), res.atlasX_low.getHeight(), n, 2);
					arrX0.add(mX);
					arrX=checkIsWin(0, u, v);
				} else {
					m0 = new TicTac(res.atlas0_low, res.atlas0_low.getWidth(), res.atlas0_low.getHeight(), n, 2);
					arrX0.add(m0);
					arr0=checkIsWin(1, u, v);
				}

				item = (item+1) % 2;
				// After the flip, step_1 being false means the first player just moved. That is
				// why the else branches below credit myScore.
				step_1=!step_1;

				int e, d;
				if (arrX != null) {
					gameOver = true;
					soundMaster.playSound(2);
					if(step_1){
						plScore++;
						pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
					}else{
						myScore++;
						mScore.setNumber(myScore, 80, 540, 1, Numeric.AnchorMode.LEFT);
					}
					// Each winning cell index is matched against every sprite's position. Each
					// matched sprite gets its own listener, and the gameOver check means only the
					// first one to finish calls restart.
					for (e = 0; e < arrX.size(); e++)
						for (d = 0; d < arrX0.size(); d++) {
							if (arrX0.get(d).getPosition() == arrX.get(e)) {
								arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
									@Override
									public void OnEndAnimation() {
										if (gameOver)
											restart();
									}
								});
							}
						}
				} else if (arr0 != null) {
					gameOver = true;
					soundMaster.playSound(2);
					if(step_1){
						plScore++;
						pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
					}else{
						myScore++;
						mScore.setNumber(myScore, 80, 540, 1, Numeric.AnchorMode.LEFT);
					}
					for (e = 0; e < arr0.size(); e++)
						for (d = 0; d < arrX0.size(); d++) {
							if (arrX0.get(d).getPosition() == arr0.get(e)) {
								arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
									@Override
									public void OnEndAnimation() {
										if (gameOver)
											restart();
									}
								});
							}
						}
				}else if(arrX0.size()>=100){
					// Waits 1.5 seconds before clearing a drawn board, and skips the restart if
					// the game ended in the meantime.
					TimeGame.setWait(1.5f, new IWaitForSeconds() {
						@Override
						public void OnEndWait() {
							if(!gameOver)
								restart();
						}
					});
				}
			}
		}
		return false;
	}

	@Override
	public void restoreCompleted() {
	}
	
	@Override
	public InputMultiplexer getMultiplexer() {
		// Returns the multiplexer built in the constructor, in which this scene is the only
		// processor.
		return inputMultiplexer;
	}
}
