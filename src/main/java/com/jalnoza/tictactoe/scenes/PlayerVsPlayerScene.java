/*
 * Runs a two-player 3x3 tic-tac-toe on one device. Field holds -1 for an empty cell, 0 for X and 1
 * for O. item is the mark the next tap places and goes back to X each round, while step_1 flips on
 * every move and decides both which score a win counts toward and which score is drawn brightly as
 * the turn indicator. touchUp maps a tap to a cell through containsField and places the mark, then
 * checkIsWin looks for a full line. A win fades the winning marks and the end of that animation
 * calls restart, while a full board without a win restarts after 1.5 seconds; the scores persist
 * for as long as the scene lives.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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

public class PlayerVsPlayerScene extends Scene implements InputProcessor {

    private GameRenderer gr;
    private Resources res;
    private SoundMaster soundMaster;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;

    /**
     * myScore counts wins of the player who moves while step_1 is true (mScore, p1_score), and
     * plScore counts the other player's wins (pScore, p2_score).
     */
    private int myScore = 0;
    private int plScore = 0;
    private Numeric mScore, pScore;
    private ArrayList<TicTac> arrX0;
    private TicTac mX, m0;

    /**
     * Board side; containsField's fixed pixel steps of 197 and 167 fit exactly three columns and
     * three rows into its board rectangle.
     */
    private final int N = 3;
    /**
     * Mark for the next placement: 0 places X and 1 places O, toggled by (item + 1) % 2.
     */
    private int item = 0;
    private int[][] Field;
    /**
     * Flips on every tapped move and restart does not reset it, so the player who did not make the
     * last move of a round opens the next round with X.
     */
    private boolean step_1 = true;
    /**
     * Set on a win (and in dispose); it blocks taps until restart clears it.
     */
    private boolean gameOver = false;
    private Color color;
    /**
     * color and oldAlpha are scratch values reused by present to dim one score and then restore
     * the batch alpha.
     */
    private float oldAlpha = 1;

    public PlayerVsPlayerScene(GameRenderer scene) {
        super(scene);
        gr = scene;
        res = gr.getResources();
        soundMaster = gr.getSoundMaster();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        mScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
        pScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
        myScore = 0;
        plScore = 0;
        mScore.setNumber(myScore, 81, 540f, 1, Numeric.AnchorMode.LEFT);
        pScore.setNumber(plScore, 81, 495f, 1, Numeric.AnchorMode.LEFT);

        arrX0 = new ArrayList<>();
        // -1 marks a free cell, and touchUp only places a mark where the cell is still -1.
        Field = new int[N][N];
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < N; j++)
                Field[i][j] = -1;
        }
        item = 0;

        // Makes the ad visible, starts loading a full-screen ad, and reports the screen name to
        // analytics when the scene opens.
        gr.adsResolver.setVisibleAd(true);
        gr.adsResolver.loadFullscreenAd();
        gr.actionResolver.setAnalyticsScreen("PVP 3x3");
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        batch.draw(res.texBumaga, 0, 0);
        batch.draw(res.textureBg_2, 0, 0);
        for (int i = 0; i < arrX0.size(); i++) {
            arrX0.get(i).present(batch, deltaTime);
        }

        // After a win both scores are drawn at full alpha. Otherwise the waiting player's score
        // and label are drawn at 25% alpha, so the bright one shows whose turn it is; with step_1
        // true, the first player's mScore is the bright one.
        if (gameOver) {
            mScore.present(batch, deltaTime);
            batch.draw(res.x_score, 55, 547);
            batch.draw(res.p1_score, 20, 540);

            pScore.present(batch, deltaTime);
            batch.draw(res.x_score, 55, 503);
            batch.draw(res.p2_score, 17, 497);

        } else if (!step_1) {
            color = batch.getColor();
            oldAlpha = color.a;
            color.a = 0.25f;
            batch.setColor(color);
            mScore.present(batch, deltaTime);
            batch.draw(res.x_score, 55, 547);
            batch.draw(res.p1_score, 20, 540);

            // Alpha is restored before the second group, so the dimming applies only to the first
            // score and its labels.
            color.a = oldAlpha;
            batch.setColor(color);
            pScore.present(batch, deltaTime);
            batch.draw(res.x_score, 55, 503);
            batch.draw(res.p2_score, 17, 497);
        } else {
            color = batch.getColor();
            oldAlpha = color.a;
            color.a = 0.25f;
            batch.setColor(color);
            pScore.present(batch, deltaTime);
            batch.draw(res.x_score, 55, 503);
            batch.draw(res.p2_score, 17, 497);

            color.a = oldAlpha;
            batch.setColor(color);
            mScore.present(batch, deltaTime);
            batch.draw(res.x_score, 55, 547);
            batch.draw(res.p1_score, 20, 540);
        }

        batch.end();
    }

    /**
     * Clears the marks and the board and gives X the first move; scores and step_1 are kept, so
     * the turn alternation carries across rounds.
     */
    public void restart() {
        gameOver = false;
        arrX0.clear();
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < N; j++)
                Field[i][j] = -1;
        }
        item = 0;
    }

    /**
     * Returns the cell ids of the first full line of _id, or null if there is none. Ids are v * N
     * + u for Field[u][v], the same encoding that setPoint and touchUp use. For each i,
     * Field[i][*] fills arr1 and Field[*][i] fills arr2, so by i = N - 1 all six straight lines
     * have been tested. The lists are cleared and reused, so the caller receives arr1 or arr2
     * itself.
     */
    public ArrayList<Integer> checkIsWin(int _id) {
        ArrayList<Integer> arr1 = new ArrayList<>();
        ArrayList<Integer> arr2 = new ArrayList<>();
        //1. по горизонт и вертик.
        for (int i = 0; i < N; i++) {
            arr1.clear();
            arr2.clear();
            for (int j = 0; j < N; j++) {
                if (Field[i][j] == _id)
                    arr1.add(j * N + i);
                if (Field[j][i] == _id)
                    arr2.add(i * N + j);
            }

            if (arr1.size() == N)
                return arr1;

            if (arr2.size() == N)
                return arr2;
        }
        //2. по диагоналям.
        arr1.clear();
        arr2.clear();

        // Field[i][i] is the main diagonal. For Field[i][N - 1 - i], arr2 records the ids of
        // Field[N - 1 - i][i]; over all i these are the same three cells in another order (2, 4
        // and 6 for N = 3).
        for (int i = 0; i < N; i++) {
            if (Field[i][i] == _id)
                arr1.add(i * N + i);
            if (Field[i][N - 1 - i] == _id)
                arr2.add(i * N + N - 1 - i);
        }

        if (arr1.size() == N)
            return arr1;

        if (arr2.size() == N)
            return arr2;

        return null;
    }

    /**
     * Maps a point in virtual window coordinates with Y up to a cell id, or returns -1 outside the
     * rectangle 210..800 by 50..550. Columns are 197 wide and rows 167 high, with rows counted
     * from the top. For (500, 300), u = 290 / 197 = 1 and v = 2 - 250 / 167 = 1, giving id 4, the
     * centre; at Y = 550, v = 2 - 500 / 167 = 0.
     */
    public int containsField(int X, int Y) {
        int pos = -1;
        if (X >= 210 && X <= 800 && Y >= 50 && Y <= 550) {
            final int u = (X - 210) / 197;
            final int v = (N - 1) - (Y - 50) / 167;
            pos = v * N + u;
        }

        return pos;
    }

    /**
     * Places the current mark at id the same way touchUp does, with u = id % N and v = id / N.
     * Unlike touchUp, it does not check that the cell is free or that the round is still running,
     * it forces step_1 to true instead of toggling it, it plays sound 3 on a win, and it credits
     * any win, whether X or O, to plScore.
     */
    public void setPoint(int id) {
        final int u = id % N;
        final int v = (id / N);
        soundMaster.playSound(4); // put-Sound

        Field[u][v] = item;
        if (item == 0) {
            mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), id, 1);
            arrX0.add(mX);
        } else {
            m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), id, 1);
            arrX0.add(m0);
        }
        item = (item + 1) % 2;
        step_1 = true;
        //--------------------------------------------------------------------------------------------------------------
        ArrayList<Integer> arrX = checkIsWin(0);
        ArrayList<Integer> arr0 = checkIsWin(1);
        if (arrX != null) {
            gameOver = true;
            soundMaster.playSound(3); // win-Sound
            plScore++;
            pScore.setNumber(plScore, 80, 495f, 1, Numeric.AnchorMode.LEFT);

            for (int e = 0; e < arrX.size(); e++) {
                for (int d = 0; d < arrX0.size(); d++) {
                    if (arrX0.get(d).getPosition() == arrX.get(e)) {
                        // Every winning mark fades with its own listener; only the first to finish
                        // restarts, because restart sets gameOver to false.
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

            return;

        } else if (arr0 != null) {
            gameOver = true;
            soundMaster.playSound(3); // win-Sound
            plScore++;
            pScore.setNumber(plScore, 80, 495f, 1, Numeric.AnchorMode.LEFT);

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
            // No line and nine marks means a draw. gameOver stays false and taps are refused only
            // because no cell is free, so the board clears after 1.5 seconds unless gameOver has
            // become true meanwhile.
            if (arrX0.size() >= N * N)//draw
            {
                TimeGame.setWait(1.5f, new IWaitForSeconds() {
                    @Override
                    public void OnEndWait() {
                        if (!gameOver)
                            restart();
                    }
                });
            }
        }
        //--------------------------------------------------------------------------------------------------------------

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Setting gameOver makes a pending draw timer skip its restart.
        gameOver = true;
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // android back button
        if (keycode == Input.Keys.BACK) {
            // Back switches to the MODE_GAME leaf; returning false lets the event continue to any
            // later processor.
            gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME, 0);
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
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Converts the tap into virtual window coordinates. It subtracts the viewport origin,
        // scales by virtual size over viewport size, and flips Y because screen Y grows downward.
        // For example, with svX = 0 and svW twice WIN_WIDTH_CONST, screenX 1000 gives 500.
        final int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        final int touthY = GameRenderer.WIN_HEIGHT_CONST - ((screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH);

        final int id = containsField(touthX, touthY);
        // For id = -1, u is -1 and v is 0, but the id > -1 test comes first in the condition, so
        // Field is never indexed with them.
        final int u = id % N;
        final int v = (id / N);
        if (id > -1 && Field[u][v] == -1 && !gameOver) {
            soundMaster.playSound(4); // put-Sound

            Field[u][v] = item;
            if (item == 0) {
                mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), id, 1);
                arrX0.add(mX);
            } else {
                m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), id, 1);
                arrX0.add(m0);
            }
            item = (item + 1) % 2;
            // step_1 is toggled before scoring, so step_1 == false below means the mover was the
            // first player.
            step_1 = !step_1;
            //--------------------------------------------------------------------------------------------------------------
            ArrayList<Integer> arrX = checkIsWin(0);
            ArrayList<Integer> arr0 = checkIsWin(1);

            if (arrX != null) {
                gameOver = true;
                soundMaster.playSound(2); // win-Sound

                // Example: the first move of the game is made with step_1 true; if that player
                // wins later on a move made with step_1 true, step_1 is now false and myScore goes
                // up.
                if (step_1 == false) {
                    myScore++;
                    mScore.setNumber(myScore, 80, 540f, 1, Numeric.AnchorMode.LEFT);
                } else {
                    plScore++;
                    pScore.setNumber(plScore, 80, 495f, 1, Numeric.AnchorMode.LEFT);
                }

                for (int e = 0; e < arrX.size(); e++) {
                    for (int d = 0; d < arrX0.size(); d++) {
                        if (arrX0.get(d).getPosition() == arrX.get(e)) {
                            // All three winning marks share this restart; the gameOver check lets
                            // only the first finished animation reset the round.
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

                return false;
            } else if (arr0 != null) {
                gameOver = true;
                soundMaster.playSound(2); // win-Sound

                if (step_1 == false) {
                    myScore++;
                    mScore.setNumber(myScore, 80, 540f, 1, Numeric.AnchorMode.LEFT);
                } else {
                    plScore++;
                    pScore.setNumber(plScore, 80, 495f, 1, Numeric.AnchorMode.LEFT);
                }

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

            } else if (arrX0.size() >= N * N)//draw
            {
                // A draw leaves gameOver false, so after 1.5 seconds the round restarts unless a
                // win or dispose has set gameOver meanwhile.
                TimeGame.setWait(1.5f, new IWaitForSeconds() {
                    @Override
                    public void OnEndWait() {
                        if (!gameOver)
                            restart();
                    }
                });
            }
            //--------------------------------------------------------------------------------------------------------------
        }
        // Always false, so the tap still reaches any later processor in the multiplexer.
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void restoreCompleted() {

    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
