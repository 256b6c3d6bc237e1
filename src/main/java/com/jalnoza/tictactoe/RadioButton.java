/*
 * A touch-driven two-state toggle with a pressed and an unpressed image for each state, and four
 * flags that select the image. The handlers map screen touches into the virtual window through
 * GameRenderer's viewport fields. One pointer at a time owns a press through lastFingerId, and the
 * handlers play sounds when Data.isSoundOn and report to the IButton listener. Releasing inside
 * the hit box flips the state, and dragging out cancels the press.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class RadioButton extends InputAdapter {

    private boolean isState1_0 = false;                                                             //берем состояние кнопки.
    private boolean isState1_1 = false;
    private boolean isState2_0 = false;
    private boolean isState2_1 = false;

    /**
     * lastFingerId is -1 while no pointer holds the button; otherwise it is the id of the pointer
     * that pressed it.
     */
    private int lastFingerId = -1;
    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private Texture button_0, button_1, button_2, button_3;							//берем изображение кнопки нажатой или не нажатой.
    private Sound sound_1, sound_2;
    private IButton listener;

    public boolean stateDown, stateUp;

    public RadioButton(Texture tex_0, Texture tex_1, Texture tex_2, Texture tex_3, Sound sound_1, Sound sound_2,
            float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, boolean state, IButton listener) {
        this.listener = listener;
        button_0 = tex_0;
        button_1 = tex_1;
        button_2 = tex_2;
        button_3 = tex_3;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        posX = startX;
        posY = startY;
        deltaX_L = deltaX0;
        deltaX_R = deltaX1;
        deltaY_T = deltaY0;
        deltaY_B = deltaY1;
        isState1_1 = false;
        isState2_1 = false;
        if (state) {
            isState1_0 = false;
            isState2_0 = true;
        } else {
            isState1_0 = true;
            isState2_0 = false;
        }
    }

    public void present(SpriteBatch batch, float deltaTime, Camera camera) {
        // Draws the image of the first flag that is set. If no flag is set, nothing is drawn.
        if (isState1_0)
            batch.draw(button_0, posX, posY);
        else if (isState1_1)
            batch.draw(button_1, posX, posY);
        else if (isState2_0)
            batch.draw(button_2, posX, posY);
        else if (isState2_1)
            batch.draw(button_3, posX, posY);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Integer arithmetic maps into virtual coordinates and flips y to grow upward. With svX=0,
        // svW=1080 and a width constant of 720, screenX 540 maps to 360.
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        // While another pointer owns the press, this touch is ignored.
        if (contains(touthX, touthY) && lastFingerId == -1) {
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }

            lastFingerId = touthId;
            if (sound_1 != null && Data.isSoundOn)
                sound_1.play(1.0f);
            listener.onTouthDown();
        }
        // Returning false leaves the event unhandled, so an InputMultiplexer passes it on to later
        // processors.
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        // The owner moving inside only reports a move. A free finger sliding in presses as on
        // touchDown. The owner sliding out restores the unpressed image, frees ownership and calls
        // offState without flipping.
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            listener.onTouthMoved();
        } else if (contains(touthX, touthY) && lastFingerId == -1) {
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }

            lastFingerId = touthId;
            if (sound_1 != null && Data.isSoundOn)
                sound_1.play(1.0f);
            listener.onTouthMoved();
        } else if (!contains(touthX, touthY) && lastFingerId == touthId) {
            if (isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }

            lastFingerId = -1;
            if (sound_1 != null && Data.isSoundOn)
                sound_1.play(1.0f);
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int touthX = (screenX - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
        int touthY = GameRenderer.WIN_HEIGHT_CONST - (screenY - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST / GameRenderer.svH;
        int touthId = pointer;
        // The state toggles only when the owning pointer lifts inside the box; sound_2 plays after
        // the listener is told.
        if (contains(touthX, touthY) && lastFingerId == touthId) {
            release();

            lastFingerId = -1;
            listener.onTouthUp();
            if (sound_2 != null && Data.isSoundOn)
                sound_2.play(1.0f);
        }
        return false;
    }

    /**
     * A release inside flips the state.
     */
    protected void release() {
        // A pressed first state becomes the unpressed second state, and the reverse. With no
        // pressed flag set, nothing changes.
        if (isState1_1) {
            isState1_1 = false;
            isState2_0 = true;
        } else if (isState2_1) {
            isState2_1 = false;
            isState1_0 = true;
        }
    }

    /**
     * Shows the first state (false) or the second (true), not pressed.
     */
    public void setState(boolean state) {
        // lastFingerId is kept, so the release of a press already under way finds no pressed flag
        // and leaves this state in place.
        isState1_0 = !state;
        isState1_1 = false;
        isState2_0 = state;
        isState2_1 = false;
    }

    public boolean contains(int touthX, int touthY) {
        // The hit box is button_0's rectangle grown by inclusive margins. Example: posX=100, width
        // 64, deltaX_L=10 and deltaX_R=5 accept x from 90 to 169. The constructor maps deltaY0 to
        // the top and deltaY1 to the bottom.
        return touthX >= posX - deltaX_L && touthX <= posX + deltaX_R + button_0.getWidth() &&
                touthY >= posY - deltaY_B && touthY <= posY + deltaY_T + button_0.getHeight();
    }
}
