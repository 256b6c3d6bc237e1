/*
 * Lets the player start an online match through gr.googleResolver, either as a quick game, by
 * inviting players or by opening the invitations list, and lets them accept an invitation from an
 * incoming popup. The constructor builds one InputMultiplexer holding the scene itself, the three
 * buttons and the invitation label, and registers a multiplayer listener on the Google manager.
 * Each start action sets isConnect and pulls the buttons out of the multiplexer, so further taps
 * on them are ignored while present covers the screen with an overlay. The leftRoom callback
 * clears isConnect and puts the buttons back. Back leaves the game and returns to the MODE_GAME
 * leaf.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.IPopup;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IMultiplayerEvent;
import com.jalnoza.tictactoe.objects.LabelInvitation;

import java.util.ArrayList;

public class OnlineModeScene extends Scene implements InputProcessor {

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private ArrayList<Button> arrButtons;
    private Button button;
    public LabelInvitation mLabelInvitation;
    /**
     * Set when a connection attempt starts and cleared only by leftRoom; while it is true, present
     * draws the full-window overlay on top of everything.
     */
    private boolean isConnect = false;
    private int newScene = 1;

    public OnlineModeScene(GameRenderer scene) {
        super(scene);
        gr = scene;
        res = gr.getResources();
        data = gr.getData();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // The multiplexer becomes the global input processor with this scene added first, so
        // keyDown sees Back before the buttons do; catching Back keeps the platform from acting on
        // that key itself.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // The game mode chosen earlier is copied into the multiplayer data and handed to the
        // resolver before the shared multiplayer state is reset.
        MultiplayerData.VARIANT = Data.MODE;
        gr.googleResolver.setMode(MultiplayerData.VARIANT);
        MultiplayerData.resetMultiplayerData();

        arrButtons = new ArrayList<>();
        //-----------------------------------------------------------------------------------------------------------------
        button = new Button(res.texQuickGame_0, res.texQuickGame_1,
                res.sCrumpled, null, 60, 225, -10, -10, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthUp() {
                isConnect = true;
                // The buttons are removed from the multiplexer before the request, so a second tap
                // cannot start another connection; they stay drawn but inert until leftRoom
                // re-adds them.
                deactivateButtons();
                gr.googleResolver.quickGame(0L);
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texInvitePlayers_0, res.texInvitePlayers_1,
                res.sCrumpled, null, 375, 225, -10, -10, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthUp() {
                isConnect = true;
                deactivateButtons();
                gr.googleResolver.invitePlayers();
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.texInvitations_0, res.texInvitations_1,
                res.sCrumpled, null, 685, 225, -10, -10, 0, 0, new IButton() {
            @Override
            public void onTouthDown() {
            }

            @Override
            public void onTouthUp() {
                isConnect = true;
                deactivateButtons();
                gr.googleResolver.showInvitations();
            }

            @Override
            public void onTouthMoved() {
            }

            @Override
            public void offState() {
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        //-----------------------------------------------------------------------------------------------------------------
        mLabelInvitation = new LabelInvitation(gr, inputMultiplexer, new IPopup() {
            @Override
            public void onYes() {
                // The popup is closed first, then the scene enters the same connecting state the
                // three buttons use before the resolver accepts.
                mLabelInvitation.closePopup();
                isConnect = true;
                deactivateButtons();
                gr.googleResolver.acceptInvitation();
            }

            // Declining needs no action here.
            @Override
            public void onNo() {
            }
        });

        //-----------------------------------------------------------------------------------------------------------------
        gr.getGoogleManager().setMultiplayerListener(new IMultiplayerEvent() {
            @Override
            public void invitation(String nameId) {
                // Shows the incoming invitation's id string in the label's popup.
                mLabelInvitation.openPopup(nameId);
            }

            @Override
            public void leftRoom() {
                // Leaving the room is the only path back to the idle state: the overlay goes away
                // and the buttons listen again.
                isConnect = false;
                activateButtons();
            }
        });

    }

    /**
     * Undoes deactivateButtons by appending every button to the multiplexer after the processors
     * already in it.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
    }

    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        batch.draw(res.texBumaga, 0, 0);
        // The second background is drawn at 30% alpha, and the original alpha is put back through
        // setColor so the buttons and label after it draw at their normal opacity.
        Color color = batch.getColor();
        float oldAlpha = color.a;
        color.a = 0.3f;
        batch.setColor(color);
        batch.draw(res.textureBg_1, 0, 0);
        color.a = oldAlpha;
        batch.setColor(color);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }

        mLabelInvitation.present(batch, deltaTime, gr.getCamera());

        if (isConnect) {
            // Stretches the overlay texture over the whole virtual window, WIN_WIDTH_CONST by
            // WIN_HEIGHT_CONST; it is drawn last so it covers both the buttons and the popup while
            // connecting.
            batch.draw(res.texLabelFon, 0, 0, GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST, 0, 0, res.texLabelFon.getWidth(), res.texLabelFon.getHeight(), false, false);
        }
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
        // Saves the data object before the batch is released.
        data.saveData();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // android back button
        if (keycode == Input.Keys.BACK) {
            // Switches to the MODE_GAME leaf and asks the resolver to leave any game; returning
            // false lets the key event go on to the later processors.
            gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME, 0);
            gr.googleResolver.leaveGame();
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
