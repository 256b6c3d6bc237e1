/*
 * Animated confirmation popup drawn over a dimmed screen. openPopup grows a background texture
 * from 256x150 to about 683x400 and registers the cancel and sign-in buttons on the shared
 * InputMultiplexer. closePopup unregisters them and shrinks the texture back. The host calls
 * present every frame, which advances the animation through update and draws nothing once the
 * shrink ends. The buttons are drawn only at full size, and their touch-up callbacks reach the
 * IPopup listener as onNo or onYes.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.tictactoe.Button;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IButton;
import com.jalnoza.tictactoe.IPopup;
import com.jalnoza.tictactoe.Resources;

import java.util.ArrayList;

public class PopupHouseAds {
	
	private Resources mRes;
	private ArrayList<Button> arrButtons;
	private InputMultiplexer inputMultiplexer;
	private IPopup listenerPopup;
	
	private float TEX_WIDTH = 0, TEX_HEIGHT = 0;
	private float RATIO;
	private float TEX_WIDTH_START = 0, TEX_HEIGHT_START = 0;
	private float TEX_WIDTH_END = 0, TEX_HEIGHT_END = 0;
	private final int SPEED = 1300;
	private boolean isPopup = false;
	private boolean stateScaleUp = false;
	private boolean stateScaleDown = false;
	
	private Button buttonCancel,buttonSign;
	
	public PopupHouseAds(Resources res,InputMultiplexer inputMultiplexer, IPopup listener) {
		mRes = res;
		this.inputMultiplexer = inputMultiplexer;
		this.listenerPopup = listener;
		
		// This ratio keeps the texture proportional while it scales; 256 / 1.7067 gives the start
		// height of 150.
		RATIO = 512 / 300f;
		TEX_WIDTH_START = 256;
		TEX_HEIGHT_START = 150;
		// 512 / 0.75 is about 682.67 wide and 300 / 0.75 is 400 high, the same ratio as the start
		// size.
		TEX_WIDTH_END = 512 / 0.75f;
		TEX_HEIGHT_END = 300 / 0.75f;
		
		arrButtons = new ArrayList<Button>();
		buttonCancel = new Button(res.textureCancelBtn, res.textureCancelBtnDown, res.sCrumpled, null, 10, 500, 0,0,0,0, new IButton() {
			
			@Override
			public void onTouthUp() {
				listenerPopup.onNo();
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}
			
			@Override
			public void offState() {}
		});
		arrButtons.add(buttonCancel);
		
		
		buttonSign = new Button(res.texSignIn_0, res.texSignIn_1, res.sCrumpled, null, 590, 90, 0,0,0,0, new IButton() {
			
			@Override
			public void onTouthUp() {
				listenerPopup.onYes();
			}
			
			@Override
			public void onTouthMoved() {}
			
			@Override
			public void onTouthDown() {}
			
			@Override
			public void offState() {}
		});
		arrButtons.add(buttonSign);
	}
	
	public void animationScaleUp(float deltaTime) {
		// At 1300 px/s and 60 fps each frame adds about 21.7, so growing from 256 to 682.67 takes
		// about 0.33 s. The last step snaps to the exact end values, which present and isPopupOpen
		// compare with ==.
		if(TEX_WIDTH + SPEED * deltaTime <= TEX_WIDTH_END) {
			TEX_WIDTH += SPEED * deltaTime;
			TEX_HEIGHT = TEX_WIDTH / RATIO;
		} else {
			TEX_WIDTH = TEX_WIDTH_END;
			TEX_HEIGHT = TEX_HEIGHT_END;
			stateScaleUp = false;
		}
	}
	
	public void animationScaleDown(float deltaTime) {
		// Shrinking runs at 1950 px/s and takes about 0.22 s; reaching the start size also hides
		// the popup.
		if(TEX_WIDTH - (SPEED + 650) * deltaTime >= TEX_WIDTH_START) {
			TEX_WIDTH -= (SPEED + 650) * deltaTime;
			TEX_HEIGHT = TEX_WIDTH / RATIO;
		} else {
			TEX_WIDTH = TEX_WIDTH_START;
			TEX_HEIGHT = TEX_HEIGHT_START;
			stateScaleDown = false;
			isPopup = false;
		}
	}
	
	public void openPopup() {
		isPopup = true;
		TEX_WIDTH = TEX_WIDTH_START;
		TEX_HEIGHT = TEX_HEIGHT_START;
		stateScaleUp = true;
		stateScaleDown = false;
		inputMultiplexer.addProcessor(buttonCancel);
		inputMultiplexer.addProcessor(buttonSign);
	}
	
	public void closePopup() {
		// isPopup stays true so the shrink is still drawn until animationScaleDown clears it.
		isPopup = true;
		TEX_WIDTH = TEX_WIDTH_END;
		TEX_HEIGHT = TEX_HEIGHT_END;
		stateScaleUp = false;
		stateScaleDown = true;
		// The buttons stop taking input as soon as closing begins, even though the texture is
		// still shrinking.
		inputMultiplexer.removeProcessor(buttonCancel);
		inputMultiplexer.removeProcessor(buttonSign);
	}
	
	public void update(float deltaTime) {
		if(stateScaleUp) {
			animationScaleUp(deltaTime);
		}
		if(stateScaleDown) {
			animationScaleDown(deltaTime);
		}
	}
	
	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		if(isPopup) {
			// Runs before drawing so this frame already uses the advanced size.
			update(deltaTime);
			
			batch.draw(mRes.texLabelFon, 0, 0 , GameRenderer.WIN_WIDTH_CONST , GameRenderer.WIN_HEIGHT_CONST, 
					0,0, mRes.texLabelFon.getWidth(), mRes.texLabelFon.getHeight(), 
					false, false);
			
			batch.draw(mRes.texFonBack, (GameRenderer.WIN_WIDTH_CONST - TEX_WIDTH) / 2, (GameRenderer.WIN_HEIGHT_CONST - TEX_HEIGHT) / 2, 
									TEX_WIDTH, TEX_HEIGHT,
									0,0, mRes.texFonBack.getWidth(), mRes.texFonBack.getHeight(), 
									false, false);
			
			// Once shrinking starts, the width drops below the end on its first update, so the
			// buttons disappear at once.
			if(TEX_WIDTH == TEX_WIDTH_END) {
				for (int i = 0; i < arrButtons.size(); i++) {
					arrButtons.get(i).present(batch, deltaTime, camera);
				}
			}
		}
	}
	
	public boolean isPopupOpen() {
		if(TEX_WIDTH == TEX_WIDTH_END) {
			return true;
		}
		return false;
	}
}
