/*
 * Full-screen house ad scene. The constructor requests an ad and wires input. Once the leaf
 * animation ends, a 9-second countdown runs while the ad image grows from 256x150 to 768x450 in
 * the window centre. The switch to MAIN is requested when the countdown ends, when
 * AdsData.IS_BAD_IMAGE is set, on the exit button, on the back key, or after a tap on the ad,
 * which also logs an analytics event and opens the ad URL. The ad texture is created lazily in
 * present and released in dispose.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.jalnoza.tictactoe.AdsData;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.GameRenderer.SceneName;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;

import java.util.ArrayList;

public class HouseAdsScene extends Scene implements InputProcessor {

	private GameRenderer gr;
	private Resources res;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	private ArrayList<Button> arrButtons;
	
	private float TEX_WIDTH = 0, TEX_HEIGHT = 0;
	private float RATIO;
	private float TEX_WIDTH_START = 0, TEX_HEIGHT_START = 0;
	private float TEX_WIDTH_END = 0, TEX_HEIGHT_END = 0;
	private final int SPEED = 1100;

	private Button button;
	
	/**
	 * Seconds left before the switch to MAIN; the count starts only after the leaf animation.
	 */
	private float countTime = 9;
	private Label textTime;
	private boolean isEndLeafAnim = false;
	/**
	 * Guards the automatic switch so setStartLeaf is requested only once.
	 */
	private boolean setNewScene = false;
	/**
	 * Built from the loaded ad image in the first frame after it becomes available; null until
	 * then.
	 */
	private Texture houseAds;
	
	public HouseAdsScene(GameRenderer sc) {
		super(sc);
		gr = sc;
		
		res = gr.getResources();
		batch = new SpriteBatch();
		
		inputMultiplexer = new InputMultiplexer();
		
		RATIO = 512 / 300f;
		TEX_WIDTH_START = 256;
		TEX_HEIGHT_START = 150;
		// 768 x 450 is three times 256 x 150, so the ratio 512 / 300 holds at both ends.
		TEX_WIDTH_END = 768;
		TEX_HEIGHT_END = 450;
		
		TEX_WIDTH = TEX_WIDTH_START;
		TEX_HEIGHT = TEX_HEIGHT_START;
		
		LabelStyle style = new LabelStyle(gr.getFont(1), new Color(0.004f, 0.0275f, 0.619f, 1f));
		textTime = new Label("", style);
		textTime.setPosition(63, 545);
		// centred label and line alignment
		textTime.setAlignment(1, 1);
		textTime.setText(""+ (int)countTime);
		
		// show house ads
		AdsData.IS_HOUSE_ADS = false;
		// Loading can finish later; present checks mHouseAds.isAds() every frame.
		this.gr.mHouseAds.loadAds();
		
		arrButtons = new ArrayList<Button>();
		button = new Button(res.texExit_0, res.texExit_1, res.sCrumpled, null, 10, 495, 0,0,0,0, new IButton() {
			
			@Override
			public void onTouthUp() {
				HouseAdsScene.this.gr.setStartLeaf(SceneName.MAIN, 0);
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}
			
			@Override
			public void offState() {}
		});	
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
		
		// A button with no textures over the ad area, centred in the window with 384 and 225, half
		// of the full 768 x 450 ad size.
		button = new Button(null, null, null, null, GameRenderer.WIN_WIDTH_CONST / 2, GameRenderer.WIN_HEIGHT_CONST / 2, 
				TEX_WIDTH_END/2,TEX_WIDTH_END/2,TEX_HEIGHT_END/2,TEX_HEIGHT_END/2, new IButton() {
					
					@Override
					public void onTouthUp() {
						HouseAdsScene.this.gr.actionResolver.sendAnalyticsEvent("HouseAds", "Click", AdsData.ADS_APP_PACKAGE, 1L);
						HouseAdsScene.this.gr.actionResolver.openUrl(HouseAdsScene.this.gr.mHouseAds.getUrl());
						HouseAdsScene.this.gr.setStartLeaf(SceneName.MAIN, 0);
					}
					
					@Override
					public void onTouthMoved() {}
					
					@Override
					public void onTouthDown() {}
					
					@Override
					public void offState() {}
				});
		arrButtons.add(button);
		inputMultiplexer.addProcessor(button);
		// Added last so the buttons see each event first; this scene only reacts to the back key.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Lets libGDX deliver the Android back key to keyDown instead of the system handling it.
		Gdx.input.setCatchBackKey(true);
	}
	
	@Override
	public void create() {
		
		// Until this listener fires, update does nothing, so the countdown and the growth wait for
		// the leaf animation.
		gr.setEndLeaf(new IAnimationEndListener() {
			
			@Override
			public void OnEndAnimation() {
				isEndLeafAnim = true;
			}
		});
	}

	@Override
	public void update(float deltaTime) {
		if(isEndLeafAnim) {
			if(countTime > 0 ) {
				countTime -= deltaTime;
				// Shows the remaining time rounded up: 8.5 s left shows 9, and 0.3 s shows 1.
				textTime.setText(""+ (int)(countTime + 1));
			} 

			if(!this.setNewScene && (countTime <= 0 || AdsData.IS_BAD_IMAGE) ) {
				this.setNewScene = true;
				// Cleared here, otherwise the next HouseAdsScene would see it still set and leave
				// at once.
				AdsData.IS_BAD_IMAGE = false;
				countTime = 0;
				textTime.setText(""+ (int)(countTime));
				gr.setStartLeaf(SceneName.MAIN, 0);
			}
			
			// At 1100 px/s the growth from 256 to 768 takes about 0.47 s, and the final step snaps
			// to the exact end values.
			if(TEX_WIDTH + SPEED * deltaTime <= TEX_WIDTH_END) {
				TEX_WIDTH += SPEED * deltaTime;
				TEX_HEIGHT = TEX_WIDTH / RATIO;
			} else {
				TEX_WIDTH = TEX_WIDTH_END;
				TEX_HEIGHT = TEX_HEIGHT_END;
			}
		}
		
	}

	@Override
	public void present(float deltaTime) {
		update(deltaTime);
		
		batch.setProjectionMatrix(gr.getCamera().combined);
		batch.begin();
		
		batch.draw(res.texBumaga, 0, 0);
		batch.draw(res.texLabelFon, 0, 0 , GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST, 
				0,0, res.texLabelFon.getWidth(), res.texLabelFon.getHeight(), 
				false, false);
		
		if(houseAds == null && gr.mHouseAds.isAds())
			houseAds = new Texture(gr.mHouseAds.getImage());
		// The ad is hidden as soon as the switch to MAIN is requested.
		if(houseAds != null && !this.setNewScene) {
			batch.draw(houseAds, (GameRenderer.WIN_WIDTH_CONST - TEX_WIDTH) / 2, (GameRenderer.WIN_HEIGHT_CONST - TEX_HEIGHT) / 2,
										TEX_WIDTH, TEX_HEIGHT,
										0,0, houseAds.getWidth(), houseAds.getHeight(), 
										false, false);
		}
		
		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
		}
		
		// Drawn last so the countdown sits on top.
		textTime.draw(batch, 1);
		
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
		// The ad texture exists only if an ad was loaded before the scene ended.
		if(houseAds != null)
			houseAds.dispose();
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Input.Keys.BACK) {
			gr.setStartLeaf(SceneName.MAIN, 0);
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
	public boolean mouseMoved(int arg0, int arg1) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int index) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int index) {
		return false;
	}

	@Override
	public void restoreCompleted() {
		
	}

	public void googleMessage(int actionType, String dataSend) 
    {
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	public void bluetoothMessage(int actionType, String dataSend) {
		
	}	
}
