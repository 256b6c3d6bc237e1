/*
 * Draws the start screen: paper background, board background, title, a start button, a sound
 * toggle and a house-ad popup on top. Input goes through a multiplexer that holds the scene
 * itself, the start button and the sound toggle; activateButtons and deactivateButtons add or
 * remove these together. The constructor hides the banner ad. create registers an end-animation
 * listener that runs a one-time online check and opens the house-ad popup when an ad is available.
 * Both handled key codes save the data and start the exit scene.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.RadioButton;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.objects.HouseAdsPopup;

import java.util.ArrayList;

public class MainScene extends Scene implements InputProcessor {

    private GameRenderer gr;
    private Resources res;
    private Data data;
    private SpriteBatch batch;
    InputMultiplexer inputMultiplexer;

    private Button button;
    private RadioButton btnSound;
    private ArrayList<Button> arrButtons;

    /**
     * Drawn last in present, so the popup covers the title and the buttons.
     */
    public HouseAdsPopup mHouseAdsPopup;

    int yFonText = 360;

    public MainScene(GameRenderer scene) {
        super(scene);
        gr = scene;
        res = gr.getResources();
        data = gr.getData();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gr.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);


        // The title sits at 390 when the resource language is 1 and at 330 for any other value.
        yFonText = (res.getLanguage() == 1)?390:330;

        arrButtons = new ArrayList<Button>();
        button = new Button(res.texStart_0, res.texStart_1, res.sCrumpled, null, 290, 130, 0f, 0f, -10f, -10f, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {
                   // Releasing the start button begins the transition to the multiplayer scene
                   // with argument 0.
                   gr.setStartLeaf(GameRenderer.SceneName.MULTIPLAYER, 0);
            }
            public void onTouthMoved() {    }
            public void offState() {    }

        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button);




        // The toggle starts from Data.isSoundOn and is kept out of arrButtons, so present,
        // activateButtons and deactivateButtons each handle it on their own.
        btnSound = new RadioButton(res.texSoundOff_0, res.texSoundOff_1,
                res.texSoundOn_0, res.texSoundOn_1,
                res.sCrumpled, null,  890, 470, 0f, 0f, 0f, 0f,
                Data.isSoundOn, new IButton() {
            public void onTouthDown() {    }
            public void onTouthUp() {
                // Flips the static flag the toggle was built from, e.g. true becomes false, so
                // other code that reads Data.isSoundOn sees the new setting.
                Data.isSoundOn = !Data.isSoundOn;
            }
            public void onTouthMoved() {    }
            public void offState() {    }
        });
        inputMultiplexer.addProcessor(btnSound);



        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        /** House Ad */
        mHouseAdsPopup = new HouseAdsPopup(gr, new HouseAdsPopup.IHouseAdsPopupListener() {
            @Override
            public void onClose() {
                // Each analytics label is the ad's package name followed by the getNads count in
                // brackets, so a package with count 3 is sent as the name followed by " [3]".
                gr.actionResolver.sendAnalyticsEvent("HouseAds", "Close", gr.mHouseAds.getPackageName()+ " ["+gr.mHouseAds.getNads()+"]",1L);
            }

            @Override
            public void onClick() {
                // A click is recorded with the house-ads object before the analytics event is sent
                // and the ad's URL is opened.
                gr.mHouseAds.clickAds(gr.mHouseAds.getPackageName());
                gr.actionResolver.sendAnalyticsEvent("HouseAds", "Click",  gr.mHouseAds.getPackageName()+ " ["+gr.mHouseAds.getNads()+"]",1L);
                gr.actionResolver.openUrl(gr.mHouseAds.getUrl());
            }

            @Override
            public void onTimeUp() {
                gr.actionResolver.sendAnalyticsEvent("HouseAds", "TimeUp", gr.mHouseAds.getPackageName() +" ["+gr.mHouseAds.getNads()+"]",1L);
            }
        });

        // Hides the banner on this screen; the Bluetooth and difficulty scenes in this package
        // turn it back on.
        gr.adsResolver.setVisibleAd(false);

    }

    @Override
    public void create() {
        gr.setEndLeaf(new IAnimationEndListener() {
            @Override
            public void OnEndAnimation() {
                // isLoadCompleted lives on the renderer, so the online check runs only the first
                // time this listener fires, not on every return to this scene.
                if (!gr.isLoadCompleted) {
                    gr.isLoadCompleted = true;
                    gr.getGoogleManager().checkConnectOnline();
                }

                // The popup opens only if isAds reports an ad when the animation ends, and
                // resetAds is called straight after opening it.
                if (gr.mHouseAds.isAds()) {
                    mHouseAdsPopup.openPopup(gr.mHouseAds.getImage());
                    gr.mHouseAds.resetAds();
                }
            }
        });
    }

    /**
     * Pair each call with an earlier deactivateButtons, because the multiplexer adds a processor
     * without checking whether it is already present.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size() ; i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i));
        }
        inputMultiplexer.addProcessor(btnSound);
    }

    /**
     * Takes the buttons and the toggle out of input only; present still draws them.
     */
    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size() ; i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i));
        }
        inputMultiplexer.removeProcessor(btnSound);
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void present(float deltaTime) {
        update(deltaTime);
        batch.begin();
        // Draw order sets layering: background first, then the title, buttons, toggle and finally
        // the popup on top.
        batch.draw(res.texBumaga, 0, 0);
        batch.draw(res.textureBg_1, 0, 0);
        batch.draw(res.texTictactoe,(GameRenderer.WIN_WIDTH_CONST - res.texTictactoe.getWidth())/2,yFonText);
        for (int i = 0; i < arrButtons.size() ; i++) {
            arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
        }
        btnSound.present(batch, deltaTime, gr.getCamera());
        mHouseAdsPopup.present(batch, deltaTime);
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
        if(keycode == 4) {
            // Data is saved before the exit transition starts, for both key codes handled here.
            data.saveData();
            gr.setStartLeaf(GameRenderer.SceneName.EXIT, 0);
        }
        // Q key acts like back
        if(keycode == 45) {
            data.saveData();
            gr.setStartLeaf(GameRenderer.SceneName.EXIT, 0);
        }

        // Returning false lets the buttons after this scene in the multiplexer also see the key.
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
