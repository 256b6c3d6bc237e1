/*
 * The multiplayer menu scene. It shows an editable nickname plus buttons for the Android, local
 * players, optional Bluetooth and online variants, achievements and a sign-in toggle. The variant
 * buttons store their choice in Data.GAME_VARIANT and open the next scene through gr.setStartLeaf.
 * When a Google sign-in is needed, isPopup is set and deactivateButtons takes every button out of
 * the shared multiplexer, so only the popup takes input until activateButtons puts them back.
 * Tapping the nickname area opens a text dialog whose result reaches input(), which trims or
 * defaults the name before storing it in Data.NICKNAME.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.IPopup;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.SignButton;
import com.jalnoza.tictactoe.data.GoogleData;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IMultiplayerEvent;
import com.jalnoza.tictactoe.objects.PopupSign;

import java.util.ArrayList;

public class MultiplayerScene extends Scene implements InputProcessor, Input.TextInputListener {

    /**
     * Read by ModeGameScene's switch to decide which scene a mode button opens.
     */
    public enum GameVariant {
        ANDROID,
        PLAERS,
        BLUETOOTH,
        ONLINE
    }

    /**
     * True while the sign-in popup is open. It hides the cursor and makes Back or Q close the
     * popup instead of leaving the scene.
     */
    private boolean isPopup = false;
    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    /**
     * Holds this scene so the anonymous button classes can pass it as the text input listener,
     * where their own this would be the IButton.
     */
    private Scene listener;
    private int yP1vsP2;
    private int yOnline;
    int yFonText=360;

    private Label textName;

    private ArrayList<Button> arrButtons;
    private Button buttonName;
    private Button button;

    private SignButton btnSignPlus;
    private PopupSign mPopupSign;

    public MultiplayerScene(GameRenderer gr) {
        super(gr);
        this.gr = gr;
        this.res = gr.getResources();
        this.data = gr.getData();
        listener = this;
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // Multiplayer state is reset every time the menu is entered.
        MultiplayerData.resetMultiplayerData();

        yP1vsP2 = data.isBluetooth ? 323 : 290;

        yOnline = data.isBluetooth ? 110 : 150;

        yFonText = res.getLanguage() == 1 ? 370 : 360;

        // Labels the nickname in a fixed dark blue, starting from the stored Data.NICKNAME.
        Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0),new Color(0.004f, 0.0275f, 0.619f,1));
        textName = new Label("", style);
        textName.setPosition(450,513);
        textName.setAlignment(Align.left);
        textName.setText(Data.NICKNAME);

        arrButtons = new ArrayList<Button>();

        // Passes null for all textures, so it serves as the tap area at the nickname rather than a
        // drawn image.
        buttonName = new Button(null, null, null, null, 650, 515, 215, 210, 40, 40, new IButton() {
            @Override
            public void onTouthUp() {
                // Opens a dialog prefilled with the current nickname; the result comes back
                // through input() or canceled().
                Gdx.input.getTextInput((Input.TextInputListener) listener, Resources.YOUR_NICKNAME, Data.NICKNAME, "");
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
        arrButtons.add(buttonName);
        inputMultiplexer.addProcessor(buttonName);

        button = new Button(res.buttonAndroid_0, res.buttonAndroid_1, res.sCrumpled, null, 345, 345, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouthUp() {
                // The Android variant goes straight to MODE_ANDROID, while every other variant
                // goes through MODE_GAME.
                Data.GAME_VARIANT = GameVariant.ANDROID;
                MultiplayerScene.this.gr.setStartLeaf(GameRenderer.SceneName.MODE_ANDROID, 0);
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
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.buttonP1VsP2_0, res.buttonP1VsP2_1, res.sCrumpled, null, 305, 237, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouthUp() {
                Data.GAME_VARIANT = GameVariant.PLAERS;
                MultiplayerScene.this.gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME, 0);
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
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);
        // The Bluetooth button exists only when data.isBluetooth is true, so arrButtons holds one
        // entry fewer on other devices.
        if(data.isBluetooth) {
            button = new Button(res.buttonBluetooth_0, res.buttonBluetooth_1, res.sCrumpled, null, 345, 135, 0, 0, -20, -10, new IButton() {
                @Override
                public void onTouthUp() {
                    Data.GAME_VARIANT = GameVariant.BLUETOOTH;
                    MultiplayerScene.this.gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME, 0);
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
            arrButtons.add(button);
            inputMultiplexer.addProcessor(button);
        }

        button = new Button(res.buttonOnline_0, res.buttonOnline_1, res.sCrumpled, null, 345, 25, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouthUp() {
                // With no network, a tap does nothing at all.
                if (gr.actionResolver.getNetworkState()) {
                    // If not signed in, the variant is stored but the scene stays: the popup
                    // opens, and even its Yes only starts sign-in without changing scene.
                    if (!GoogleData.isSigned) {
                        isPopup = true;
                        deactivateButtons();
                        mPopupSign.openPopup();
                        Data.GAME_VARIANT = GameVariant.ONLINE;
                    } else {
                        Data.GAME_VARIANT = GameVariant.ONLINE;
                        MultiplayerScene.this.gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME, 0);
                    }
                }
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
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texAchievements_0, res.texAchievements_1, res.sCrumpled, null, 890, 30, 0, 0, 0, 0, new IButton() {
            @Override
            public void onTouthUp() {
                // Unsigned users get the same sign-in popup as the online button; signed users see
                // the achievements screen.
                if (!GoogleData.isSigned) {
                    isPopup = true;
                    deactivateButtons();
                    mPopupSign.openPopup();
                } else {
                    gr.googleResolver.showAchievements();
                }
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
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        // The sign button is kept outside arrButtons, so the loops in activateButtons and present
        // skip it and it is handled separately. Its initial state mirrors GoogleData.isSigned.
        btnSignPlus = new SignButton(res.texSignIn_0, res.texSignIn_1, res.texSignOut_0, res.texSignOut_1, res.sCrumpled, null, 25, 30, 0, 0, 0, 0,GoogleData.isSigned, new IButton() {
            @Override
            public void onTouthUp() {
                // Sign-in leaves the button state as it is here; it updates later through the
                // signed() callback below. Sign-out clears the flag first, so setState sees false.
                if(!GoogleData.isSigned)
                    gr.googleResolver.signIn();
                else {
                    GoogleData.isSigned = false;
                    gr.googleResolver.signOut();
                    btnSignPlus.setState(GoogleData.isSigned);
                }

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

        inputMultiplexer.addProcessor(btnSignPlus);

        // The popup is given the shared multiplexer, so it can take input while the buttons are
        // removed from it.
        mPopupSign = new PopupSign(res, inputMultiplexer, new IPopup() {
            @Override
            public void onYes() {
                // Both answers close the popup and restore the buttons; only Yes goes on to start
                // sign-in.
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
                gr.googleResolver.signIn();
            }

            @Override
            public void onNo() {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
            }
        });
        // This scene hides the ad, while ModeGameScene makes it visible again.
        gr.adsResolver.setVisibleAd(false);

        // Keeps the sign button in step with GoogleData.isSigned once the sign-in process reports
        // back.
        gr.getGoogleManager().setMultiplayerListener(new IMultiplayerEvent() {

            @Override
            public void signed() {
                btnSignPlus.setState(GoogleData.isSigned);
            }
        });
    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
    }

    /**
     * Re-adds the processors that deactivateButtons removed. buttonName already sits in
     * arrButtons, so it is added in the loop and again after it.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.addProcessor(arrButtons.get(i));
        inputMultiplexer.addProcessor(buttonName);
        inputMultiplexer.addProcessor(btnSignPlus);
    }

    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++)
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        inputMultiplexer.removeProcessor(buttonName);
        inputMultiplexer.removeProcessor(btnSignPlus);
    }

    @Override
    public void update(float delta) {

    }

    /**
     * Blink timer for the nickname cursor. Each 0.55 s of accumulated delta flips drawCursor, so
     * at 60 fps (about 0.0167 s a frame) it toggles roughly every 33 frames.
     */
    private float timerCursor = 0;
    private boolean drawCursor;
    @Override
    public void present(float delta) {
        update(delta);

        batch.begin();

        // draw background
        batch.draw(res.texBumaga, 0, 0);
        Color c = batch.getColor();
        float oldAlpha = c.a;
        c.a = 0.3f;
        batch.setColor(c);
        batch.draw(res.textureBg_1, 0, 0);
        c.a = oldAlpha;
        batch.setColor(c);

        // The nickname panel is drawn before the label so the text sits on top of it.
        batch.draw(res.texNickName, 0, 455);
        textName.draw(batch, 1);

        // blinking cursor after the nickname
        if (drawCursor && !isPopup)
            batch.draw(res.texCursor, 440, 475);

        timerCursor += delta;
        if (timerCursor >= 0.55) {
            timerCursor = 0;
            drawCursor = !drawCursor;
        }

        //Draw buttons
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta, gr.getCamera());
        }

        // The sign button is drawn after the others and the popup last, so the popup covers
        // everything beneath it.
        btnSignPlus.present(batch, delta, gr.getCamera());

        mPopupSign.present(batch, delta, gr.getCamera());
        batch.end();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        data.saveData();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back and Q act the same way: close an open popup and restore the buttons, or otherwise
        // return to MAIN.
        if (keycode == Input.Keys.BACK) {
            if (isPopup) {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
            } else
                gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
        }
        if (keycode == Input.Keys.Q) {
            if (isPopup) {
                isPopup = false;
                mPopupSign.closePopup();
                activateButtons();
            } else
                gr.setStartLeaf(GameRenderer.SceneName.MAIN, 0);
        }
        // Returning false leaves the key for any later processors in the multiplexer.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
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

    /**
     * Trimming comes before the empty check. A 13-character name such as "abcdefghijklm" becomes
     * "abcdefghij", an empty entry becomes "player", and text of spaces only is kept as typed.
     */
    @Override
    public void input(String text) {
        if (text.length() > 10)
            text = text.substring(0, 10);
        if (text.equals(""))
            text = "player";
        textName.setText(text);
        Data.NICKNAME = text;
    }

    /**
     * Cancelling keeps the previous nickname in both the label and Data.NICKNAME.
     */
    @Override
    public void canceled() {
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public void restoreCompleted() {
    }
}
