/*
 * Animates a tappable droid: each tap sends it left or right at random for up to 250 units, and
 * every seventh tap makes it drop downward instead. The touch handlers record the finger holding
 * it and set the run state and start position. present calls update each frame, which moves the
 * droid, turns it at a screen edge or stops it, then draws the frame for the current state. Step
 * and flight sounds from Resources are started and stopped along with these state changes.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Random;

public class Droid extends InputAdapter {
    //перемененная для отслеживания состояния кнопки
    public boolean stateDown;
    public boolean stateUp;
    private boolean isState = false;
    private int lastFingerId = -1;
    /**
     * Motion state: 0 stands still, 1 walks left, 2 walks right, 3 drops down.
     */
    private int run = 0;
    private float posX, posY;
    private float speedX = 0, speedY = 0;
    /**
     * Longest distance in world units that one tap moves the droid, measured from tempPosX and
     * tempPosY.
     */
    private float deltaX = 250, deltaY = 150;
    /**
     * Position at the last accepted tap; update measures the distance travelled from it and uses
     * equality with it to tell that the droid has not moved yet.
     */
    private float tempPosX, tempPosY;
    private TextureRegion droidFrame;
    private TextureRegion tempRegion;
    private Resources res;
    private IAnimationEndListener obj;

    private AnimatedFrame animDroidLeft, animDroidRight, animDroidDown;


    /**
     * Taps left before the next drop; starting at 7, the seventh accepted tap brings it to 0,
     * triggers the fall and resets it.
     */
    private int count = 7;


    public Droid(Resources mres) {
        res = mres;
        posX = 550;
        posY = 400;
        // The still frame is the left half of the androidLeft texture, and contains uses its size
        // as the hit box in every state.
        droidFrame = new TextureRegion(res.androidLeft, 0, 0, res.androidLeft.getWidth() / 2, res.androidLeft.getHeight());
        animDroidLeft = new AnimatedFrame(res.androidLeft, res.androidLeft.getWidth(), res.androidLeft.getHeight(), 0f, 0f, 1, 2, 2);
        animDroidRight = new AnimatedFrame(res.androidRight, res.androidRight.getWidth(), res.androidRight.getHeight(), 0f, 0f, 1, 2, 2);
        animDroidDown = new AnimatedFrame(res.androidDown, res.androidDown.getWidth(), res.androidDown.getHeight(), 0f, 0f, 1, 2, 2);
    }

    public void update(float deltaTime) {
        switch (run) {
            case 0:
                break;
            case 1:
                // At the left edge before any movement the droid turns right instead of stopping:
                // tapped at posX 0 with a left roll, the next step would be negative while posX
                // still equals tempPosX, so run becomes 2. Once it has moved, reaching the edge or
                // 250 units just stops it.
                if (posX - speedX * deltaTime < 0 && tempPosX == posX) {
                    run = 2;
                } else if (Math.abs(tempPosX - posX) < deltaX && posX - speedX * deltaTime >= 0)
                    posX -= speedX * deltaTime;
                else {
                    run = 0;
                    res.mStep.stop();
                }
                break;
            case 2:
                // Mirror of the left case; the right limit is the window width minus the frame
                // width, so the droid stays fully on screen.
                if (posX + speedX * deltaTime > (GameRenderer.WIN_WIDTH_CONST - droidFrame.getRegionWidth()) && tempPosX == posX) {
                    run = 1;
                } else if (Math.abs(tempPosX - posX) < deltaX && posX + speedX * deltaTime <= (GameRenderer.WIN_WIDTH_CONST - droidFrame.getRegionWidth()))
                    posX += speedX * deltaTime;
                else {
                    run = 0;
                    res.mStep.stop();
                }
                break;
            case 3:
                // A drop that starts already at y 0 becomes a walk to the left, swapping the
                // flight sound for the step sound; otherwise the drop lasts up to 150 units or
                // until y reaches 0.
                if (posY - speedY * deltaTime < 0 && tempPosY == posY) {
                    run = 1;
                    res.mFlight.stop();
                    res.mStep.play();
                } else if (Math.abs(tempPosY - posY) < deltaY && posY - speedY * deltaTime >= 0)
                    posY -= speedY * deltaTime;
                else {
                    run = 0;
                    res.mFlight.stop();
                }
                break;
        }
    }

    public void present(SpriteBatch batch, float deltaTime) {
        update(deltaTime);
        // Each moving state draws its own animation; the standing state draws the fixed still
        // frame.
        switch (run) {
            case 0:
                batch.draw(droidFrame, posX, posY);
                break;
            case 1:
                tempRegion = animDroidLeft.getKeyFrame();
                batch.draw(tempRegion, posX, posY);
                break;
            case 2:
                tempRegion = animDroidRight.getKeyFrame();
                batch.draw(tempRegion, posX, posY);
                break;
            case 3:
                tempRegion = animDroidDown.getKeyFrame();
                batch.draw(tempRegion, posX, posY);
                break;
        }
    }


    //нажатие на кнопу под указанным пальцем на экране
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixels are mapped into the fixed virtual window: x is offset by the viewport
        // origin and scaled, and y is also flipped because screen y grows downward; e.g. with svX
        // 0 and svW twice WIN_WIDTH_CONST, screenX 300 gives 150, with integer division
        // truncating.
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        if (contains(touthX, touthY) && lastFingerId == -1) {
            isState = true;
            lastFingerId = touthId;

            // Taps during a drop still claim the finger but do not change the motion.
            if (run != 3) {
                // nextInt(2) yields 0 or 1, so the direction becomes 1 (left) or 2 (right).
                run = new Random().nextInt(2) + 1;
                res.mStep.setLooping(true);
                res.mStep.play();

                animDroidLeft.setAnimation(8, AnimatedFrame.AnimationMode.LOOP, -1, 1, null);
                animDroidRight.setAnimation(8, AnimatedFrame.AnimationMode.LOOP, -1, 1, null);

                speedX = 150;
                speedY = 150;

                count--;
                if (count == 0) {
                    count = 7;
                    run = 3;
                    animDroidDown.setAnimation(8, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                    res.mStep.stop();
                    res.mFlight.setLooping(true);
                    res.mFlight.play();
                }

                tempPosX = posX;
                tempPosY = posY;
            }
        }
        // Returning false lets later input processors still receive the touch.
        return false;
    }

    //если перетягивание на кнопу и кнопа не нажата, определить что она нажата.
    //если перетягивание на кнопу и кнопа нажата, определить что она не нажата.
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        // A finger sliding onto the droid claims it if no finger holds it, and the holding finger
        // sliding off releases it; a drag never starts the droid moving.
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
        // The finger is released wherever it lifts, as the droid may have walked from under it.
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
     * Stops both looping sounds so they do not keep playing after the droid is disposed.
     */
    public void dispose() {
        res.mStep.stop();
        res.mFlight.stop();
    }
}
