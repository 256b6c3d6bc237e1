/*
 * Shows a timed advertisement popup: an 806×482 plate is composited in memory from mirrored frame
 * pieces plus a supplied ad image, turned into a texture and drawn as a 3D decal that swings along
 * a circle into view and away again. openPopup builds the texture, starts the opening swing and
 * sends input to the popup's own multiplexer; present drives update, which advances the swing or,
 * once opened, counts down and watches Back/Q. Any way of closing calls closePopup, which gives
 * input back at once, while the close button, the ad button and the texture stay alive until the
 * closing swing ends.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.jalnoza.tictactoe.ButtonRegion;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.NumericRegion;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.enums.StateMode;
import com.jalnoza.tictactoe.interfaces.IPopupResolver;

import java.util.ArrayList;

public class HouseAdsPopup implements IPopupResolver {
    /**
     * Countdown start in seconds; update lowers it by 0.8 per second, so the popup closes itself
     * after about 9 / 0.8 = 11.25 s.
     */
    private final float SHOW_TIME = 9;

    public interface IHouseAdsPopupListener {
        void onTimeUp();

        void onClick();

        void onClose();
    }

    private StateMode state = StateMode.CLOSED;

    private final float TIME_S_OPEN = 0.6f;
    private final float TIME_S_CLOSE = 0.4f;
    /**
     * Length of the current swing; openPopup sets it to TIME_S_OPEN and closePopup to
     * TIME_S_CLOSE.
     */
    private float TIME_S = 0.7f;
    private float time;
    private float timeCount;
    /**
     * Remaining countdown; it stays 0 until openPopup sets it to SHOW_TIME.
     */
    private float timeClose;

    private final int WIDTH_POPUP = 806;
    private final int HEIGHT_POPUP = 482;

    private final int WIDTH_ADS = 658;
    private final int HEIGHT_ADS = 385;

    private Pixmap pixmapPopup;
    private Texture texture = null;

    private final float START_X = 512;
    /**
     * Swing angles in degrees. With the centre (512, -1300) and radius 1300 used in present, 227°
     * puts the decal near x = -375, z = -350 (left, behind), 270° at x = 512, z = 0 (facing the
     * camera) and 313° near x = 1399, z = -350 (right).
     */
    private float START_ANGLE = 227;
    private float END_ANGLE = 270;
    private final float RADIUS = 1300;

    private GameRenderer gm;
    private Resources res;
    private IHouseAdsPopupListener listenerPopup;
    /**
     * saveIM holds the game's input processor while the popup owns input, so closePopup can put it
     * back.
     */
    private InputMultiplexer inputMultiplexer, saveIM;
    private PerspectiveCamera mCamera;
    private DecalBatch decalBatch;
    private Decal decal;
    private float posX;
    private float posY;
    private float posZ;
    private float xCross;
    private float yCross;

    private float angleY;

    private ArrayList<ButtonRegion> arrButtons;
    private NumericRegion numberTime;
    private ButtonRegion button;

    public HouseAdsPopup(GameRenderer gm, HouseAdsPopup.IHouseAdsPopupListener listener) {
        this.gm = gm;
        res = gm.getResources();
        listenerPopup = listener;
        inputMultiplexer = new InputMultiplexer();

        // 3D
        mCamera = new PerspectiveCamera(47, GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
        // Camera sits 690 units in front of the z = 0 plane, where the decal stops at 270°; far =
        // 2000 covers the whole circle.
        mCamera.position.set(512, 300, 690);
        mCamera.lookAt(512, 300, 0);
        mCamera.near = 1f;
        mCamera.far = 2000f;
        mCamera.update();
        decalBatch = new DecalBatch(new CameraGroupStrategy(mCamera));

        posX = START_X;
        posY = 300;
        posZ = -RADIUS;
        xCross = 853;
        // With posY 300 this gives 300 + 241 - 45 - 16 = 480, near the plate's top edge.
        yCross = posY + HEIGHT_POPUP / 2 - 45 - 16;
        arrButtons = new ArrayList<ButtonRegion>();
        numberTime = new NumericRegion(res.tNumberAds);
        // timeClose is still 0 here, so the digit shows 0 until the first countdown frame rewrites
        // it.
        numberTime.setNumber((int) timeClose, xCross + 12 + 24, yCross + 16 + 9, 1f, NumericRegion.AnchorMode.CENTER);


        // создаем объекты кнопок
        // кнопка крестик
        button = new ButtonRegion(res.tBtnCrossAds[0], res.tBtnCrossAds[1], null, null,
                xCross, yCross, 0, 0, 0, 0, new IButton() {

            @Override
            public void onTouthUp() {
                // The listener hears onClose before closePopup starts the closing swing.
                if (listenerPopup != null) listenerPopup.onClose();
                closePopup();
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
        arrButtons.add(button);
        // кнопка на картинке
        button = new ButtonRegion(null, null, null, null,
                posX, posY, WIDTH_POPUP / 2, WIDTH_POPUP / 2, HEIGHT_POPUP / 2, HEIGHT_POPUP / 2, new IButton() {

            @Override
            public void onTouthUp() {
                if (listenerPopup != null) listenerPopup.onClick();
                closePopup();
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
        arrButtons.add(button);
    }


    /**
     * Called only when the opening swing finishes, so taps during the swing reach no button.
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

    /**
     * Builds the popup texture and decal. tPlateAdsL is read from the same pixmap as tPlateAdsB,
     * so both regions must lie in one texture.
     */
    private void createTexture(Pixmap pixmapAdsImage) {
        pixmapPopup = new Pixmap(WIDTH_POPUP, HEIGHT_POPUP, Pixmap.Format.RGBA8888);
        // prepare must come before consumePixmap; the returned pixmap is disposed at the end of
        // this method.
        res.tPlateAdsB.getTexture().getTextureData().prepare();
        Pixmap pix = res.tPlateAdsB.getTexture().getTextureData().consumePixmap();

        // основа
        pixmapPopup.drawPixmap(pix, res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight(), res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight());
        pixmapPopup.drawPixmap(flipX(pix, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()), res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight());
        pixmapPopup.drawPixmap(flipY(pix, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()), res.tPlateAdsL.getRegionWidth(), 0);
        pixmapPopup.drawPixmap(flipXY(pix, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()), res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), 0);

        // уголки
        pixmapPopup.drawPixmap(pix, 0, res.tPlateAdsL.getRegionHeight(), res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight());
        pixmapPopup.drawPixmap(flipY(pix, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()), 0, 0);
        pixmapPopup.drawPixmap(flipX(pix, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()), res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, res.tPlateAdsL.getRegionHeight());
        pixmapPopup.drawPixmap(flipXY(pix, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()), res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, 0);

        // With no ad image only the empty frame is shown; otherwise the image is scaled into the
        // 658×385 area at (76, 50).
        if (pixmapAdsImage != null)
            pixmapPopup.drawPixmap(pixmapAdsImage, 0, 0, pixmapAdsImage.getWidth(), pixmapAdsImage.getHeight(), 76, 50, WIDTH_ADS, HEIGHT_ADS);

        // A texture left from an earlier open is released before it is replaced.
        dispose();
        texture = new Texture(pixmapPopup);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmapPopup.dispose();
        pixmapPopup = null;
        pix.dispose();

        decal = Decal.newDecal(new TextureRegion(texture));
        // The decal is turned toward the camera once; present then sets its position and Y
        // rotation every frame.
        decal.lookAt(mCamera.position, mCamera.up);
    }

    /**
     * Returns a new pixmap holding the region mirrored left to right; for srcx 10 and width 4,
     * output column 0 reads source column 13.
     */
    public Pixmap flipX(Pixmap src, int srcx, int srcy, int width, int height) {
        Pixmap flipped = new Pixmap(width, height, src.getFormat());

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                flipped.drawPixel(x, y, src.getPixel(width + srcx - x - 1, y + srcy));
            }
        }
        return flipped;
    }

    /**
     * Same as flipX but mirrors top to bottom: output row y reads source row srcy + height - 1 -
     * y.
     */
    public Pixmap flipY(Pixmap src, int srcx, int srcy, int width, int height) {
        Pixmap flipped = new Pixmap(width, height, src.getFormat());

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                flipped.drawPixel(x, y, src.getPixel(x + srcx, height + srcy - y - 1));
            }
        }
        return flipped;
    }

    /**
     * Mirrors both ways, which is a 180° turn of the region.
     */
    public Pixmap flipXY(Pixmap src, int srcx, int srcy, int width, int height) {
        Pixmap flipped = new Pixmap(width, height, src.getFormat());

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                flipped.drawPixel(x, y, src.getPixel(width + srcx - x - 1, height + srcy - y - 1));
            }
        }
        return flipped;
    }


    /**
     * Advances the swing: time is the 0..1 fraction of TIME_S. For example, while opening (TIME_S
     * 0.6), after 0.3 s time is 0.5 and angleY is 227 + 43 × 0.5 = 248.5.
     */
    public void animation(float deltaTime) {
        timeCount += deltaTime;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                activateButtons();
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                deactivateButtons();
                // The texture is released only once the closing swing ends, because it is drawn
                // until then.
                dispose();
            }
        }
        angleY = START_ANGLE + (END_ANGLE - START_ANGLE) * time;
    }


    // *********************************** IPopupResolver ***********************************

    @Override
    public void openPopup(Object... args) {
        // The first argument, when given, must be a Pixmap (or null); with no arguments the
        // texture from an earlier open is reused.
        if (args.length > 0) createTexture((Pixmap) args[0]);
        state = StateMode.ANIM_OPEN;
        TIME_S = TIME_S_OPEN;
        timeCount = 0;
        START_ANGLE = 227;
        END_ANGLE = 270;
        timeClose = SHOW_TIME;

        // The current input processor must be an InputMultiplexer, or this cast throws.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        // Input goes back to the game at once, but the buttons stay in the popup's multiplexer
        // until animation removes them.
        state = StateMode.ANIM_CLOSE;
        TIME_S = TIME_S_CLOSE;
        timeCount = 0;
        START_ANGLE = 270;
        END_ANGLE = 313;

        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Hides the popup at once, without a swing or any input change.
        state = StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    @Override
    public boolean getState() {
        // True during both swings as well as when fully opened.
        return state != StateMode.CLOSED;
    }

    public void update(float deltaTime) {

        if ((state == StateMode.ANIM_OPEN) || (state == StateMode.ANIM_CLOSE)) {
            animation(deltaTime);
        } else if (state == StateMode.OPENED) {
            // Back or Q acts like the close button, including the onClose callback.
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                if (listenerPopup != null) listenerPopup.onClose();
                closePopup();
            }
            if (timeClose > 0) {
                timeClose -= 0.8f * deltaTime;
                // Shows the countdown rounded up, so it reads 9 down to 1 while timeClose falls
                // from 9 to 0.
                numberTime.setNumber((int) (timeClose + 1));
            } else {
                if (listenerPopup != null) listenerPopup.onTimeUp();
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float deltaTime) {
        if (state != StateMode.CLOSED) {
            update(deltaTime);

            if (texture != null) {
                // The sprite batch is ended so the decal batch can draw with its own camera, then
                // begun again for the 2D parts.
                batch.end();
                Gdx.gl.glEnable(GL20.GL_BLEND);
                // Point on a circle of radius 1300 around (posX, posZ) in the XZ plane; the angle
                // is negated so rising angles sweep from left to right in front of the camera.
                decal.setPosition((float) (posX + RADIUS * Math.cos(-Math.toRadians(angleY))), posY, (float) (posZ + RADIUS * Math.sin(-Math.toRadians(angleY))));
                // At 270° this gives 360°, so the plate faces the camera squarely at the end of
                // the opening swing.
                decal.setRotationY(angleY + 90);
                decalBatch.add(decal);
                decalBatch.flush();
                Gdx.gl.glDisable(GL20.GL_BLEND);
                batch.begin();
            }

            // The close button and countdown digit are drawn only when fully opened, not during
            // swings.
            if (state == StateMode.OPENED) {
                for (int i = 0; i < arrButtons.size(); i++) {
                    arrButtons.get(i).present(batch, deltaTime, gm.getCamera());
                }
                numberTime.present(batch);
            }
        }
    }

    /**
     * Releases the popup texture; the field is set to null, so a second call does nothing.
     */
    public void dispose() {

        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }
}
