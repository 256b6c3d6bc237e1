/*
 * Shows an invitation banner that slides down from its resting position at WIN_HEIGHT_CONST to y =
 * 477 and back at 270 units per second. openPopup sets the first text line and starts the slide
 * down; closePopup starts the slide back up, and present drives the motion through update while
 * isPopup is set. A full-width tap strip over the banner calls the listener's onYes and is in the
 * shared multiplexer only between openPopup and closePopup.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.IPopup;
import com.jalnoza.tictactoe.Resources;

import java.util.ArrayList;

public class LabelInvitation {
    private final int SPEED = 270;
    private boolean isPopup = false;
    private boolean stateMoveUp = false;
    private boolean stateMoveDown = false;

    private Resources mRes;
    private IPopup listenerPopup;
    private InputMultiplexer inputMultiplexer;
    private Label textI_1, textI_2;
    private float posX, posY;

    private ArrayList<Button> arrButtons;
    private Button buttonPlay;

    public LabelInvitation(GameRenderer gr, InputMultiplexer inputMultiplexer, IPopup listener) {
        mRes = gr.getResources();
        this.inputMultiplexer = inputMultiplexer;
        listenerPopup = listener;
        // Centred horizontally; it starts at the resting y, and isPopupOpen reports that position.
        posX = (GameRenderer.WIN_WIDTH_CONST - mRes.texLabelInvitation.getWidth()) / 2;
        posY = GameRenderer.WIN_HEIGHT_CONST;

        // Both labels share this style; the first shows "Player" until openPopup replaces it.
        Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1));
        textI_1 = new Label("", style);
        textI_1.setPosition(512, 570);
        textI_1.setAlignment(Align.center);
        textI_1.setText("Player");

        textI_2 = new Label("", style);
        textI_2.setPosition(512, 530);
        textI_2.setAlignment(Align.center);
        textI_2.setText(Resources.HAS_INVITED);

        arrButtons = new ArrayList<Button>();
        // создаем объекты кнопок
        buttonPlay = new Button(null, null,
                null, null, 0, 477, 0, GameRenderer.WIN_WIDTH_CONST, 123, 0, new IButton() {

            @Override
            public void onTouthUp() {
                listenerPopup.onYes();
            }

            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void offState() {

            }
        });
        arrButtons.add(buttonPlay);

    }

    public void animationMoveUp(float deltaTime) {
        // Clamping to exactly 477 lets present test for equality when deciding whether to draw the
        // text.
        if (posY > 477) {
            posY -= SPEED * deltaTime;
        } else {
            posY = 477;
            stateMoveUp = false;
        }
    }

    public void animationMoveDown(float deltaTime) {
        if (posY < GameRenderer.WIN_HEIGHT_CONST) {
            posY += SPEED * deltaTime;
        } else {
            posY = GameRenderer.WIN_HEIGHT_CONST;
            stateMoveDown = false;
            // isPopup drops to false only once the banner is back at its resting position, so
            // present stops drawing it.
            isPopup = false;
        }
    }

    public void openPopup(String text) {
        isPopup = true;
        stateMoveUp = true;
        stateMoveDown = false;
        textI_1.setText(text);
        // A tap is accepted as soon as the slide down starts, before the banner is fully lowered.
        inputMultiplexer.addProcessor(buttonPlay);
    }

    public void closePopup() {
        // isPopup stays true so the banner keeps being drawn while it slides back up.
        isPopup = true;
        stateMoveUp = false;
        stateMoveDown = true;
        inputMultiplexer.removeProcessor(buttonPlay);
    }


    public void update(float deltaTime) {
        if (stateMoveUp) animationMoveUp(deltaTime);
        if (stateMoveDown) animationMoveDown(deltaTime);
    }

    public void present(SpriteBatch batch, float deltaTime, Camera camera) {
        if (isPopup) {
            update(deltaTime);
            batch.draw(mRes.texLabelInvitation, posX, posY);
            // The text is drawn only when the banner is fully lowered, never while it moves.
            if (posY == 477) {
                textI_1.draw(batch, 1);
                textI_2.draw(batch, 1);
            }
        }
    }

    public boolean isPopupOpen() {
        // True only while the banner sits at its resting y of WIN_HEIGHT_CONST, which includes
        // before the first open and after a completed close.
        return posY == GameRenderer.WIN_HEIGHT_CONST;
    }
}
