/*
 * Runs one networked 3x3 tic-tac-toe match over Bluetooth: local taps and moves received from the
 * peer both go through the same board update, win check and round reset. The constructor builds
 * the board, name labels and score counters, then registers the message and Bluetooth listeners.
 * create() sends the nickname and, one second later, the in-game signal. After that the peer's
 * startGame callback decides who moves first. The shared fields item, step and gameOver carry turn
 * order and round state between touchUp, setPoint, restart and the timer and animation callbacks.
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
import com.jalnoza.tictactoe.TimeWait;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe.interfaces.IMessageListener;
import com.jalnoza.tictactoe.managers.MessageManager;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class BluetoothScene extends Scene implements InputProcessor {
    /**
     * Board side length. A cell index d runs 0..8 and maps to Field[d % N][d / N], so d = x + y *
     * N.
     */
    private final int N = 3;
    /**
     * Symbol of the next piece, 0 for X and 1 for O. Local and remote moves both toggle it, so
     * both devices place the same X/O sequence.
     */
    private int item = 0;
    private TicTac mX, m0;
    /**
     * step is true while the local player may move: a received move sets it, a local move clears
     * it, and startGame picks the first value. gameOver blocks local moves until restart runs.
     */
    private boolean step = false, gameOver = false;
    /**
     * Indexed [x][y]; -1 means empty, otherwise it holds the item value of the piece placed there.
     */
    private int[][] Field;
    private GameRenderer gr;
    private Resources res;
    private SoundMaster soundMaster;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private Label textLp, textLi;
    private int myScore = 0;
    private int plScore = 0;
    private float oldAlpha = 1;
    private Numeric mScore, pScore;
    /**
     * Placed pieces in placement order. present draws them, and its size doubles as the move count
     * for draw detection.
     */
    private ArrayList<TicTac> arrX0;
    private MessageManager mManager;
    private Color color;


    public BluetoothScene(final GameRenderer scene) {
        super(scene);
        this.gr = scene;
        res = gr.getResources();
        soundMaster = gr.getSoundMaster();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // The multiplexer holds only this scene, so every touch and key reaches the handlers
        // below. Catching BACK lets keyDown handle it instead of the platform.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        Label.LabelStyle style = new Label.LabelStyle(gr.getFont(1), new Color(0.004f, 0.0275f, 0.619f, 1));

        textLi = new Label(Data.NICKNAME, style);
        textLi.setPosition(7, 550);
        textLi.setAlignment(Align.left);

        textLp = new Label(Data.OPPONENT_NAME, style);
        textLp.setPosition(7, 477);
        textLp.setAlignment(Align.left);

        mScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
        pScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
        myScore = 0;
        plScore = 0;
        mScore.setNumber(myScore, 30, 511, 1, Numeric.AnchorMode.LEFT);
        pScore.setNumber(plScore, 30, 439, 1, Numeric.AnchorMode.LEFT);

        arrX0 = new ArrayList<TicTac>();

        // All cells start as -1 (empty), the same state restart restores.
        Field = new int[N][N];
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++)
                Field[i][j] = -1;
        item = 0;
        gr.actionResolver.setAnalyticsScreen("BLUETOOTH 3x3");
        createMultiplayerManager(gr);
    }

    /**
     * Wires two listeners: MessageManager reports when the match starts, and the Bluetooth manager
     * delivers peer events, which are routed into mManager, the opponent label or setPoint.
     */
    public void createMultiplayerManager(GameRenderer gManager) {
        mManager = new MessageManager(gr, MessageManager.MultiMode.BLUETOOTH, new IMessageListener() {
            @Override
            public void startGame() {
                gr.actionResolver.removeProgressDialog();
                // The device whose M_INDEX is 0 moves first; the other waits for its first
                // message.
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
            public void inGame(int id) {
                mManager.inGame(id);
            }

            @Override
            public void playerData(String data) {
                Data.OPPONENT_NAME = data;
                textLp.setText(Data.OPPONENT_NAME);
            }

            @Override
            public void readMessage(String message) {
                int d;
                try {
                    // A move travels as the decimal text of a cell index, as sent in touchUp.
                    // Non-numeric text is dropped without effect.
                    d = Integer.parseInt(message.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                setPoint(d);
            }

            @Override
            public void peerLeft() {
                // Setting gameOver first stops further local moves before the scene switch takes
                // effect.
                gameOver = true;
                gr.actionResolver.showToast(Resources.OPPONENT_LEFT);
                gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }
        });
    }

    //-----------CONSTRUCT-------------------------
    @Override
    public void create() {
        gr.setEndLeaf(null);
        mManager.sendNickName();
        // The in-game signal follows the nickname after a one-second wait.
        TimeWait.setWait(1, new IWaitForSeconds() {
            @Override
            public void OnEndWait() {
                mManager.sendInGame();
            }
        });
    }

    //-----------UPDATE-------------------------
    @Override
    public void update(float delta) {
    }

    //-----------PRESENT-------------------------
    @Override
    public void present(float delta) {
        update(delta);
        batch.begin();
        batch.draw(res.texBumaga, 0, 0);
        batch.draw(res.textureBg_2, 0, 0);
        for (int i = 0; i < arrX0.size(); i++) {
            arrX0.get(i).present(batch, delta);
        }

        // The player not on turn is drawn at 0.3 alpha. Labels take alpha as a draw argument, but
        // Numeric has none, so the batch colour is lowered and then restored so later draws are
        // not faded.
        if (step) {
            textLp.draw(batch, 0.3f);
            color = batch.getColor();
            oldAlpha = color.a;
            color.a = 0.3f;
            batch.setColor(color);
            pScore.present(batch, delta);
            color.a = oldAlpha;
            batch.setColor(color);
            textLi.draw(batch, 1);
            mScore.present(batch, delta);
        } else {
            textLi.draw(batch, 0.3f);
            color = batch.getColor();
            oldAlpha = color.a;
            color.a = 0.3f;
            batch.setColor(color);
            mScore.present(batch, delta);
            color.a = oldAlpha;
            batch.setColor(color);

            textLp.draw(batch, 1);
            pScore.present(batch, delta);
        }
        batch.end();
    }

    /**
     * Clears pieces, board and symbol order but keeps scores and step. The player who did not
     * place the last piece therefore opens the next round, with X.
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
     * Returns the cell indexes of a full line of znak, or null when there is none. Each pass of
     * the first loop checks the line with fixed first index i (arr1) and the line with fixed
     * second index i (arr2). Example: Field[0][*] all X gives 0, 3, 6. The diagonals are checked
     * only after all those lines.
     */
    public ArrayList<Integer> checkIsWin(int znak) {
        ArrayList<Integer> arr1 = new ArrayList<Integer>();
        ArrayList<Integer> arr2 = new ArrayList<Integer>();

        for (int i = 0; i < N; i++) {
            arr1.clear();
            arr2.clear();
            for (int j = 0; j < N; j++) {
                if (Field[i][j] == znak) {
                    arr1.add(i + (j * N));
                }
                if (Field[j][i] == znak) {
                    arr2.add(i * N + j);
                }
            }
            if (arr1.size() == N) return arr1;
            if (arr2.size() == N) return arr2;
        }

        arr1.clear();
        arr2.clear();
        for (int i = 0; i < N; i++) {
            if (Field[i][i] == znak) {
                arr1.add(i * N + i);
            }
            if (Field[i][(N - 1) - i] == znak) {
                // For i = 0, 1, 2 this yields 2, 4, 6, the same cells as Field[i][N-1-i].
                arr2.add(i * N - i - 1 + N);
            }
        }
        if (arr1.size() == N) return arr1;
        if (arr2.size() == N) return arr2;

        return null;
    }

    /**
     * Maps a point in virtual coordinates to a cell, or -1 outside the board. Cells are 197 wide
     * and 167 high from (210, 50), with y flipped so the top row is 0. Example: (410, 300) gives x
     * = 200/197 = 1 and y = 2 - 250/167 = 1, so cell 4.
     */
    public int containsField(int a, int b) {
        int xc = 210, yc = 50, x, y;
        if (a < xc || a > 800 || b < yc || b > 550) {
            return -1;
        } else {
            x = (a - xc) / 197;
            y = (N - 1) - (b - yc) / 167;
            return N * y + x;
        }
    }

    /**
     * Applies a move received from the peer, using the same symbol and win logic as touchUp.
     * Indexes outside 0..8 are ignored.
     */
    public void setPoint(int d) {
        if (d < 0 || d >= N * N) {
            return;
        }
        int x = d % N;
        int y = d / N;

        soundMaster.playSound(4);

        Field[x][y] = item;
        if (item == 0) {
            mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), d, 1);
            arrX0.add(mX);
        } else {
            m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), d, 1);
            arrX0.add(m0);
        }
        item = (item + 1) % 2;
        // After the peer's move it is the local player's turn.
        step = true;

        final ArrayList<Integer> arrX = checkIsWin(0);
        final ArrayList<Integer> arr0 = checkIsWin(1);

        // Only the mover can complete a line, so a line of either symbol here scores for the
        // opponent. The winning pieces then fade, and the round resets when the animation ends if
        // gameOver is still set.
        if (arrX != null) {
            gameOver = true;
            soundMaster.playSound(3);
            plScore++;
            pScore.setNumber(plScore, 30, 439, 1, Numeric.AnchorMode.LEFT);
            for (int e = 0; e < arrX.size(); e++)
                for (int d2 = 0; d2 < arrX0.size(); d2++)
                    if (arrX0.get(d2).getPosition() == arrX.get(e))
                        arrX0.get(d2).setAlphaAnim(7, new IAnimationEndListener() {

                            @Override
                            public void OnEndAnimation() {
                                if (gameOver)
                                    restart();

                            }
                        });

        } else if (arr0 != null) {
            gameOver = true;
            soundMaster.playSound(3);
            plScore++;
            pScore.setNumber(plScore, 30, 439, 1, Numeric.AnchorMode.LEFT);
            for (int e = 0; e < arr0.size(); e++)
                for (int d2 = 0; d2 < arrX0.size(); d2++)
                    if (arrX0.get(d2).getPosition() == arr0.get(e))
                        arrX0.get(d2).setAlphaAnim(7, new IAnimationEndListener() {

                            @Override
                            public void OnEndAnimation() {
                                if (gameOver)
                                    restart();
                            }
                        });
        } else if (arrX0.size() >= N * N) {
            TimeGame.setWait(1.5f, new IWaitForSeconds() {
                @Override
                public void OnEndWait() {
                    if (!gameOver)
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

    /**
     * Detaches from Bluetooth and clears shared multiplayer data so a later scene starts fresh.
     * gameOver is set so pending timer or animation callbacks do not restart the round.
     */
    @Override
    public void dispose() {
        gameOver = true;
        mManager = null;
        gr.mBluetoothManager.setBluetoothListener(null);
        gr.bluetoothResolver.stopBluetooth();
        MultiplayerData.resetMultiplayerData();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK leaves the match for the multiplayer scene. Input handling then continues, since
        // false is returned.
        if (keycode == Keys.BACK) {
            gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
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
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Converts screen pixels to the fixed virtual resolution and flips y to bottom-up.
        // svX/svY/svW/svH define the viewport.
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;

        int i = containsField(touthX, touthY);
        int x = i % N;
        int y = i / N;

        // The i > -1 test must come first: for i = -1, -1 % 3 is -1 in Java, so Field[x] would be
        // out of range.
        if (i > -1 && Field[x][y] == -1) {
            if (step && !gameOver) {
                soundMaster.playSound(4);

                Field[x][y] = item;
                // The index is sent before the local win check, so the peer gets the move even
                // when it ends the round.
                mManager.sendMessage(String.valueOf(i));

                if (item == 0) {
                    mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
                    arrX0.add(mX);
                } else {
                    m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
                    arrX0.add(m0);
                }
                item = (item + 1) % 2;
                step = false;

                final ArrayList<Integer> arrX = checkIsWin(0);
                final ArrayList<Integer> arr0 = checkIsWin(1);
                if (arrX != null) {
                    gameOver = true;
                    soundMaster.playSound(2);
                    myScore++;
                    // A local round win also unlocks an achievement through googleResolver.
                    gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQCg");

                    mScore.setNumber(myScore, 30, 511, 1, Numeric.AnchorMode.LEFT);
                    for (int e = 0; e < arrX.size(); e++)
                        for (int d = 0; d < arrX0.size(); d++)
                            if (arrX0.get(d).getPosition() == arrX.get(e))
                                arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
                                    @Override
                                    public void OnEndAnimation() {
                                        if (gameOver)
                                            restart();
                                    }
                                });
                    // Returns early so the draw check below is skipped after a win.
                    return false;
                }
                if (arr0 != null) {
                    gameOver = true;
                    soundMaster.playSound(2);
                    myScore++;
                    gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQCg");
                    mScore.setNumber(myScore, 30, 511, 1, Numeric.AnchorMode.LEFT);
                    for (int e = 0; e < arr0.size(); e++)
                        for (int d = 0; d < arrX0.size(); d++)
                            if (arrX0.get(d).getPosition() == arr0.get(e))
                                arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
                                    @Override
                                    public void OnEndAnimation() {
                                        if (gameOver)
                                            restart();
                                    }
                                });
                } else if (arrX0.size() >= N * N) {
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
        return false;
    }

    @Override
    public void restoreCompleted() {
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

}
