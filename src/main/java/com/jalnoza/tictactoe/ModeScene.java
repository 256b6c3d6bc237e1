/*
 * Difficulty selection scene: three buttons start an easy, normal or hard GameSceneComp, and the
 * back key returns to MainScene. Taps and the back key only set newScene and start the transition
 * timer; update runs at the start of each present and calls setScene after 0.55 s. A rating prompt
 * is tied in through the counters in Data. Once rate reaches 3 and isRate is still false, a tap
 * opens PopupRate instead of starting a game. While isPopupRate is set, the scene dims its
 * background, hides the buttons and ignores their taps.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.objects.PopupRate;
import com.jalnoza.tictactoe.scenes.GameSceneComp;

import java.util.ArrayList;

public class ModeScene extends Scene implements InputProcessor{
	
	private Color color;
	boolean _timerStartScene = true;
	float TimerStartScene = 0;
	
	boolean _timerPerehod = false;
	float TimerPerehod = 0;
	
	int newScene  = 1;
	
	/**
	 * Tracks whether the rating popup is showing; setRateOn and setRateOff change it together with
	 * the popup to keep the two in step.
	 */
	private boolean isPopupRate = false;
	/**
	 * Alpha the batch had before dimming, put back before the popup is drawn.
	 */
	private float oldAlpha = 1;
	
	private GameRenderer gr;
	private Resources res;
	private Data mData;
	
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	
	private TextureRegion fonBumaga;
	private TextureRegion fonMain;
	
	private Droid mDroid;
		
	private ArrayList<Button> arrButtons;	
	
	private Button buttonMode_1;
	private Button buttonMode_2;
	private Button buttonMode_3;
	
	private PopupRate mPopupRate;

	public ModeScene(GameRenderer scene) {
		super(scene);
		gr = scene;
		res = gr.getResources();
		mData = gr.getData();
		
		batch = new SpriteBatch();
		
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		
		fonBumaga = new TextureRegion(res.texBumaga, 0, 0, res.texBumaga.getWidth(), res.texBumaga.getHeight());
		fonMain = new TextureRegion(res.textureBg_3, 0, 0, res.textureBg_3.getWidth(), res.textureBg_3.getHeight());
		
		// The droid is registered right after this scene, so it gets input before the difficulty
		// buttons.
		mDroid = new Droid(res);
		inputMultiplexer.addProcessor(mDroid);
		
		arrButtons = new ArrayList<Button>();
		
		buttonMode_1 = new Button(res.buttonEasy_0, res.buttonEasy_1,
								   res.sCrumpled, null, 400, 261, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				// Taps are ignored while the popup is up. rate counts game starts up to 3:
				// starting from 0, the first three taps raise it to 1, 2 and 3 and each starts a
				// game; the next tap, with isRate still false, opens the popup and starts nothing.
				if(!isPopupRate) {
					if(mData.rate >= 3 && !mData.isRate)
						setRateOn();
					else {
						// Saving only when rate changes caps the counter at 3 without a write on
						// every later tap.
						if(mData.rate < 3) {
							mData.rate++;
							mData.saveData();
						}
						_timerPerehod = true;
						newScene = 1;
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
		arrButtons.add(buttonMode_1);
		inputMultiplexer.addProcessor(buttonMode_1);
		
		buttonMode_2 = new Button(res.buttonNormal_0, res.buttonNormal_1,
								   res.sCrumpled, null, 330, 151, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(!isPopupRate) {
					if(mData.rate >= 3 && !mData.isRate)
						setRateOn();
					else {
						if(mData.rate < 3) {
							mData.rate++;
							mData.saveData();
						}
						_timerPerehod = true;
						// Same rating gate as the easy button; only the target scene number
						// differs, here and in the hard button.
						newScene = 2;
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
		arrButtons.add(buttonMode_2);
		inputMultiplexer.addProcessor(buttonMode_2);
		
		buttonMode_3 =  new Button(res.buttonHard_0, res.buttonHard_1,
								   res.sCrumpled, null, 260, 40, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				if(!isPopupRate) {
					if(mData.rate >= 3 && !mData.isRate)
						setRateOn();
					else {
						if(mData.rate < 3) {
							mData.rate++;
							mData.saveData();
						}
						_timerPerehod = true;
						newScene = 3;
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
		arrButtons.add(buttonMode_3);
		inputMultiplexer.addProcessor(buttonMode_3);
		
		// Both answers set isRate and save it, so the button gate does not open the prompt again
		// after either choice; the guard drops callbacks that arrive while this scene has not
		// opened the popup.
		mPopupRate = new PopupRate(res, inputMultiplexer, new IPopup() {
			
			@Override
			public void onYes() {
				if(isPopupRate && mPopupRate.isPopupOpen()) {
					mData.isRate = true;
					mData.saveData();
					setRateOff();
					// The store page is opened only after the flag is saved and the popup is
					// closed.
					gr.actionResolver.openUrl("market://details?id=com.jalnoza.tictactoe");	
				}					
			}
			
			@Override
			public void onNo() {
				if(isPopupRate && mPopupRate.isPopupOpen()) {
					mData.isRate = true;
					mData.saveData();
					setRateOff();
				}						
			}
		});
		
		// Installing this chain routes all input through the scene, the droid, the buttons and
		// whatever PopupRate adds; catching back lets keyDown handle it.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		// Ads are shown and followed by an interstitial each time this scene is built; MainScene
		// hides them again.
		gr.adsResolver.setVisibleAd(true);
		gr.adsResolver.showFullscreenAd();
	}
	@Override
	public void update(float deltaTime) {
		if(_timerPerehod)
			TimerPerehod += deltaTime; 
		
		if(_timerStartScene) 
			TimerStartScene += deltaTime;
		
		if(_timerPerehod && TimerPerehod > 0.55)
			setScene(newScene);			
	}

	@Override
	public void present(float deltaTime) {
		update(deltaTime);
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		batch.begin();
		
		// While the popup shows, the background and the droid are drawn at alpha 0.75 and the
		// buttons are skipped, leaving a dimmed scene under the popup.
		if(isPopupRate) {
			color = batch.getColor();
			oldAlpha = color.a;
			color.a = .75f;
			batch.setColor(color);
		}
		
			batch.draw(fonBumaga, 0, 0);
			batch.draw(fonMain, 0, 0);	
			
			if(!isPopupRate)
				for(int i = 0; i < arrButtons.size(); i++) {
					arrButtons.get(i).present(batch, deltaTime, gr.getCamera());
				}
			
			mDroid.present(batch, deltaTime);

			// Restores the alpha so the popup itself is drawn undimmed.
			if(isPopupRate) {
				color.a = oldAlpha;
				batch.setColor(color);
			}
			// The popup is presented every frame, open or not, after the alpha has been put back.
			mPopupRate.present(batch, deltaTime, gr.getCamera());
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
		// Only the droid and the batch are freed; the textures belong to Resources and are only
		// wrapped by the regions.
		mDroid.dispose();
		batch.dispose();
	}

	@Override
	public boolean keyDown(int arg0) {		
		if(arg0 == Input.Keys.BACK) {
			// Back with the popup open counts as an answer: isRate is set and saved, so the button
			// gate will not open it again. Otherwise back leads to MainScene through the same 0.55
			// s transition.
			if(isPopupRate) {
				mData.isRate = true;
				mData.saveData();
				setRateOff();
			}
			else {
				newScene = 4;
				_timerPerehod = true;
			}
		}
		
		
		return false;
	}

	@Override
	public boolean keyTyped(char arg0) {	
		return false;
	}

	@Override
	public boolean keyUp(int arg0) {	
		return false;
	}
	
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchDown(int arg0, int arg1, int arg2, int arg3) {
		return false;
	}

	@Override
	public boolean touchDragged(int arg0, int arg1, int arg2) {
		return false;
	}

	@Override
	public boolean touchUp(int arg0, int arg1, int arg2, int arg3) {
		return false;
	}

	/**
	 * Maps 1 to 3 to the GameSceneComp modes EASY, NORMAL and HARD, and 4 to MainScene; newScene
	 * in this class only takes these four values.
	 */
	public Scene setScene(int scene) {
		Scene newScene = null;
		switch(scene) {
		case 1:
			newScene = new GameSceneComp(gr, GameSceneComp.GameMode.EASY);
			break;
		case 2:
			newScene = new GameSceneComp(gr, GameSceneComp.GameMode.NORMAL);
			break;
		case 3:
			newScene = new GameSceneComp(gr, GameSceneComp.GameMode.HARD);
			break;
		case 4:
			newScene = new MainScene(gr);
			break;
		}
		
		gr.setScene(newScene);
		return newScene;
	}

	public void read(String data) {	
	}

	public void setItem(int item) {
	}
	
	@Override
	public boolean mouseMoved(int arg0, int arg1) {
		return false;
	}
	
	/**
	 * The only place isPopupRate becomes true; after this the buttons, the drawing and the back
	 * key all switch to popup behaviour.
	 */
	public void setRateOn() {
		isPopupRate = true;
		mPopupRate.openPopup();
	}
	
	public void setRateOff() {
		isPopupRate = false;
		mPopupRate.closePopup();
	}

	@Override
	public void create() {
		gr.setEndLeaf(null);
	}

	@Override
	public void restoreCompleted() {
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}
}
