/*
 * Draws a small droid at a fixed position (10, 493) that dances when tapped. A tap on it starts a
 * looping music track and the dance animation, with an end listener that returns it to the still
 * frame and stops the music. setAnimation starts a dance without music. The touch handlers also
 * track which finger holds the droid, by the same rules as Droid.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DroidSmall extends InputAdapter {
    //перемененная для отслеживания состояния кнопки
    public boolean stateDown;
    public boolean stateUp;
    private boolean isState = false;
    private int lastFingerId = -1;
    /**
     * 0 draws the still frame and 1 plays the dance; the animation end listeners set it back to 0.
     */
    private int run = 0;
    private float posX, posY;
    private TextureRegion droidFrame;
    private TextureRegion tempRegion;
    private Resources res;
    private IAnimationEndListener obj;

    private AnimatedFrame animDroidDance;


    public DroidSmall(Resources mres) {
        res = mres;
        posX = 10;
        posY = 493;
        // The still frame is the top-left quarter of androidDance, and its size is the hit box
        // used by contains.
        droidFrame = new TextureRegion(res.androidDance, 0, 0, res.androidDance.getWidth() / 2, res.androidDance.getHeight() / 2);
        animDroidDance = new AnimatedFrame(res.androidDance, res.androidDance.getWidth(), res.androidDance.getHeight(), 0f, 0f, 2, 2, 4);
    }

    public void update(float deltaTime) {

    }

    /**
     * update is not called here; state changes come only from touches, setAnimation and the end
     * listeners.
     */
    public void present(SpriteBatch batch, float deltaTime) {
        switch (run) {
            case 0:
                batch.draw(droidFrame, posX, posY);
                break;
            case 1:
                tempRegion = animDroidDance.getKeyFrame();
                batch.draw(tempRegion, posX, posY);
                break;

        }
    }

    /**
     * Starts only from the still state, so a call during a dance neither restarts the animation
     * nor replaces the tap's listener; this dance plays no music.
     */
    public void setAnimation() {
        if (run == 0) {
            run = 1;
            animDroidDance.setAnimation(5, AnimatedFrame.AnimationMode.LOOP, 3, 1, new IAnimationEndListener() {
                @Override
                public void OnEndAnimation() {
                    run = 0;
                }
            });
        }
    }

    //нажатие на кнопу под указанным пальцем на экране
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen to virtual coordinates as in Droid: offset by the viewport origin, scaled to the
        // fixed window, and y flipped.
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        if (contains(touthX, touthY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = touthId;
            // A tap during a dance still claims the finger but does not restart the dance or the
            // music.
            if (run == 0) {

                run = 1;
                res.mBit.setLooping(true);
                res.mBit.play();

                // The listener ends the dance and the looping music together, so the music stops
                // when the animation ends.
                animDroidDance.setAnimation(5, AnimatedFrame.AnimationMode.LOOP, 10, 1, new IAnimationEndListener() {
                    @Override
                    public void OnEndAnimation() {
                        run = 0;
                        res.mBit.stop();
                    }
                });
            }
        }

        return false;
    }

    //если перетягивание на кнопу и кнопа не нажата, определить что она нажата.
    //если перетягивание на кнопу и кнопа нажата, определить что она не нажата.
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        // A finger sliding onto a free droid claims it, and the holding finger sliding off
        // releases it.
        if (!contains(touthX, touthY) || lastFingerId != touthId) {
            //нажатие на кнопку не под указанным пальцем на экране
            if (contains(touthX, touthY) && lastFingerId == -1) {
                isState = true;
                lastFingerId = touthId;
            } else //отжатие от кнопки под указанным пальцем на экране
            if (!contains(touthX, touthY) && lastFingerId == touthId) {
                isState = false;
                lastFingerId = -1;
            }
        }
        return false;
    }

    //если палец отжал от кнопки, определяем что отпущена.
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int touthId = pointer;
        // The finger is released wherever it lifts.
        if (lastFingerId == touthId) {
            isState = false;
            lastFingerId = -1;
        }
        return false;
    }

    public boolean contains(int touthX, int touthY) {

        return touthX >= posX && touthX <= posX + droidFrame.getRegionWidth()
                && touthY >= posY && touthY <= posY + droidFrame.getRegionHeight();
    }

    /**
     * Stops the music in case the droid is disposed mid-dance.
     */
    public void dispose() {
        res.mBit.stop();
    }
}
