/*
 * Runs a two-player ten-by-ten tic-tac-toe match over Bluetooth, where a run of five marks wins
 * the round. A local tap is mapped to a board cell in touchUp, placed, sent to the peer as a cell
 * index and checked for a win. Indices from the peer arrive through readMessage and go through
 * setPoint, which places the mark and checks for a win in the same way. Both paths share the board
 * array, the alternating mark in item and the turn flag step, so every move on either device
 * toggles item the same way. A won round fades the winning marks and clears the board when a fade
 * ends, and a full board is cleared after a short wait.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IWaitForSeconds;
import com.jalnoza.tictactoe.Numeric;
import com.jalnoza.tictactoe.Numeric.AnchorMode;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.SoundMaster;
import com.jalnoza.tictactoe.TimeGame;
import com.jalnoza.tictactoe.TimeWait;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe.interfaces.IMessageListener;
import com.jalnoza.tictactoe.managers.MessageManager;
import com.jalnoza.tictactoe.managers.MessageManager.MultiMode;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class BluetoothScene10x10 extends Scene implements InputProcessor {

	private GameRenderer gr;
	private Resources res;
	private SoundMaster soundMaster;
	private SpriteBatch batch;
	private MessageManager mManager;
	InputMultiplexer inputMultiplexer;

	private Label textLi, textLp;

	private Numeric mScore, pScore;
	private int myScore = 0, plScore = 0;

	private ArrayList<TicTac> arrX0;
	private TicTac mX, m0;

	/**
	 * N is the board side length and M is the run length needed to win.
	 */
	private final int N = 10;
	private final int M = 5;
	/**
	 * Indexed as Field[column][row], matching u = index % 10 and v = index / 10; -1 is empty, 0 is
	 * an X and 1 is an O.
	 */
	private int[][] Field;
	/**
	 * Mark for the next move, 0 for X and 1 for O; both local and remote moves toggle it, so the
	 * two devices agree on whose mark comes next.
	 */
	private int item = 0;
	/**
	 * True while the local player may move; it also picks which name and score is dimmed and
	 * whether the crosshair is drawn.
	 */
	private boolean step = false;
	private boolean gameOver = false;

	private float oldAlpha = 1F;
	private Color color;

	private boolean drawLine = false;
	/**
	 * Crosshair position in screen units; the defaults match cell 90 (u = 0, v = 9) under the
	 * formulas in touchDown.
	 */
	private int lineY = 97, lineX = 373;

	public BluetoothScene10x10(GameRenderer gr) {
		super(gr);
		this.gr = gr;
		res = gr.getResources();
		soundMaster = gr.getSoundMaster();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);

		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// Back key is caught so keyDown can return to the multiplayer scene instead of the system
		// closing the app.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);

		LabelStyle labelStyleGreen = new LabelStyle(gr.getFont(1), new Color(0.004F, 0.0275f, 0.619f, 1));
		textLi = new Label(Data.NICKNAME, labelStyleGreen);
		textLi.setPosition(7, 550);
		textLi.setAlignment(8);

		textLp = new Label(Data.OPPONENT_NAME, labelStyleGreen);
		textLp.setPosition(7, 477);
		textLp.setAlignment(8);

		mScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		pScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		myScore = 0;
		plScore = 0;
		// Score digits sit under each name and are redrawn at the same positions whenever a score
		// changes.
		mScore.setNumber(myScore, 30f, 511, 1, AnchorMode.LEFT);
		pScore.setNumber(plScore, 30f, 439, 1, AnchorMode.LEFT);

		arrX0 = new ArrayList<TicTac>();

		Field = new int[N][N];
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				Field[i][j] = -1;
			}
		}
		item = 0;

		gr.actionResolver.setAnalyticsScreen("BLUETOOTH 10x10");

		// Must run after the labels exist, since the playerData callback writes to textLp.
		createMultiplayerManager(gr);
	}

	public void createMultiplayerManager(GameRenderer scene) {
		mManager = new MessageManager(gr, MultiMode.BLUETOOTH, new IMessageListener() {

			@Override
			public void startGame() {
				gr.actionResolver.removeProgressDialog();
				// The player with index 0 moves first; the other waits for the first index from
				// the peer.
				if (MultiplayerData.M_INDEX == 0) {
					step = true;
					gr.actionResolver.showToast(Data.OPPONENT_NAME + Resources.NEW_OPPONENT_1);
				} else {
					step = false;
					gr.actionResolver.showToast(Data.OPPONENT_NAME + Resources.NEW_OPPONENT_2);
				}
			}
		});

		gr.getBluetoothManager().setBluetoothListener(new IBluetoothEvent() {
			@Override
			public void readMessage(String message) {
				int touth;
				// Text that is not a number is dropped; numbers go to setPoint, which rejects
				// values outside 0..99.
				try {
					touth = Integer.parseInt(message);
				} catch (NumberFormatException e) {
					return;
				}
				setPoint(touth);
			}

			@Override
			public void playerData(String name) {
				Data.OPPONENT_NAME = name;
				textLp.setText(Data.OPPONENT_NAME);
			}

			@Override
			public void inGame(int WhatNow) {
				mManager.inGame(WhatNow);
			}

			@Override
			public void peerLeft() {
				// Setting gameOver first blocks any further local move while the scene switches
				// away.
				gameOver = true;
				gr.actionResolver.showToast(Resources.OPPONENT_LEFT);
				gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
			}
		});
	}

	@Override
	public void create() {
		gr.setEndLeaf(null);
		// The nickname goes out at once and the in-game signal follows after a one-second wait.
		mManager.sendNickName();
		TimeWait.setWait(1, new IWaitForSeconds() {
			@Override
			public void OnEndWait() {
				mManager.sendInGame();
			}
		});
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		gameOver = true;
		mManager = null;
		// The listener is cleared before Bluetooth stops, so late messages no longer reach this
		// scene.
		gr.mBluetoothManager.setBluetoothListener(null);

		gr.bluetoothResolver.stopBluetooth();
		MultiplayerData.resetMultiplayerData();
		batch.dispose();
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

		// The crosshair shows only while a finger is down on the local turn; the second draw
		// rotates the texture 90 degrees to form the vertical line at lineX.
		if (drawLine && step) {
			batch.draw(res.texRedLine, 321, lineY);
			batch.draw(res.texRedLine, lineX, 97, 0, 0, res.texRedLine.getWidth(), res.texRedLine.getHeight(), 1, 1, 90, 0, 0, res.texRedLine.getWidth(),
					res.texRedLine.getHeight(), false, false);
		}

		if (step) {
			// The waiting side is drawn at 0.3 alpha and the batch alpha is restored before the
			// active side is drawn at full alpha.
			textLp.draw(batch, 0.3F);
			color = batch.getColor();
			oldAlpha = color.a;
			color.a = 0.3F;
			batch.setColor(color);
			pScore.present(batch, deltaTime);
			color.a = oldAlpha;
			batch.setColor(color);
			textLi.draw(batch, 1F);
			mScore.present(batch, deltaTime);
		} else {
			textLi.draw(batch, 0.3F);
			color = batch.getColor();
			oldAlpha = color.a;
			color.a = 0.3F;
			batch.setColor(color);
			mScore.present(batch, deltaTime);
			color.a = oldAlpha;
			batch.setColor(color);
			textLp.draw(batch, 1F);
			pScore.present(batch, deltaTime);
		}

		batch.end();
	}

	/**
	 * Clears the marks and the board and sets item back to 0 so each round opens with X; scores
	 * and step are kept.
	 */
	public void restart() {
		gameOver = false;
		arrX0.clear();
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				Field[i][j] = -1;
			}
		}
		item = 0;
	}

	/**
	 * Looks for a run of at least M marks of type What through the cell at column u, row v,
	 * returning the cell indices of the first run found or null. For example, with O marks at
	 * columns 2, 3, 5 and 6 of row 4 and a new O at u = 4, the horizontal pass collects 44, 45,
	 * 43, 46, 42 and returns those five.
	 */
	public ArrayList<Integer> checkIsWin(int What, int u, int v) {
		ArrayList<Integer> arrX = new ArrayList<Integer>();
		arrX.clear();
		int i, j;
		boolean a, b;

		// 1. right, left
		i = u;
		j = u;
		a = true;
		b = true;
		// The new cell is counted once, then each end is extended until a cell of another type or
		// the edge stops it.
		arrX.add(v * 10 + u);
		while (a || b) {
			if (a && i + 1 < N && Field[i + 1][v] == What) {
				i++;
				arrX.add(v * 10 + i);
			} else
				if (a)
					a = false;
			if (b && j - 1 >= 0 && Field[j - 1][v] == What) {
				j--;
				arrX.add(v * 10 + j);
			} else
				if (b)
					b = false;
		}
		// A short run is discarded and the next direction starts again from the new cell.
		if (arrX.size() < M) {
			arrX.clear();
		} else
			return arrX;

		// 2. top, bottom
		arrX.add(v * 10 + u);
		i = v;
		j = v;
		a = true;
		b = true;
		while (a || b) {
			if (a && i + 1 < N && Field[u][i + 1] == What) {
				i++;
				arrX.add(i * 10 + u);
			} else
				if (a)
					a = false;
			if (b && j - 1 >= 0 && Field[u][j - 1] == What) {
				j--;
				arrX.add(j * 10 + u);
			} else
				if (b)
					b = false;
		}
		if (arrX.size() < M) {
			arrX.clear();
		} else
			return arrX;

		// 3. top-right , bottom-left
		arrX.add(v * 10 + u);
		i = u;
		j = u;
		int i1 = v;
		int j1 = v;
		a = true;
		b = true;
		// The first end walks up and right (column and row both grow); the second walks down and
		// left.
		while (a || b) {
			if (a && i + 1 < N && j1 + 1 < N && Field[i + 1][j1 + 1] == What) {
				i++;
				j1++;
				arrX.add(j1 * 10 + i);
			} else
				if (a)
					a = false;
			if (b && j - 1 >= 0 && i1 - 1 >= 0 && Field[j - 1][i1 - 1] == What) {
				j--;
				i1--;
				arrX.add(i1 * 10 + j);
			} else
				if (b)
					b = false;
		}
		if (arrX.size() < M) {
			arrX.clear();
		} else
			return arrX;

		// 4. bottom-right , top-left
		arrX.add(v * 10 + u);
		i = u;
		j = u;
		i1 = v;
		j1 = v;
		a = true;
		b = true;
		while (a || b) {
			// The first end walks right while the row falls; the second walks left while the row
			// grows.
			if (a && i + 1 < N && i1 - 1 >= 0 && Field[i + 1][i1 - 1] == What) {
				i++;
				i1--;
				arrX.add(i1 * 10 + i);
			} else
				if (a)
					a = false;
			if (b && j - 1 >= 0 && j1 + 1 < N && Field[j - 1][j1 + 1] == What) {
				j--;
				j1++;
				arrX.add(j1 * 10 + j);
			} else
				if (b)
					b = false;
		}
		if (arrX.size() < M) {
			arrX.clear();
		} else
			return arrX;

		// Null when none of the four directions reaches M.
		return null;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		int i, u, v, touthX, touthY;

		// Converts a screen pixel in the scaled viewport into virtual game coordinates, with y
		// flipped so it grows upward.
		touthX = ((x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST) / GameRenderer.svW;
		touthY = GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST) / GameRenderer.svH;
		i = containsField(touthX, touthY);
		u = i % 10;
		v = i / 10;
		// Only the first touch inside the board starts the crosshair; for cell 47 (u = 7, v = 4)
		// it gives lineY = 5 * 48 + 97 = 337 and lineX = 7 * 48 + 373 = 709.
		if (i > -1 && !drawLine) {
			drawLine = true;

			lineY = (N - 1 - v) * 48 + 97;
			lineX = u * 48 + 373;
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		int u, v, touthX, touthY;

		touthX = ((x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST) / GameRenderer.svW;
		touthY = GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST) / GameRenderer.svH;
		int i = containsField(touthX, touthY);
		drawLine = false;
		u = i % 10;
		v = i / 10;
		// Because i > -1 is checked first, Field is never indexed with the -1 returned for a tap
		// outside the board.
		if (i > -1 && Field[u][v] == -1 && step && !gameOver) {
			soundMaster.playSound(4);
			Field[u][v] = item;
			// The index is sent before the local win check, and the peer replays the same move
			// through setPoint.
			mManager.sendMessage(String.valueOf(i));
			ArrayList<Integer> arrX = null;
			ArrayList<Integer> arr0 = null;
			if (item == 0) {
				mX = new TicTac(res.atlasX_low, res.atlasX_low.getWidth(), res.atlasX_low.getHeight(), i, 2);
				arrX0.add(mX);
				arrX = checkIsWin(0, u, v);
			} else {
				m0 = new TicTac(res.atlas0_low, res.atlas0_low.getWidth(), res.atlas0_low.getHeight(), i, 2);
				arrX0.add(m0);
				arr0 = checkIsWin(1, u, v);
			}
			item = (item + 1) % 2;
			// The turn passes to the peer until a move arrives through setPoint.
			step = false;
			// Win
			if (arrX != null) {
				gameOver = true;

				soundMaster.playSound(2);
				// A win on a local move always credits myScore, whichever mark made it.
				myScore++;
				gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQCw");
				mScore.setNumber(myScore, 30f, 511, 1, AnchorMode.LEFT);
				for (int e = 0; e < arrX.size(); e++) {
					for (int d = 0; d < arrX0.size(); d++) {
						if (arrX0.get(d).getPosition() == arrX.get(e)) {
							// Every mark in the run fades; the first callback to fire calls
							// restart, which clears gameOver, so later callbacks do nothing.
							arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
								@Override
								public void OnEndAnimation() {
									if (gameOver)
										restart();
								}
							});
						}
					}
				}
			} else if (arr0 != null) {
				gameOver = true;
				soundMaster.playSound(2);
				myScore++;
				gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQCw");
				mScore.setNumber(myScore, 30f, 511, 1, AnchorMode.LEFT);
				for (int e = 0; e < arr0.size(); e++) {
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
				}
			} else {
				// One TicTac is added per move, so 100 entries with no win means the board is full
				// and the round is a draw.
				if (arrX0.size() >= N * N) {
					TimeGame.setWait(1.5F, new IWaitForSeconds() {
						@Override
						public void OnEndWait() {
							// Skipped if a round already ended in a win before the wait ran out.
							if (!gameOver)
								restart();
						}
					});
				}
			}
		}
		return false;
	}

	public void setPoint(int touth) {
		int u, v;
		// Values outside 0..99 are dropped.
		if (touth < 0 || touth >= N * N)
			return;
		u = touth % 10;
		v = touth / 10;
		soundMaster.playSound(4);
		Field[u][v] = item;
		ArrayList<Integer> arrX = null;
		ArrayList<Integer> arr0 = null;
		if (item == 0) {
			mX = new TicTac(res.atlasX_low, res.atlasX_low.getWidth(), res.atlasX_low.getHeight(), touth, 2);
			arrX0.add(mX);
			arrX = checkIsWin(0, u, v);
		} else {
			m0 = new TicTac(res.atlas0_low, res.atlas0_low.getWidth(), res.atlas0_low.getHeight(), touth, 2);
			arrX0.add(m0);
			arr0 = checkIsWin(1, u, v);
		}
		item = (item + 1) % 2;
		// After the peer's move the local player may move.
		step = true;
		// Win
		if (arrX != null) {
			gameOver = true;

			soundMaster.playSound(3);
			// A win on a peer move always credits plScore.
			plScore++;
			pScore.setNumber(plScore, 30f, 439, 1, AnchorMode.LEFT);
			for (int e = 0; e < arrX.size(); e++) {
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
			}
		} else if (arr0 != null) {
			gameOver = true;
			soundMaster.playSound(3);
			plScore++;
			pScore.setNumber(plScore, 30f, 439, 1, AnchorMode.LEFT);
			for (int e = 0; e < arr0.size(); e++) {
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
			}
		} else if (arrX0.size() >= N * N) {
			TimeGame.setWait(1.5F, new IWaitForSeconds() {
				@Override
				public void OnEndWait() {
					if (!gameOver)
						restart();
				}
			});
		}
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	// Maps a point on the board to a cell index (row * 10 + column), or -1 outside the board
	public int containsField(int x, int y) {
		int u, v;
		// For x = 373 and y = 103 this gives u = (373 - 325) / 48 = 1 and v = 9 - 0 = 9, so index
		// 91; the bottom edge maps to the top row index because v is counted from the top.
		if (x >= 325 && x <= 800 && y >= 103 && y <= 577) {
			u = (x - 325) / 48;
			v = N - 1 - (y - 103) / 48;

			return v * 10 + u;
		} else {
			return -1;
		}
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		int i, u, v, touthX, touthY;

		touthX = ((x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST) / GameRenderer.svW;
		touthY = GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST) / GameRenderer.svH;

		i = containsField(touthX, touthY);
		u = i % 10;
		v = i / 10;
		// Dragging inside the board moves the crosshair to the cell under the finger, and leaving
		// the board hides it.
		if (i > -1) {
			lineY = (N - 1 - v) * 48 + 97;
			lineX = u * 48 + 373;
			drawLine = true;
		} else if (drawLine) {
			drawLine = false;
		}

		return false;
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	@Override
	public void restoreCompleted() {
	}

}
