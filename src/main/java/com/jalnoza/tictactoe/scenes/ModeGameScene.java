/*
 * A menu scene for picking a game mode. Each of its two buttons writes a value to Data.MODE and
 * then opens the next scene, chosen by the Data.GAME_VARIANT value that the previous scene set:
 * the local players game, Bluetooth setup or online mode. The constructor does all the setup. It
 * makes the sprite batch, installs an InputMultiplexer as the global input processor with the
 * scene first and each button after it, and shows a fullscreen ad. present draws the background, a
 * faded logo and the buttons each frame, and the Back key returns to MULTIPLAYER.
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
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;

import java.util.ArrayList;

public class ModeGameScene extends Scene implements InputProcessor {


    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    private ArrayList<Button> arrButtons;
    private Button button;

    int yFonText=360;

    public ModeGameScene(GameRenderer gr) {
        super(gr);
        this.gr = gr;
        this.res = gr.getResources();
        this.data = gr.getData();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // Language 1 places the faded logo at y 430; any other language places it at 360.
        yFonText = res.getLanguage() == 1 ? 430 : 360;

        arrButtons = new ArrayList<Button>();

        // Both buttons share x 325; the first sits at y 290, above the second at y 170.
        float S3X = 325;
        float S10X = 325;
        float S3Y = 290;
        float S10Y = 170;

        button = new Button(res.btnMode3_0, res.btnMode3_1, res.sCrumpled, null, S3X, S3Y, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouthUp() {
                // MODE is written before the switch, so it is set even when no case matches.
                Data.MODE = 10;
                // The switch has no ANDROID case, so with that variant a tap sets MODE and stays
                // on this scene.
                switch (Data.GAME_VARIANT) {
                    case PLAERS:
                        ModeGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2,0);
                        break;
                    case BLUETOOTH:
                        ModeGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.INIT_BLUETOOTH,0);
                        break;
                    case ONLINE:
                        ModeGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);
                        break;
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

        button = new Button(res.btnMode10_0, res.btnMode10_1, res.sCrumpled, null, S10X, S10Y, 0, 0, -10, -10, new IButton() {
            @Override
            public void onTouthUp() {
                // This button writes 11 where the first wrote 10. Only the local players case
                // differs: it opens GAME_P1_P2_10X10 instead of GAME_P1_P2.
                Data.MODE = 11;
                switch (Data.GAME_VARIANT) {
                    case PLAERS:
                        ModeGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.GAME_P1_P2_10X10,0);
                        break;
                    case BLUETOOTH:
                        ModeGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.INIT_BLUETOOTH,0);
                        break;
                    case ONLINE:
                        ModeGameScene.this.gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);
                        break;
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
        // The ad is made visible and a fullscreen ad is requested each time this scene is built.
        gr.adsResolver.setVisibleAd(true);
        gr.adsResolver.showFullscreenAd();
    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void present(float delta) {
        update(delta);

        batch.begin();

        // draw background
        batch.draw(res.texBumaga, 0, 0);
        // The batch colour object is changed in place and its alpha restored afterwards. Without
        // the restore, the buttons drawn later would also come out at 0.3 alpha.
        Color c = batch.getColor();
        float oldAlpha = c.a;
        c.a = 0.3f;
        batch.setColor(c);
        // Centres the logo horizontally: x = (WIN_WIDTH_CONST - texture width) / 2. For example, a
        // 600-wide texture on a 1000-wide screen gives x 200.
        batch.draw(res.texTictactoe, (GameRenderer.WIN_WIDTH_CONST - res.texTictactoe.getWidth()) / 2, yFonText);
        batch.draw(res.textureBg_1, 0, 0);
        c.a = oldAlpha;
        batch.setColor(c);

        //Draw buttons
        for (int i = 0; i < arrButtons.size(); i++) {
            // Buttons are drawn last so they sit above the background layers; each one gets the
            // camera.
            arrButtons.get(i).present(batch, delta, gr.getCamera());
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
        // Saves the shared data before releasing the batch, which this scene created and owns.
        data.saveData();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only the Back key is handled, and only when setCatchBackKey(true) has routed it here.
        if(keycode == Input.Keys.BACK)
            gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER,0);
        // Returning false lets the multiplexer pass the key on to the button processors after this
        // one.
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
        // Touch events return false so they fall through to the buttons, which were added to the
        // multiplexer after the scene.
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

    @Override
    public InputMultiplexer getMultiplexer() {
        // Exposes the multiplexer the constructor built, with the scene first and the two buttons
        // after it.
        return inputMultiplexer;
    }

    @Override
    public void restoreCompleted() {
    }

}
