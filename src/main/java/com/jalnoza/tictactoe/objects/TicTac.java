/*
 * Draws one animated board mark at a fixed cell, using either a 10×10 or a 3×3 board layout chosen
 * at construction. present must be called once per frame inside a begun SpriteBatch, because it
 * also drives the blink animation. setAlphaAnim starts a blink that alternates between faint and
 * full draws; once it ends, the listener is notified after a 1.5 s wait.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.AnimatedFrame;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IWaitForSeconds;
import com.jalnoza.tictactoe.TimeGame;

public class TicTac {
    private Texture texture;
    private int position;

    private float timeDelta;
    private AnimatedFrame animTicTac;
    private float posX, posY;
    private boolean state = false, stateAnim = false;
    private int countAnim, countAnimTemp;
    private IAnimationEndListener endListener;
    private TextureRegion tempRegion;
    public TicTac(Texture texture, int widthTex, int heightTex, int pos, int st) {
        this.texture = texture;
        position = pos;

        // For st 2, pos is read as row-major on a 10×10 grid of 48-unit cells, with row 0 at the
        // top. For example, pos 23 gives column 3 and row 2, so x = 467 and y = 7 × 48 + 101 =
        // 437.
        if (st == 2) {
            int indX = pos % 10;
            int indY = pos / 10;

            posX = indX * 48 + 323;
            posY = (9 - indY) * 48 + 101;
        }else {
            // Otherwise a 3×3 grid is used with 203×173 cells; pos 5 gives column 2 and row 1, so
            // x = 626 and y = 240.
            int indX = pos % 3;
            int indY = pos / 3;

            posX = indX * 203 + 220;
            posY = (2 - indY) * 173 + 67;
        }

        animTicTac = new AnimatedFrame(this.texture, widthTex, heightTex, 0, 0, 3, 4, 11);
        animTicTac.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);

    }

    public int getPosition() {
        return position;
    }

    /**
     * The blink starts in the faint state, and count is the number of toggles. A count of 0 or
     * less ends the blink on the first update.
     */
    public void setAlphaAnim(int count, IAnimationEndListener sender) {
        stateAnim = true;
        state = true;
        countAnim = count;
        countAnimTemp = 0;
        timeDelta = 0;
        endListener = sender;
    }
    public void animationAlpha(float deltaTime) {
        timeDelta += deltaTime;
        // Toggles every 0.2 s, so a count of 6 lasts about 1.2 s.
        if (timeDelta >= 0.2) {
            timeDelta = 0;
            state = (state)?false:true;
            ++countAnimTemp;
        }
        // Stops the blink with the mark drawn at full alpha, then calls the listener 1.5 s later
        // through TimeGame.
        if (countAnimTemp >= countAnim) {
            stateAnim = false;
            state = false;
            timeDelta = 0;
            TimeGame.setWait(1.5f, new IWaitForSeconds() {
                @Override
                public void OnEndWait() {
                    endListener.OnEndAnimation();
                }
            });


        }


    }

    public void update(float deltaTime) {
        if (stateAnim)
            animationAlpha(deltaTime);

    }

    public void present(SpriteBatch batch, float deltaTime) {
        update(deltaTime);
        tempRegion = animTicTac.getKeyFrame();
        if (state) {
            Color color = batch.getColor();
            // Alpha drops to 0.1 for this one draw and is restored afterwards, so later draws on
            // the shared batch are unaffected.
            float a = color.a; color.a = 0.1f; batch.setColor(color);
            batch.draw(tempRegion, posX, posY);
            color.a = a; batch.setColor(color);
        } else {
            batch.draw(tempRegion, posX, posY);
        }

    }




}
