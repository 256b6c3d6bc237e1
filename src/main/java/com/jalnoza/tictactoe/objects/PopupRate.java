/*
 * Shows a modal rate dialog that grows in from 30% scale and shrinks back out. openPopup registers
 * both buttons with the shared InputMultiplexer and starts the grow; closePopup unregisters them
 * and starts the shrink, which hides the dialog once it ends. present is called each frame inside
 * an already begun SpriteBatch. It advances the scale animation, dims the screen and draws the
 * dialog, adding the buttons only at full scale. Releasing either button calls onNo or onYes on
 * the IPopup listener.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.IPopup;
import com.jalnoza.tictactoe.Resources;

import java.util.ArrayList;

public class PopupRate {
    private Resources mRes;
    private IPopup listenerPopup;
    private boolean isPopup = false;
    /**
     * At most one of these flags is true; openPopup and closePopup each set one and clear the
     * other.
     */
    private boolean stateScaleUp = false, stateScaleDown = false;
    private Sprite popupSprite, popupText;
    /**
     * Current scale of both sprites, kept between 0.3 and 1; exactly 1 means fully open.
     */
    private float scale = 0.3f;
    private float posX, posY;
    private float posXt, posYt;
    private ArrayList<Button> arrButtons;
    private Button buttonCancel, buttonRate;
    private InputMultiplexer inputMultiplexer;
    public PopupRate(Resources res, InputMultiplexer inputMultiplexer, IPopup listener) {
        mRes = res;
        this.inputMultiplexer = inputMultiplexer;
        listenerPopup = listener;
        popupSprite = new Sprite(res.texturePopupRate, 0, 0, res.texturePopupRate.getWidth(), res.texturePopupRate.getHeight());
        popupText = new Sprite(res.texturePopupRateText, 0, 0, res.texturePopupRateText.getWidth(), res.texturePopupRateText.getHeight());

        // These coordinates center the unscaled texture on the screen; the sprite scales about its
        // default centered origin, so it grows in place.
        posX = (GameRenderer.WIN_WIDTH_CONST - res.texturePopupRate.getWidth()) / 2;
        posY = (GameRenderer.WIN_HEIGHT_CONST - res.texturePopupRate.getHeight()) / 2;
        popupSprite.setScale(scale, scale);
        popupSprite.setPosition(posX, posY);
        posXt = (GameRenderer.WIN_WIDTH_CONST - res.texturePopupRateText.getWidth()) / 2;
        posYt = (GameRenderer.WIN_HEIGHT_CONST - res.texturePopupRateText.getHeight()) / 2 + 50;
        // The text scales from its bottom-center point, placed 50 units above the centered
        // position, so it shrinks toward that line rather than toward its middle.
        popupText.setOrigin(res.texturePopupRateText.getWidth() / 2, 0);
        popupText.setScale(scale, scale);
        popupText.setPosition(posXt, posYt);
        arrButtons = new ArrayList<Button>();
        // Releasing Cancel reports onNo; the other touch callbacks are left empty.
        buttonCancel = new Button(res.textureCancelBtn, res.textureCancelBtnDown, res.sCrumpled, null, 280, 215, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                listenerPopup.onNo();
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void onTouthDown() {

            }

            @Override
            public void offState() {

            }
        });
        arrButtons.add(buttonCancel);
        // Releasing Rate reports onYes.
        buttonRate = new Button(res.textureRateBtn, res.textureRateBtnDown, res.sCrumpled, null, 520, 215, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                listenerPopup.onYes();
            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void onTouthDown() {

            }

            @Override
            public void offState() {

            }
        });
        arrButtons.add(buttonRate);


    }

    public void animationScaleUp(float deltaTime) {
        // Grows at 3 units per second, so 0.3 to 1 takes about 0.23 s. The last step clamps to
        // exactly 1, which lets the == 1 checks elsewhere work.
        if (scale + 3 * deltaTime <= 1)
            scale += 3 * deltaTime;
        else {
            scale = 1;
            stateScaleUp = false;
        }

        popupSprite.setScale(scale, scale);
        popupText.setScale(scale, scale);


    }

    public void animationScaleDown(float deltaTime) {
        // Shrinks at 5 units per second, about 0.14 s from 1 down to 0.3. Reaching the floor
        // clears isPopup, which stops present from drawing.
        if (scale - 5 * deltaTime >= 0.3f)
            scale -= 5 * deltaTime;
        else {
            scale = 0.3f;
            stateScaleDown = false;
            isPopup = false;
        }

        popupSprite.setScale(scale, scale);
        popupText.setScale(scale, scale);
    }

    public void openPopup() {
        // Both buttons receive input from this call onward, even though present draws them only
        // once the scale reaches 1.
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;

        inputMultiplexer.addProcessor(buttonCancel);
        inputMultiplexer.addProcessor(buttonRate);

    }

    public void closePopup() {
        // isPopup stays true so the shrink stays visible. The buttons are removed at once, so no
        // further taps reach them during the shrink.
        isPopup = true;
        scale = 1;
        stateScaleUp = false;
        stateScaleDown = true;

        inputMultiplexer.removeProcessor(buttonCancel);
        inputMultiplexer.removeProcessor(buttonRate);
    }


    public void update(float deltaTime) {
        if (stateScaleUp)
            animationScaleUp(deltaTime);
        if (stateScaleDown)
            animationScaleDown(deltaTime);

    }

    public void present(SpriteBatch batch, float deltaTime, Camera camera) {
        if (isPopup) {
            update(deltaTime);
            // A full-screen dimming background is stretched over the scene behind the dialog.
            batch.draw(mRes.texLabelFon, 0, 0, GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST, 0, 0, mRes.texLabelFon.getWidth(), mRes.texLabelFon.getHeight(), false, false);
            popupSprite.draw(batch);
            popupText.draw(batch);
            if (scale == 1) {
                for (int i = 0; i < arrButtons.size(); i++) {
                    arrButtons.get(i).present(batch, deltaTime, camera);
                }
            }
        }


    }

    public boolean isPopupOpen() {
        // True only at full scale; this also holds right after closePopup sets scale to 1, until
        // the first shrink step.
        if (scale == 1) {
            return true;
        } else
            return false;
    }
}
