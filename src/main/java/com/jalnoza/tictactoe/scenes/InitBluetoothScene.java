/*
 * Runs the Bluetooth setup screen: a faded background and title, a button that scans for devices
 * and, while the device is not discoverable, a second button that asks to make it discoverable.
 * The constructor resets the shared multiplayer data and copies the current mode into it. It
 * routes input through a multiplexer with the scene first and the buttons after, and asks the
 * Bluetooth resolver to initialise. A discoverability listener adds or removes the second button,
 * and present draws whatever arrButtons holds on each frame.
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
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;

import java.util.ArrayList;

public class InitBluetoothScene extends Scene implements InputProcessor{

    private GameRenderer gr;
    private Resources res;
    private SpriteBatch batch;
    /**
     * Receives all input for this scene; the scene is added first and returns false from every
     * handler, so each event falls through to the buttons added after it.
     */
    InputMultiplexer inputMultiplexer;

    private Button buttonFindMe;
    private Button buttonIFind;
    /**
     * Buttons drawn each frame by present; the Find Me button is in this list only after the
     * listener reports the device is not discoverable and before it is removed again.
     */
    private ArrayList<Button> arrButtons;



    int yFonText = 360;

    public InitBluetoothScene(GameRenderer scene) {
        super(scene);
        gr = scene;
        res = gr.getResources();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // The reset comes before the mode is copied, so VARIANT keeps Data.MODE instead of being
        // cleared by the reset.
        MultiplayerData.resetMultiplayerData();
        MultiplayerData.VARIANT = Data.MODE;

        // The title sits at 430 when the resource language is 1 and at 360 for any other value.
        yFonText = (res.getLanguage() == 1)?430:360;

        arrButtons = new ArrayList<Button>();
        buttonIFind = new Button(res.buttonIFind_0, res.buttonIFind_1, res.sCrumpled, null, 320, 260, 0f, 0f, 0f, 0f, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {

                // With Bluetooth on, a release starts a device scan; with it off, the release only
                // asks for initialisation, so the first press with the radio off never scans.
                if (gr.bluetoothResolver.isEnabledBluetooth()) {
                    gr.bluetoothResolver.scanDevice();
                }else {
                    gr.bluetoothResolver.initBluetooth();
                }
            }
            public void onTouthMoved() {    }
            public void offState() {    }

        });
        arrButtons.add(buttonIFind);
        inputMultiplexer.addProcessor(buttonIFind);

        // Installing the multiplexer makes this scene the active input target; catching the back
        // key lets keyDown receive BACK instead of the platform handling it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        gr.adsResolver.setVisibleAd(true);

        // Initialisation is requested at once; the listener below then mirrors discoverability in
        // the UI, adding the Find Me button on false and removing it on true.
        gr.bluetoothResolver.initBluetooth();
        gr.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void discoverable(boolean isDiscoverable) {
                if (!isDiscoverable) {
                    addButtonFindMe();
                }else {
                    removeButtonFindMe();
                }
            }
        });

    }

    @Override
    public void create() {
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                // When the renderer fires the end-animation listener, the Bluetooth service is
                // started only if Bluetooth is already enabled; otherwise nothing is started here.
                if (gr.bluetoothResolver.isEnabledBluetooth()) {
                    gr.bluetoothResolver.startBluetoothService();
                }

            }
        });
    }

    /**
     * Builds a new Find Me button on each call and registers it for both drawing and input,
     * replacing the reference that removeButtonFindMe uses.
     */
    public void addButtonFindMe() {
        buttonFindMe = new Button(res.buttonFindMe_0, res.buttonFindMe_1, res.sCrumpled, null, 290, 130, 0f, 0f, 0f, 0f, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {

                // If Bluetooth is on and not yet discoverable, the press requests discoverability;
                // if it is already discoverable, the button removes itself; with Bluetooth off it
                // asks for initialisation instead.
                if (gr.bluetoothResolver.isEnabledBluetooth()) {
                    if (!gr.bluetoothResolver.isDiscoverable()) {
                        gr.bluetoothResolver.ensureDiscoverable();
                    }else {
                        removeButtonFindMe();
                    }
                } else {
                    gr.bluetoothResolver.initBluetooth();
                }
            }
            public void onTouthMoved() {    }
            public void offState() {    }

        });
        arrButtons.add(buttonFindMe);
        inputMultiplexer.addProcessor(buttonFindMe);
    }

    /**
     * Removes the button held in buttonFindMe from drawing and from input; a button that is in
     * neither leaves both unchanged.
     */
    public void removeButtonFindMe() {
        arrButtons.remove(buttonFindMe);
        inputMultiplexer.removeProcessor(buttonFindMe);
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        batch.draw(res.texBumaga, 0, 0);

        // Lowers the batch alpha to 0.3 so the background and title draw faded, then restores the
        // earlier alpha so the buttons draw at their usual opacity.
        Color color = batch.getColor();
        float oldAlpha = color.a;
        color.a = 0.3f;
        batch.setColor(color);
        batch.draw(res.textureBg_1, 0, 0);
        // Centres the title horizontally: a 600-wide texture with a 1000 width constant lands at x
        // = (1000 - 600) / 2 = 200.
        batch.draw(res.texTictactoe,(GameRenderer.WIN_WIDTH_CONST - res.texTictactoe.getWidth())/2,yFonText);
        color.a = oldAlpha;
        batch.setColor(color);


        for (int i = 0; i < arrButtons.size() ; i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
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
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // Bluetooth is stopped before the transition to the mode scene begins; returning false
            // leaves the key unconsumed for the buttons after this scene in the multiplexer.
            gr.bluetoothResolver.stopBluetooth();
            gr.setStartLeaf(GameRenderer.SceneName.MODE_GAME,0);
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

    /**
     * Exposes the multiplexer so other code can add or remove processors for this scene.
     */
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
