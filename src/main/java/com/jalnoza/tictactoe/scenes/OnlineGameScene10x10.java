/*
 * Runs one online ten-by-ten round of five-in-a-row between the local player and a remote
 * opponent, drawing the board, both names and scores, and a red crosshair under the finger. A
 * local tap goes through touchUp, which places the mark, sends its cell number as a decimal string
 * and hands the turn away. The opponent's numbers come back through readMessage into setPoint,
 * which places that move the same way and returns the turn. Both paths share Field, item, step and
 * gameOver and call checkIsWin on the new mark. On a win the winning line fades and the board
 * restarts when the fade ends; a full board restarts after 1.5 seconds.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IWaitForSeconds;
import com.jalnoza.tictactoe.Numeric;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.SoundMaster;
import com.jalnoza.tictactoe.TimeGame;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IMessageListener;
import com.jalnoza.tictactoe.interfaces.IMultiplayerEvent;
import com.jalnoza.tictactoe.managers.MessageManager;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class OnlineGameScene10x10 extends Scene implements InputProcessor {
	private Color color;
	private TicTac m0, mX;
	private MessageManager mManager;
	private int myScore = 0, plScore = 0;
	/**
	 * N is the board side and M the run of equal marks that wins; cell numbers are row*N+column,
	 * so N also fixes the range 0..99 accepted from the network.
	 */
	private final int N = 10,M = 5;
	/**
	 * Mark placed next by either side: 0 draws an X and 1 a nought; it alternates on every
	 * placement and restart sets it back to 0, so each round opens with an X.
	 */
	private int item = 0;
	/**
	 * step is true while the local player may move; gameOver blocks local taps from the moment a
	 * round is decided until restart clears it.
	 */
	private boolean step = false,gameOver = false;	
	private boolean exit = false;	
	private float oldAlpha = 1;	
	private boolean drawLine = false;	
	/**
	 * Positions of the horizontal and vertical crosshair lines, recomputed from the touched cell
	 * in touchDown and touchDragged.
	 */
	private int lineY = 97, lineX = 373;	
	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SoundMaster soundMaster;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	private Label textLi, textLp;
	private Numeric mScore,pScore;
	/**
	 * Every mark on the board in placement order; its size doubles as the move count used to
	 * detect a full board.
	 */
	private ArrayList<TicTac> arrX0;
	/**
	 * Indexed Field[column][row] with row 0 at the top; -1 is an empty cell, otherwise the item
	 * value of the mark placed there.
	 */
	private int [][] Field;
	
	public OnlineGameScene10x10(GameRenderer scene) {
		super(scene);
		gr = scene;
		res = gr.getResources();
		data = gr.getData();
		soundMaster = gr.getSoundMaster();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// Catching the back key lets keyDown turn it into a return to the online menu.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		Label.LabelStyle style = new Label.LabelStyle(gr.getFont(1), new Color(0.004f,0.0275f,0.619f,1));
		textLi = new Label(Data.NICKNAME,style);
		textLi.setPosition(7, 550);
		textLi.setAlignment( Align.left );
		textLp = new Label(Data.OPPONENT_NAME,style);
		textLp.setPosition(7, 477);
		textLp.setAlignment( Align.left );	
		
		mScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		pScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		myScore = 0;
		plScore = 0;
		mScore.setNumber(myScore, 30, 511, 1, Numeric.AnchorMode.LEFT);
		pScore.setNumber(plScore, 30, 439, 1, Numeric.AnchorMode.LEFT);
		arrX0 = new ArrayList<TicTac>();
		// Filled with -1 because 0 and 1 are both real marks.
		Field = new int[N][N]; 
		for (int i = 0; i < N; i++)
		for (int j = 0; j < N; j++)
			Field[i][j] = -1;
		item = 0;
		gr.actionResolver.setAnalyticsScreen("ONLINE "+N+"x"+N);
		// Must run here: create sends through mManager, which only exists after this call.
		createMultiplayerManager(gr);
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void present(float deltaTime) {
		update(deltaTime);
		batch.begin();
		
		batch.draw(res.texField10x10, 0, 0);		
		for (int i = 0; i < arrX0.size(); i++)
		arrX0.get(i).present(batch, deltaTime);		
		// The crosshair follows the finger only on the local player's turn; the vertical line is
		// the same texture turned 90 degrees about its origin, starting at y 97.
		if (drawLine && step) {
			batch.draw(res.texRedLine, 321, lineY);
			batch.draw(res.texRedLine, lineX, 97, 0, 0, res.texRedLine.getWidth(), res.texRedLine.getHeight(), 1, 1, 90f, 0, 0, res.texRedLine.getWidth(), res.texRedLine.getHeight(), false, false);			
		}
		// The side not on turn is dimmed: its label through parentAlpha 0.3, its score through the
		// batch alpha, which is lowered to 0.3 and put back before the active side draws at full
		// opacity.
		if (step) {
			textLp.draw(batch, 1.0f*0.3f);
			color = batch.getColor();
			oldAlpha = color.a;
			color.a = 0.3f;					
			batch.setColor(color);
			pScore.present(batch, deltaTime);
			color.a = oldAlpha;					
			batch.setColor(color);
			textLi.draw(batch, 1.0f*1);		
			mScore.present(batch, deltaTime);				
		} else {
			textLi.draw(batch, 1.0f*0.3f);
			color = batch.getColor();
			oldAlpha = color.a;
			color.a = 0.3f;					
			batch.setColor(color);
			mScore.present(batch, deltaTime);
			color.a = oldAlpha;					
			batch.setColor(color);
			textLp.draw(batch, 1.0f*1);		
			pScore.present(batch, deltaTime);						
		}
		batch.end();
	}	
	
	/**
	 * Leaves step alone, so the player who did not make the last move opens the next round, and
	 * with item back at 0 that player draws an X.
	 */
	public void restart() {
		gameOver = false;
		arrX0.clear();
		for (int i = 0; i < N; i++)
			for (int j = 0; j < N; j++)
				Field[i][j] = -1;
		item = 0;
	}
	
	/**
	 * Looks for a run of at least M marks equal to e through column d, row v, trying row, column,
	 * main diagonal and anti-diagonal in that order. Each pass grows one cell per side per loop
	 * until both sides hit the edge or another value; the first pass reaching M is returned,
	 * otherwise null. Example: X at columns 3..7 of row 2, last at column 5, collects 25, 26, 24,
	 * 27, 23, five cells, returned.
	 */
	public ArrayList<Integer> checkIsWin(int e,int d,int v) {		
		boolean f1, f2;
		int f = d, r = d;
		ArrayList<Integer> arr1 = new ArrayList<Integer>();		
		arr1.clear();
		// The new cell itself always counts toward the run.
		arr1.add(v*N + d);		
		f1 = true; f2 = true;		
		while (f1 || f2) {
			if (f1 && r + 1 < N && Field[r+1][v] == e) {
				r++; arr1.add(v*N + r);
			} else if (f1)
				f1 = false;
			if (f2 && f - 1 >= 0 && Field[f-1][v] == e) {
				f--; arr1.add(v*N + f);
			} else if (f2)
				f2 = false;				
		}
		// Vertical pass: same column d, row index moves.
		if (arr1.size() < M) {
			arr1.clear();
			arr1.add(v*N + d);
			f1 = true; f2 = true;
			r = v; f = v;
			while (f1 || f2) {
				if (f1 && r + 1 < N && Field[d][r+1] == e) {
					r++; arr1.add(r*N + d);
				} else if (f1)
					f1 = false;
				if (f2 && f - 1 >= 0 && Field[d][f-1] == e) {
					f--; arr1.add(f*N + d);
				} else if (f2)
					f2 = false;				
			}
			// Diagonal pass where column and row grow together.
			if (arr1.size() < M) {
				arr1.clear();
				arr1.add(v*N + d);
				f1 = true; f2 = true; int i; 
				r = d; f = d;
				i = v; int j = v;
				while (f1 || f2) {
					if (f1 && r + 1 < N && j + 1 < N && Field[r+1][j+1] == e) {
						r++;j++;arr1.add(j*N + r);
					} else if (f1)
						f1 = false;
					if (f2 && f - 1 >= 0 && i - 1 >= 0 && Field[f-1][i-1] == e) {
						f--;i--;arr1.add(i*N + f);
					} else if (f2)
						f2 = false;				
				}
				// Anti-diagonal pass: column grows while row shrinks.
				if (arr1.size() < M) {				
					arr1.clear();
					arr1.add(v*N + d);
					f1 = true; f2 = true;
					r = d; f = d;
					i = v; j = v;
					while (f1 || f2) {
						if (f1 && r + 1 < N && i - 1 >= 0 && Field[r+1][i-1] == e) {
							r++;i--;arr1.add(i*N + r);
						} else if (f1)
							f1 = false;
						if (f2 && f - 1 >= 0 && j + 1 < N && Field[f-1][j+1] == e) {
							f--;j++;arr1.add(j*N + f);
						} else if (f2)
							f2 = false;				
					}
					// None of the four lines reached M.
					if (arr1.size() < M) {									
						arr1 = null;
					}
				}
			}
		}		
		return arr1;
				
	}

	/**
	 * Maps a world point to a cell number, or -1 outside the 48-pixel grid whose corner is
	 * (325,103). Rows count from the top because y grows upward: x 400, y 120 gives column 75/48 =
	 * 1 and row 9 - 17/48 = 9, cell 91. The limits 800 and 577 keep both indices within 0..9.
	 */
	public int containsField(int x, int y) {
		int point = -1;
		int u, v;
		if (x >= 325 && x <= 800 && y >= 103 && y <= 577) {
			u = (x - 325)/48;
			v = N-1 - (y - 103)/48;
			point = v*10 + u;
		}
		return point;
	}	
	//call from message
	public void setPoint(int point) {		
		// Out-of-range numbers from the network are dropped; an occupied cell is ignored below.
		if (point < 0 || point >= N*N)
			return;
		int u = point%10;
		int v = point/10;				
		// Applies the opponent's move exactly as touchUp applies a local one, with the shared item
		// deciding the mark.
		if (Field[u][v] == -1) {	
			soundMaster.playSound(4);
			Field[u][v] = item ;
			ArrayList<Integer> arrX = null, arr0 = null;
			if (item == 0) {
				mX = new TicTac(res.atlasX_low,res.atlasX_low.getWidth(), res.atlasX_low.getHeight(),point,2);				
				arrX0.add(mX);				
				arrX = checkIsWin(0,u,v);				
			} else {
				m0 = new TicTac(res.atlas0_low,res.atlas0_low.getWidth(), res.atlas0_low.getHeight(),point,2);				
				arrX0.add(m0);
				arr0 = checkIsWin(1,u,v);				
			}
			item = (item+1) % 2;											
			// Receiving the opponent's move hands the turn back to the local player.
			step = true;			
			// A winning line made here scores for the opponent, whichever mark it was.
			if (arrX != null) {
				gameOver = true;
				soundMaster.playSound(3);
				plScore++;
				pScore.setNumber(plScore, 30, 439, 1, Numeric.AnchorMode.LEFT);																						
				for (int e = 0; e < arrX.size(); e++)					
					for (int d = 0; d < arrX0.size(); d++) {
						if (arrX0.get(d).getPosition() == arrX.get(e)) {								
							// Every mark in the winning line fades; the first listener to fire
							// calls restart, which clears gameOver, so the later ones skip it.
							arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {									
								@Override
								public void OnEndAnimation() {
									if (gameOver)
										restart();	
								}
							});		
						}
					}									
			} else {
				if (arr0 != null) {
					gameOver = true;
					soundMaster.playSound(3);
					plScore++;
					pScore.setNumber(plScore, 30, 439, 1, Numeric.AnchorMode.LEFT);
					for (int e = 0; e < arr0.size(); e++)					
						for (int d = 0; d < arrX0.size(); d++) {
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
				} else {
					// Full board with no winner: restart after 1.5 s unless the round was ended
					// meanwhile, for example by leaving.
					if (arrX0.size() >= N*N) {		
						TimeGame.setWait(1.5f, new IWaitForSeconds() {							
							@Override
							public void OnEndWait() {
								if (!gameOver)
									restart();								
							}
						});
					}
				}
			}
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
		mManager = null;
		gr.googleResolver.leaveGame();
		MultiplayerData.resetMultiplayerData();
		batch.dispose();
	}	

	@Override
	public boolean keyDown(int keycode) {
		// exit makes the return happen once; setting gameOver also stops any further local move.
		if (keycode == Keys.BACK && !exit) {
			exit = true;
			gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);
			gameOver = true;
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
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Converts screen pixels inside the viewport (offset svX/svY, size svW/svH) into fixed
		// world coordinates, flipping y so it grows upward as containsField expects.
		int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		int point = containsField(touthX,touthY);		
		// For point -1 these give u -1 and v 0, so they are used only after the point > -1 check.
		int u = point%10;
		int v = point/10;
		if (point > -1 && !drawLine) {
			drawLine = true;
			// Example: the top-left cell (u 0, v 0) puts the horizontal line at y 529 and the
			// vertical line at x 373, one cell width right of the grid edge.
			lineY = (9-v)*48+97;
			lineX = u*48+373;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		int point = containsField(touthX,touthY);
		int u = point%10;
		int v = point/10;
		if (point > -1) {	
			lineY = (9-v)*48+97;
			lineX = u*48+373;
			drawLine = true;
		} else {
			// Dragging off the board hides the crosshair.
			if (drawLine)
				drawLine = false;
		}		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
		int point = containsField(touthX,touthY);		
		// Releasing always hides the crosshair, even when no move is made.
		drawLine = false;
		int u = point%10;		
		int v = point/10;		
		// The point check short-circuits before Field is read, so a release off the board never
		// indexes it.
		if (point > -1 && Field[u][v] == -1 && step && !gameOver) {
			soundMaster.playSound(4);
			Field[u][v] = item ;
			ArrayList<Integer> arrX = null, arr0 = null;
			if (item == 0) {
				mX = new TicTac(res.atlasX_low,res.atlasX_low.getWidth(), res.atlasX_low.getHeight(),point,2);				
				arrX0.add(mX);				
				arrX = checkIsWin(0,u,v);				
			} else {				
				m0 = new TicTac(res.atlas0_low,res.atlas0_low.getWidth(), res.atlas0_low.getHeight(),point,2);				
				arrX0.add(m0);
				arr0 = checkIsWin(1,u,v);				
			}
			item = (item+1) % 2;											
			// The turn passes to the opponent before the message goes out; the opponent's setPoint
			// places this move on that side and runs its own win check.
			step = false;			
			mManager.sendMessage(String.valueOf(point));			
			if (arrX != null) {
				gameOver = true;
				soundMaster.playSound(2);
				myScore++;
				// The local win counter is capped at 10^9; the second achievement unlocks only
				// once it passes 100.
				if(data.V_O_10 < 1000000000)
					data.V_O_10++;
				gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDQ");
				if(data.V_O_10 > 100)
					gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDw");
				mScore.setNumber(myScore, 30, 511, 1, Numeric.AnchorMode.LEFT);															
				for (int e = 0; e < arrX.size(); e++)					
					for (int d = 0; d < arrX0.size(); d++) {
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
			} else {
				if (arr0 != null) {
					gameOver = true;
					soundMaster.playSound(2);
					myScore++;
					if(data.V_O_10 < 1000000000)
						data.V_O_10++;
					gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDQ");
					if(data.V_O_10 > 100)
						gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDw");
					mScore.setNumber(myScore, 30, 511, 1, Numeric.AnchorMode.LEFT);															
					for (int e = 0; e < arr0.size(); e++)					
						for (int d = 0; d < arrX0.size(); d++) {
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
				} else {
					if (arrX0.size() >= N*N) {		
						TimeGame.setWait(1.5f, new IWaitForSeconds() {							
							@Override
							public void OnEndWait() {
								if (!gameOver)
									restart();								
							}
						});
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {		
		return false;
	}
	
	@Override
	public void restoreCompleted() {
		// On resuming with no network the round is ended and the player sent back to the online
		// menu.
		if (!gr.actionResolver.getNetworkState()) {
			gameOver = true;
			gr.actionResolver.removeProgressDialog();
			gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);			
		}
	}

	public void createMultiplayerManager(GameRenderer gManager) {			
		mManager = new MessageManager(gr, MessageManager.MultiMode.ONLINE, new IMessageListener() {
				
				@Override
				public void startGame() {
					gr.actionResolver.removeProgressDialog();
					// M_INDEX 0 means the local player moves first; otherwise the opponent does.
					if (MultiplayerData.M_INDEX == 0) {
						step = true;																
						gr.actionResolver.showToast(Data.OPPONENT_NAME + Resources.NEW_OPPONENT_1);
					} else {
						step = false;												
						gr.actionResolver.showToast(Data.OPPONENT_NAME + Resources.NEW_OPPONENT_2);
					}
				}
			});										

		gr.getGoogleManager().setMultiplayerListener(new IMultiplayerEvent() {
			
			@Override
			public void inGame(int players) {				
				mManager.inGame(players);
			}			
			@Override
			public void readMessage(String message) {									
				int point;
				try {
					// Messages that are not whole numbers are ignored; setPoint then drops numbers
					// outside the board.
					point = Integer.parseInt(message);
				} catch (NumberFormatException ex) {
					return;
				}
				setPoint(point);		
			}
			@Override
			public void peerLeft(int status) {				
				// exit stops a peer-left notice from switching scenes again after the back key
				// already did.
				if (!exit) {
					exit = true;
					gameOver = true;
					gr.actionResolver.showToast(Resources.OPPONENT_LEFT);
					gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);	
				}
			}
			
			@Override
			public void playerData(String pName) {
				// Updates the shared opponent name and the label drawn in present.
				Data.OPPONENT_NAME = pName;
				textLp.setText(Data.OPPONENT_NAME);				
			}
		});	
	}

	@Override
	public void create() {
		// Announces the local nickname and in-game state through the manager built in the
		// constructor.
		gr.setEndLeaf(null);
		mManager.sendNickName();	
		mManager.sendInGame();				
		gr.actionResolver.sendAnalyticsEvent("OnlineGameMode", "10x10", "", 1l);
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}
}
