/*
 * Shows the Bluetooth pairing menu: a paper background, the title and two buttons, one that starts
 * a device scan and one that makes this device discoverable. The constructor wires the scene and
 * both buttons into one InputMultiplexer and registers a Bluetooth listener whose callback only
 * raises the isConnected flag. update turns that flag, or the back key, into a timed switch to
 * another scene. Bluetooth is started lazily from the first present call after a 0.1 second wait,
 * and the buttons ignore taps until then through isBluetooth.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;

import java.util.ArrayList;

public class BluetoothScene extends Scene implements InputProcessor {
    /**
     * Raised once the delayed Bluetooth start has been scheduled, so present schedules it only on
     * its first frame.
     */
    private boolean isCreateBluetooth = false;
    /**
     * Becomes true only after initBluetooth has run; both button handlers check it, so a tap
     * before then does nothing.
     */
    private boolean isBluetooth = false;
    /**
     * Set by setItem from the Bluetooth listener and cleared by update when it is consumed, so
     * each event is acted on in a single frame.
     */
    private boolean isConnected = false;

    boolean _timerStartScene = true;
    float TimerStartScene = 0;

    /**
     * While true, TimerPerehod counts seconds and update switches to newScene once it passes 0.55;
     * newScene is 1 after the back key and 2 after a connection, as mapped in setScene.
     */
    boolean _timerPerehod = false;
    float TimerPerehod = 0;
    int newScene = 1;


    private GameRenderer gr;
    private Resources res;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;

    private TextureRegion fonBumaga;
    private TextureRegion fonRedPole;
    private TextureRegion fonMain;
    private TextureRegion fonTicTacToe;

    private ArrayList<Button> arrButtons;
    private Button buttonIFind;
    private Button buttonFindMe;

    public BluetoothScene(GameRenderer scene) {
        super(scene);

        gr = scene;

        res = gr.getResources();

        batch = new SpriteBatch();

        inputMultiplexer = new InputMultiplexer();
        // The scene is added first, so its handlers see each event before the buttons; they all
        // return false, which lets the multiplexer pass the event on to the buttons.
        inputMultiplexer.addProcessor(this);

        fonBumaga = new TextureRegion(res.texBumaga, 0, 0, res.texBumaga.getWidth(), res.texBumaga.getHeight());
        fonRedPole = new TextureRegion(res.texRedLine, 0, 0, res.texRedLine.getWidth(), res.texRedLine.getHeight());
        fonMain = new TextureRegion(res.textureBg_1, 0, 0, res.textureBg_1.getWidth(), res.textureBg_1.getHeight());
        fonTicTacToe = new TextureRegion(res.texTictactoe, 0, 0, res.texTictactoe.getWidth(), res.texTictactoe.getHeight());

        arrButtons = new ArrayList<Button>();
        buttonIFind = new Button(res.buttonIFind_0, res.buttonIFind_1,
                                res.sCrumpled,
                                null, 320f, 260f, 0, 0, 0, 0,

                                new IButton() {
                                    @Override
                                    public void onTouthDown() {
                                    }

                                    @Override
                                    public void onTouthUp() {
                                        // The scan only runs after the delayed init in present has
                                        // set isBluetooth.
                                        if (isBluetooth) gr.bluetoothResolver.scanDevice();
                                    }

                                    @Override
                                    public void onTouthMoved() {
                                    }

                                    @Override
                                    public void offState() {
                                    }
                                });
        arrButtons.add(buttonIFind);
        inputMultiplexer.addProcessor(buttonIFind);

        buttonFindMe = new Button(res.buttonFindMe_0, res.buttonFindMe_1,
                                  res.sCrumpled,
                                  null, 290f, 130f, 0, 0, 0, 0,

                                  new IButton() {
                                      @Override
                                      public void onTouthDown() {
                                      }

                                      @Override
                                      public void onTouthUp() {
                                          if (isBluetooth) gr.bluetoothResolver.ensureDiscoverable();
                                      }

                                      @Override
                                      public void onTouthMoved() {
                                      }

                                      @Override
                                      public void offState() {
                                      }
                                  });
        arrButtons.add(buttonFindMe);
        inputMultiplexer.addProcessor(buttonFindMe);

        // Input is routed globally through the multiplexer, and catching the back key stops the
        // system from handling it so keyDown can turn it into a return to the main menu.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);


        isCreateBluetooth = false;
        gr.adsResolver.setVisibleAd(true);
        // The callback does no scene work itself; setItem only raises a flag that update acts on
        // during the next frame.
        gr.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {
            @Override
            public void item(int item) {
                setItem(item);
            }
        });

    }


    @Override
    public void update(float deltaTime) {
        if (isConnected) {
            isConnected = false;
            _timerPerehod = true;
            newScene = 2;
        }

        if (_timerPerehod) {
            TimerPerehod += deltaTime;
        }

        if (_timerStartScene) {
            TimerStartScene += deltaTime;
        }

        // The delay is counted in frames of real time: at 60 frames per second each adds about
        // 0.0167, so roughly 34 frames pass before the total exceeds 0.55 and setScene is called.
        if (_timerPerehod)
            if (TimerPerehod > 0.55) {
                setScene(newScene);
            }
    }


    @Override
    public void present(float deltaTime) {
        // present drives update itself, so the timers advance once per drawn frame.
        update(deltaTime);


        // Drawing order sets the layering: paper, the red margin line at y 505, the main
        // background, then the title centred horizontally, e.g. a 400-wide title on an 800-wide
        // window starts at x 200; the buttons are drawn last, on top, in the same batch.
        batch.setProjectionMatrix(gr.getCamera().combined);
        batch.begin();
        batch.draw(fonBumaga, 0, 0);
        batch.draw(fonRedPole, 0, 505);
        batch.draw(fonMain, 0, 0);
        batch.draw(fonTicTacToe, (GameRenderer.WIN_WIDTH_CONST-fonTicTacToe.getRegionWidth())/2, 330);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }
        batch.end();

        // The Bluetooth start is deferred until after the first frame is drawn and then by 0.1
        // seconds more; isCreateBluetooth is raised before the wait so later frames do not
        // schedule it again.
        if (!isCreateBluetooth) {
            isCreateBluetooth = true;
            TimeGame.setWait(0.1f, new IWaitForSeconds() {
                @Override
                public void OnEndWait() {
                    gr.bluetoothResolver.initBluetooth();
                    isBluetooth = true;
                }
            });
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // The textures come from the shared Resources and are not disposed here; only the batch
        // created in the constructor is.
        batch.dispose();
    }

    /**
     * Maps 1 to the main menu and 2 to the game scene and hands the new scene to the renderer.
     */
    public Scene setScene(int scene) {
        Scene newScene = null;
        switch (scene) {
            case 1:
                newScene = new MainScene(gr);
                break;
            case 2:
                newScene = new GameScene(gr);
                break;
        }
        gr.setScene(newScene);
        return newScene;
    }

    public void read(String data) {
    }

    @Override
    public boolean keyDown(int keycode) {
        // Bluetooth is stopped at once, but the switch to the main menu waits for the same 0.55
        // second transition timer; returning false still lets the buttons see the key.
        if (keycode == Input.Keys.BACK) {
            gr.bluetoothResolver.stopBluetooth();
            _timerPerehod = true;
            newScene = 1;
        }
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
     * The item value is not used; any event from the Bluetooth listener counts as a connection.
     */
    public void setItem(int item) {
        isConnected = true;
    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
    }

    @Override
    public void restoreCompleted() {
    }

    /**
     * Gives callers the multiplexer that holds this scene and both buttons, so input can be routed
     * to the whole menu at once.
     */
    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
