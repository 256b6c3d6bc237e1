/*
 * Offers three difficulty buttons over a background with a droid and a rating popup. Each press
 * counts toward a saved limit of three and starts the game scene with level 1, 2 or 3. Once the
 * counter reaches three and the user has not answered, a press opens the rating popup instead.
 * While it is open, isPopupRate is true and the buttons are hidden and out of input; answering or
 * pressing back marks rating as done and restores them. The constructor also shows the banner and
 * a fullscreen ad.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.IPopup;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.objects.Droid;
import com.jalnoza.tictactoe.objects.PopupRate;

import java.util.ArrayList;

public class ModeAndroidScene extends Scene implements InputProcessor {



    private GameRenderer gr;
    private Resources res;
    private Data mData;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;
    /**
     * The droid is also an input processor in the multiplexer and is disposed together with the
     * scene.
     */
    private Droid mDroid;
    private PopupRate mPopupRate;

    private Button button;
    private ArrayList<Button> arrButtons;


    /**
     * True between setRateOn and setRateOff; it gates the popup callbacks, button drawing and what
     * the back key does.
     */
    private boolean isPopupRate = false;

    public ModeAndroidScene(GameRenderer scene) {
        super(scene);
        gr = scene;
        res = gr.getResources();
        mData = gr.getData();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);


        mDroid = new Droid(res);
        inputMultiplexer.addProcessor(mDroid);

        arrButtons = new ArrayList<Button>();
        button = new Button(res.buttonEasy_0, res.buttonEasy_1, res.sCrumpled, null, 400, 261, 0f, 0f, -10f, -10f, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {

                // With rate 2 and isRate false, a press raises rate to 3, saves and starts level
                // 1; the next press finds rate 3 and opens the popup. Once isRate is true, rate
                // stays at 3 and every press starts the game.
                if (mData.rate >= 3 && !mData.isRate) {
                    setRateOn();
                }else {
                    if (mData.rate < 3) {
                        mData.rate++;
                        mData.saveData();
                    }
                    gr.setStartLeaf(GameRenderer.SceneName.GAME, 1);
                }
            }
            public void onTouthMoved() {    }
            public void offState() {    }

        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.buttonNormal_0, res.buttonNormal_1, res.sCrumpled, null, 330, 151, 0f, 0f, -10f, -10f, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {
                // Same gating as the easy button, but the game starts at level 2.
                if (mData.rate >= 3 && !mData.isRate) {
                    setRateOn();
                }else {
                    if (mData.rate < 3) {
                        mData.rate++;
                        mData.saveData();
                    }
                    gr.setStartLeaf(GameRenderer.SceneName.GAME, 2);
                }
            }
            public void onTouthMoved() {    }
            public void offState() {    }

        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        button = new Button(res.buttonHard_0, res.buttonHard_1, res.sCrumpled, null, 260, 40, 0f, 0f, -10f, -10f, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {
                // Same gating again, starting the game at level 3.
                if (mData.rate >= 3 && !mData.isRate) {
                    setRateOn();
                }else {
                    if (mData.rate < 3) {
                        mData.rate++;
                        mData.saveData();
                    }
                    gr.setStartLeaf(GameRenderer.SceneName.GAME, 3);
                }
            }
            public void onTouthMoved() {    }
            public void offState() {    }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);

        /**rate popup*/
        mPopupRate = new PopupRate(res, inputMultiplexer, new IPopup() {
            @Override
            public void onYes() {
                // Acts only while this scene has the popup up and the popup reports itself open;
                // it records the answer, closes the popup and then asks the action resolver to
                // open a URL.
                if (isPopupRate && mPopupRate.isPopupOpen()) {
                    mData.isRate = true;
                    mData.saveData();
                    setRateOff();
                    gr.actionResolver.openUrl("market://details?id=com.jalnoza.tictactoe");
                }
            }

            @Override
            public void onNo() {
                if (isPopupRate && mPopupRate.isPopupOpen()) {
                    // Declining also sets isRate, so the gate in the button handlers no longer
                    // opens the popup.
                    mData.isRate = true;
                    mData.saveData();
                    setRateOff();
                }
            }
        });

        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        gr.adsResolver.setVisibleAd(true);
        // The fullscreen ad is requested each time this scene is constructed.
        gr.adsResolver.showFullscreenAd();
    }

    @Override
    public void create() {
        // Clears any end-animation listener set by an earlier scene, so nothing runs when the
        // transition into this scene ends.
        gr.setEndLeaf(null);
    }

    /**
     * Restores the three difficulty buttons to input; the droid and the popup are not touched.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size() ; i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
    }

    /**
     * Removes only the difficulty buttons from input, so the droid and the popup keep receiving
     * events.
     */
    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size() ; i++) {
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
        batch.draw(res.textureBg_3, 0, 0);

        // The buttons are hidden while the popup is open; the droid and then the popup draw after
        // them, above the background.
        if (!isPopupRate) {
            for (int i = 0; i < arrButtons.size() ; i++) {
                arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
            }
        }

        mDroid.present(batch, deltaTime);
        mPopupRate.present(batch,deltaTime,gr.getCamera());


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
        mDroid.dispose();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            // With the popup open, back counts as an answer: it sets isRate, saves and closes the
            // popup instead of leaving the scene.
            if (isPopupRate) {
                mData.isRate = true;
                mData.saveData();
                setRateOff();
            }else {
                gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }

        }
        // Q key acts like back
        if (keycode == 45) {
            if (isPopupRate) {
                mData.isRate = true;
                mData.saveData();
                setRateOff();
            }else {
                gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }
        }
        // Returning false passes the key on to the later processors.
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

    /**
     * The flag is set before the buttons leave input, so present stops drawing them from the next
     * frame.
     */
    public void setRateOn() {
        isPopupRate = true;
        deactivateButtons();
        mPopupRate.openPopup();
    }

    /**
     * Callers set and save isRate first, so re-enabling the buttons here does not reopen the popup
     * on the next press.
     */
    public void setRateOff() {
        isPopupRate = false;
        mPopupRate.closePopup();
        activateButtons();
    }


    @Override
    public void restoreCompleted() {

    }

    /**
     * Exposes the multiplexer, which the popup was also given at construction.
     */
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }
}
