/*
 * Shows a modal sign-in dialog with the same grow-in and shrink-out behaviour as the rate popup,
 * but with a sign-in button and its own text texture. openPopup starts the grow and hooks both
 * buttons into the InputMultiplexer; closePopup unhooks them and starts the shrink. present must
 * run every frame within a begun SpriteBatch: it steps the animation, dims the scene, draws the
 * dialog, and shows the buttons only once scale is exactly 1. Button releases become onNo or onYes
 * calls on the IPopup listener.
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

public class PopupSign {
    private Resources mRes;
    private IPopup listenerPopup;
    private boolean isPopup = false;
    /**
     * Never both true: each of openPopup and closePopup sets one flag and clears the other.
     */
    private boolean stateScaleUp = false, stateScaleDown = false;
    private Sprite popupSprite, popupText;
    /**
     * Shared scale of the dialog and its text, clamped to the range 0.3 to 1.
     */
    private float scale = 0.3f;
    private float posX, posY;
    private float posXt, posYt;
    private ArrayList<Button> arrButtons;
    private Button buttonCancel, buttonSign;
    private InputMultiplexer inputMultiplexer;
    public PopupSign(Resources res, InputMultiplexer inputMultiplexer, IPopup listener) {
        mRes = res;
        this.inputMultiplexer = inputMultiplexer;
        listenerPopup = listener;
        popupSprite = new Sprite(res.texturePopupRate, 0, 0, res.texturePopupRate.getWidth(), res.texturePopupRate.getHeight());
        popupText = new Sprite(res.texGooglePopup, 0, 0, res.texGooglePopup.getWidth(), res.texGooglePopup.getHeight());

        // Centers the frame texture at full size; with the sprite's default central origin,
        // scaling keeps it centered.
        posX = (GameRenderer.WIN_WIDTH_CONST - res.texturePopupRate.getWidth()) / 2;
        posY = (GameRenderer.WIN_HEIGHT_CONST - res.texturePopupRate.getHeight()) / 2;
        popupSprite.setScale(scale, scale);
        popupSprite.setPosition(posX, posY);
        posXt = (GameRenderer.WIN_WIDTH_CONST - res.texGooglePopup.getWidth()) / 2;
        posYt = (GameRenderer.WIN_HEIGHT_CONST - res.texGooglePopup.getHeight()) / 2 + 50;
        // Bottom-center origin with a 50-unit upward offset, so the text grows up from a line just
        // above the dialog's middle.
        popupText.setOrigin(res.texGooglePopup.getWidth() / 2, 0);
        popupText.setScale(scale, scale);
        popupText.setPosition(posXt, posYt);
        arrButtons = new ArrayList<Button>();
        // Cancel sits at 280,210; releasing it calls onNo, and no other touch event is handled.
        buttonCancel = new Button(res.textureCancelBtn, res.textureCancelBtnDown, res.sCrumpled, null, 280, 210, 0, 0, 0, 0, new IButton() {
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
        // The sign-in button sits at 527,192 and uses its own pair of textures; releasing it calls
        // onYes.
        buttonSign = new Button(res.texSignIn_0, res.texSignIn_1, res.sCrumpled, null, 527, 192, 0, 0, 0, 0, new IButton() {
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
        arrButtons.add(buttonSign);


    }

    public void animationScaleUp(float deltaTime) {
        // Adds 3 per second and clamps to exactly 1, about 0.23 s from the starting 0.3; the exact
        // value is what the full-scale checks compare against.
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
        // Subtracts 5 per second to the 0.3 floor, then clears isPopup so nothing more is drawn.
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
        // Restarts from 0.3 even if a shrink was still running. The buttons take input before they
        // become visible.
        isPopup = true;
        scale = 0.3f;
        stateScaleUp = true;
        stateScaleDown = false;

        inputMultiplexer.addProcessor(buttonCancel);
        inputMultiplexer.addProcessor(buttonSign);

    }

    public void closePopup() {
        // Keeps the dialog drawn while it shrinks, but removes the buttons from input right away.
        isPopup = true;
        scale = 1;
        stateScaleUp = false;
        stateScaleDown = true;

        inputMultiplexer.removeProcessor(buttonCancel);
        inputMultiplexer.removeProcessor(buttonSign);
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
            // Stretches the dimming texture over the whole screen.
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
        // Reports open only at exactly full scale, which closePopup also sets until the first
        // shrink frame.
        if (scale == 1) {
            return true;
        } else
            return false;
    }

}
