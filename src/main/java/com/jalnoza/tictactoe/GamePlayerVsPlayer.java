/*
 * Runs a two-player tic-tac-toe match on one device. Touches are turned into game coordinates and
 * then into a cell of a 3x3 grid. Each accepted move writes the current mark into Field, adds a
 * TicTac sprite to arrX0 and passes the turn. After each move checkIsWin scans both marks: a win
 * raises a score and fades the winning sprites, whose animation callback calls restart, while a
 * full board with no winner restarts after a short wait. Each frame, present draws the background,
 * the marks and both score rows, and update counts the delay after the back key before the scene
 * changes.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class GamePlayerVsPlayer extends Scene implements InputProcessor {
    /**
     * mScore shows myScore on the upper row and pScore shows plScore on the lower row; restart
     * leaves both values as they are.
     */
    private int myScore=0, plScore=0;
    private final int N=3;
    private Color color;
    private TicTac m0,mX;
    /**
     * Mark for the next move: 0 places an X sprite and 1 places a 0 sprite, and the same value is
     * written into Field.
     */
    private int item;
    /**
     * step_1 flips on every touch move and decides which score row is drawn at full alpha;
     * gameOver makes touchUp ignore touches until restart clears it.
     */
    private boolean step_1=true,gameOver=false;
    boolean _timerStartScene=true;
    float TimerStartScene=0;
    /**
     * The back key sets this flag; once TimerPerehod passes 0.55 seconds, update switches to the
     * scene numbered by newScene.
     */
    boolean _timerPerehod=false;
    float TimerPerehod=0;
    int newScene=1;
    private float oldAlpha=1;
    private GameRenderer gr;
    private Resources res;
    private SoundMaster soundMaster;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private TextureRegion fonBumaga,fonGame,xS,iS,pS;
    private Numeric mScore,pScore;
    private ArrayList<TicTac> arrX0;
    /**
     * setPoint and touchUp index this as [column][row], and each cell holds -1 when empty or else
     * the item value of the mark placed there.
     */
    private int Field[][];
    public GamePlayerVsPlayer(GameRenderer scene) {
        super(scene);
        gr=scene;
        res=gr.getResources();
        soundMaster=gr.getSoundMaster();
        batch=new SpriteBatch();
        inputMultiplexer =new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Routes input through a multiplexer whose only processor is this scene, and catches the
        // back key so keyDown receives it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        fonBumaga=new TextureRegion(res.texBumaga,0,0,res.texBumaga.getWidth(),res.texBumaga.getHeight());
        fonGame=new TextureRegion(res.textureBg_2,0,0,res.textureBg_2.getWidth(),res.textureBg_2.getHeight());
        xS=new TextureRegion(res.x_score,0,0,res.x_score.getWidth(),res.x_score.getHeight());
        iS=new TextureRegion(res.p1_score,0,0,res.p1_score.getWidth(),res.p1_score.getHeight());
        pS=new TextureRegion(res.p2_score,0,0,res.p2_score.getWidth(),res.p2_score.getHeight());

        mScore=new Numeric(res.atlasNumber,res.atlasNumber.getWidth(),res.atlasNumber.getHeight(),3,4,10);
        pScore=new Numeric(res.atlasNumber,res.atlasNumber.getWidth(),res.atlasNumber.getHeight(),3,4,10);
        myScore=0;
        plScore=0;
        mScore.setNumber(myScore,81,540,1, Numeric.AnchorMode.LEFT);
        pScore.setNumber(plScore,81,495,1, Numeric.AnchorMode.LEFT);
        arrX0=new ArrayList<TicTac>();
        // -1 marks a cell as empty, and it never matches checkIsWin, which is only called with 0
        // or 1.
        Field=new int[N][N];
        for (int i=0;i<N; i++)
            for (int j=0;j<N; j++)
                Field[i][j]=-1;
        item=0;

        gr.adsResolver.setVisibleAd(true);
    }

    @Override
    public void update(float deltaTime) {
        if(_timerPerehod)
            TimerPerehod+=deltaTime;
        if(_timerStartScene)
            TimerStartScene+=deltaTime;
        // present calls update before drawing, so the scene changes on the first frame after the
        // 0.55 second delay.
        if(_timerPerehod && TimerPerehod>0.55) {
            setScene(newScene);
        }
    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.setProjectionMatrix(gr.getCamera().combined);
        batch.begin();

        batch.draw(fonBumaga,0,0);
        batch.draw(fonGame,0,0);

        for(int i=0;i<arrX0.size();i++) {
            arrX0.get(i).present(batch,deltaTime);
        }
        if(gameOver) {
            mScore.present(batch,deltaTime);
            batch.draw(xS,55,547);
            batch.draw(iS,20,540);

            pScore.present(batch,deltaTime);
            batch.draw(xS,55,503);
            batch.draw(pS,17,497);
        }
        else if(!step_1) {
            // getColor gives the batch tint; lowering its alpha to 0.25 and calling setColor dims
            // the upper mScore row while step_1 is false, and the saved alpha is put back before
            // the pScore row is drawn.
            color = batch.getColor();
            oldAlpha=color.a;
            color.a = 0.25f;
            batch.setColor(color);
            mScore.present(batch,deltaTime);
            batch.draw(xS, 55, 547);
            batch.draw(iS, 20, 540);
            color.a=oldAlpha;
            batch.setColor(color);
            pScore.present(batch,deltaTime);
            batch.draw(xS, 55, 503);
            batch.draw(pS, 17, 497);
        }
        else {
            // Mirror of the branch above: with step_1 true the lower pScore row is dimmed and the
            // upper mScore row is drawn at the restored alpha.
            color = batch.getColor();
            oldAlpha=color.a;
            color.a = 0.25f;
            batch.setColor(color);

            pScore.present(batch,deltaTime);
            batch.draw(xS,55,503);
            batch.draw(pS,17,497);

            color.a=oldAlpha;
            batch.setColor(color);
            mScore.present(batch,deltaTime);
            batch.draw(xS,55,547);
            batch.draw(iS,20,540);
        }
        batch.end();
    }
    /**
     * Clears the marks and the board and gives the next move to X again; the scores and step_1
     * keep their values, so the score highlight carries on from the last game.
     */
    public void restart() {
        gameOver=false;
        arrX0.clear();
        for (int i=0;i<N; i++)
            for (int j=0;j<N; j++)
                Field[i][j]=-1;
        item=0;
    }

    /**
     * Returns the three cell indices of a full line of value, or null if there is none. Columns
     * and rows are checked first, then both diagonals. In the first loop arr1 collects Field[i][j]
     * (column i) and arr2 collects Field[j][i] (row i). Both lists are cleared for each i, so a
     * partial line never carries over. For example, the anti-diagonal loop yields indices 2, 4 and
     * 6.
     */
    public ArrayList<Integer> checkIsWin(int value) {
        ArrayList<Integer> arr1 = new ArrayList<Integer>();
        ArrayList<Integer> arr2 = new ArrayList<Integer>();

        for (int i = 0; i < N; i++) {
            arr1.clear();
            arr2.clear();

            for (int j = 0; j < N; j++) {
                if (Field[i][j] == value)
                    arr1.add((j * N + i));
                if (Field[j][i] == value)
                    arr2.add((i * N + j));

            }
            if (arr1.size() == N)
                return arr1;
            if (arr2.size() == N)
                return arr2;
        }
        arr1.clear();
        arr2.clear();

        for (int i = 0; i < N; i++) {

            if (Field[i][i] == value)
                arr1.add((i * N + i));
            if (Field[i][N - 1 - i] == value)
                arr2.add((i * N + N - 1 - i));
        }
        if (arr1.size() == N)
            return arr1;
        if (arr2.size() == N)
            return arr2;

        return null;
    }
    // Maps a point in game coordinates to a cell index (row * 3 + column), or -1 outside the board
    public int containsField(int x,int y) {
        int out=-1,u,v;
        if(x>=210 && x<=800 && y>=50 && y<=550) {
            // Example: x=420, y=300 gives u=210/197=1 and v=2-250/167=1, so cell 4, the centre.
            // Game y grows upward, so the row counted from the top is 2 minus the row from the
            // bottom. At the edges, x=800 still gives u=2 and y=550 gives v=0.
            u=(x-210)/197; v=2-(y-50)/167;
            out= (v*3+u);
        }
        return out;
    }
    /**
     * Places the current item's mark at cell i without checking whether the cell is free or the
     * game is over. It then handles a win or a draw the same way as touchUp, except that step_1 is
     * set to true rather than flipped, and any win adds to plScore with sound 3.
     */
    public void setPoint(int i) {
        int u=0,v=0;
        u=i%3;
        v=(i/3);
        soundMaster.playSound(4);
        Field[u][v]=item;
        if(item==0) {
            mX=new TicTac(res.atlasX,res.atlasX.getWidth(),res.atlasX.getHeight(),i, 1);
            arrX0.add(mX);
        }
        else {
            m0=new TicTac(res.atlas0,res.atlas0.getWidth(),res.atlas0.getHeight(),i, 1);
            arrX0.add(m0);
        }
        item=(item+1)%2;
        step_1=true;
        ArrayList<Integer> arrX,arr0;
        arrX=checkIsWin(0);
        arr0=checkIsWin(1);

        // The sprite for each winning cell is found by its position and faded. Every fading sprite
        // gets a listener, but the first one to fire calls restart and clears gameOver, so the
        // later listeners do nothing.
        if(arrX!=null)  {
            gameOver=true;
            soundMaster.playSound(3);
            plScore++;
            pScore.setNumber(plScore,80,495,1, Numeric.AnchorMode.LEFT);
            for(int e=0;e<arrX.size();e++) {
                for(int d=0;d<arrX0.size();d++) {
                    if(arrX0.get(d).getPosition()==arrX.get(e)) {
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
        }
        else if(arr0!=null) {
            gameOver=true;
            soundMaster.playSound(3);
            plScore++;
            pScore.setNumber(plScore,80,495,1, Numeric.AnchorMode.LEFT);
            for(int e=0;e<arr0.size();e++) {
                for(int d=0;d<arrX0.size();d++) {
                    if(arrX0.get(d).getPosition()==arr0.get(e)) {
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
        }
        else {
            // No line and nine marks means the board is full: the game restarts after 1.5 seconds
            // unless gameOver was set in the meantime.
            if(arrX0.size()>=9) {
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

    public void setItem(int item) {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // With gameOver set, a pending draw wait skips its restart.
        gameOver=true;
        batch.dispose();
    }

    /**
     * Builds MainScene for 1, a fresh GamePlayerVsPlayer for 2 and BluetoothScene for 3, then
     * hands it to the renderer; any other number leaves newScene null, and null is what reaches
     * gr.setScene.
     */
    public Scene setScene(int scene) {
        Scene newScene = null;
        switch (scene) {
            case 1:
                newScene = new MainScene(gr);
                break;
            case 2:
                newScene = new GamePlayerVsPlayer(gr);
                break;
            case 3:
                newScene =new BluetoothScene(gr);
                break;
        }
        gr.setScene(newScene);
        return newScene;
    }

    public void read(String a) {

    }

    @Override
    public boolean keyDown(int keycode) {
        // Only starts the transition timer, and update switches to scene 1 after 0.55 seconds;
        // returning false reports the key as unhandled.
        if(keycode==Input.Keys.BACK) {
            _timerPerehod=true;
            newScene=1;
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
        // Converts window pixels to game units by subtracting the viewport offset and scaling by
        // WIN_WIDTH_CONST/svW, multiplying first so integer division loses less. Y is also flipped
        // so it grows upward, as containsField expects.
        int touthX=(screenX- GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/ GameRenderer.svW;
        int touthY=GameRenderer.WIN_HEIGHT_CONST-(screenY- GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/ GameRenderer.svH;
        int i=containsField(touthX,touthY);
        int u,v;
        // For i=-1 these give u=-1 and v=0; the i>-1 test comes first in the condition below, so
        // Field is never indexed with them.
        u=i%3;
        v=(i/3);
        // Touches on an occupied cell, and all touches after a win until restart, are ignored.
        if(i>-1 && Field[u][v]==-1 && !gameOver) {
            soundMaster.playSound(4);
            Field[u][v]=item;
            if(item==0) {
                mX=new TicTac(res.atlasX,res.atlasX.getWidth(),res.atlasX.getHeight(),i, 1);
                arrX0.add(mX);
            }
            else {
                m0=new TicTac(res.atlas0,res.atlas0.getWidth(),res.atlas0.getHeight(),i, 1);
                arrX0.add(m0);
            }
            item=(item+1)%2;
            // step_1 flips after the move, so a win that leaves step_1 false credits myScore, the
            // player who moved while step_1 was true; otherwise plScore is credited.
            step_1=!step_1;
            ArrayList<Integer> arrX,arr0;
            arrX=checkIsWin(0);
            arr0=checkIsWin(1);
            if(arrX!=null)  {
                gameOver=true;
                // Touch wins play sound 2, while wins placed through setPoint play sound 3.
                soundMaster.playSound(2);
                if(!step_1) {
                    myScore++;
                    mScore.setNumber(myScore, 80, 540, 1, Numeric.AnchorMode.LEFT);
                } else {
                    plScore++;
                    pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
                }
                for(int e=0;e<arrX.size();e++) {
                    for(int d=0;d<arrX0.size();d++) {
                        if(arrX0.get(d).getPosition()==arrX.get(e)) {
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
            }
            else if(arr0!=null) {
                gameOver=true;
                soundMaster.playSound(2);
                if(!step_1) {
                    myScore++;
                    mScore.setNumber(myScore,80,540,1, Numeric.AnchorMode.LEFT);
                }
                else {
                    plScore++;
                    pScore.setNumber(plScore,80,495,1, Numeric.AnchorMode.LEFT);
                }
                for(int e=0;e<arr0.size();e++) {
                    for(int d=0;d<arrX0.size();d++) {
                        if(arrX0.get(d).getPosition()==arr0.get(e)) {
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
            }
            else {
                // Same full-board rule as in setPoint: nine marks and no line lead to a delayed
                // restart.
                if(arrX0.size()>=9) {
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
    public void create() {
        gr.setEndLeaf(null);
    }

    @Override
    public void restoreCompleted() {
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
