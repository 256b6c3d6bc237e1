/*
 * Shows a logo on a white screen while the game's assets load, then switches to MainScene. The
 * constructor loads the logo synchronously. present draws it and then calls update, which after
 * ten frames queues the English or Russian asset set and then polls the asset manager each frame.
 * When loading finishes, update runs the completion steps once, and it leaves only once loading is
 * done and at least three seconds have passed since loading started.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;

public class PreloaderScene extends Scene implements InputProcessor {

    /**
     * Frames counted up to 10 before loading starts.
     */
    private float updateCount = 0;
    private float startTimeCount = 0;
    /**
     * startTimeCount holds the delta of the starting frame, and stopTimeCount sums the deltas from
     * then on, so their difference is the time since loading began; 180 frames at 1/60 s give 3 s.
     */
    private float stopTimeCount = 0;
    private boolean startLoad = false;
    private boolean setNewScene = false;
    private boolean isLoadet = false;

    private GameRenderer gr;
    private Resources res;
    private SpriteBatch batch;
    private Texture fonLogo;

    public PreloaderScene(GameRenderer scene) {
        super(scene);
        gr = scene;
        res = gr.getResources();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        // The logo is queued only if it is not already loaded, and finishLoading blocks until the
        // queue is empty so fonLogo can be fetched immediately.
        if (!res.getManager().isLoaded("gfx/logo.png"))
            res.getManager().load("gfx/logo.png", Texture.class, res.getTextureParameter());

        res.getManager().finishLoading();
        fonLogo = res.getManager().get("gfx/logo.png", Texture.class);

        updateCount = 0;
        startLoad = false;
        setNewScene = false;
    }

    @Override
    public void update(float deltaTime) {
        if (updateCount < 10) {
            updateCount++;
        }
        // startLoad makes this block run once, on the tenth frame.
        if (!startLoad && updateCount == 10) {
            startLoad = true;
            stopTimeCount = 0;
            startTimeCount = 0;
            startTimeCount += deltaTime;

            {
                String language = gr.actionResolver.getLanguage();
                // A language string containing "ru" or "Ru" selects the Russian set; any other
                // string selects English.
                if (language.indexOf("ru") == -1 && language.indexOf("Ru") == -1) {
                    res.loadEng();
                } else
                    res.loadRus();
            }


        }

        // AssetManager.update advances loading and returns true once everything queued is done;
        // isLoadet limits loadCompleted and createLeaf to a single call.
        if (startLoad && res.getManager().update()) {
            if (!isLoadet) {
                res.loadCompleted();
                gr.createLeaf();
                isLoadet = true;
            }
        }

        if (startLoad) {
            if (!setNewScene) {
                stopTimeCount += deltaTime;
            }
        }


        if (isLoadet) {
            // Both conditions must hold: fast loading still shows the logo for three seconds, and
            // slow loading delays the switch until it ends. dispose runs before setScene and
            // releases the logo and the batch.
            if (stopTimeCount - startTimeCount >= 3) {
                if (!setNewScene) {
                    setNewScene = true;
                    dispose();
                    gr.setScene(new MainScene(gr));
                }
            }
        }

    }

    @Override
    public void present(float deltaTime) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        batch.begin();
        batch.draw(fonLogo, 0, 0);
        batch.end();
        // update runs after drawing, so a scene switch inside it happens only after this frame's
        // batch work is finished.
        update(deltaTime);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        res.getManager().unload("gfx/logo.png");
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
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

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        // Returns null because this scene never installs an input processor.
        return null;
    }

}
