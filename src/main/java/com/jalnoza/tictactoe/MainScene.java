/*
 * Main menu scene: the constructor wraps textures from Resources, creates three menu buttons and
 * installs one InputMultiplexer that carries all input. A button tap only records a target number
 * in newScene and starts the transition timer. update runs at the start of every present, adds
 * frame time to that timer and hands off through setScene once it passes 0.55 s. present then
 * draws the backgrounds, the centred title and every button in one batch pass.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class MainScene extends Scene implements InputProcessor{
	
	boolean _timerStartScene = true;
	float TimerStartScene = 0;
	
	/**
	 * Set by any button tap; from then on update adds frame time to TimerPerehod.
	 */
	boolean _timerPerehod = false;
	float TimerPerehod = 0;
	
	/**
	 * Target passed to setScene when the transition fires: 1 leads to ModeScene, 2 to
	 * BluetoothScene, 3 to GamePlayerVsPlayer.
	 */
	int newScene  = 1;
	
	/**
	 * Y position of the title image; the constructor picks 370 when the language code is 1 and 360
	 * otherwise.
	 */
	int yFonText = 360;
	
	private GameRenderer gr;
	private Resources res;
	
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	
	private TextureRegion fonBumaga;
	private TextureRegion fonRedPole;
	private TextureRegion fonMain;
	private TextureRegion fonTicTacToe;

	private ArrayList<Button> arrButtons;
	
	private Button buttonAndroid;
	private Button buttonP1VsP2;
	private Button buttonBluetooth;
	
	
	public MainScene(GameRenderer scene) {
		super(scene);
		gr = scene;
		res = gr.getResources();
		
		batch = new SpriteBatch();
		
		inputMultiplexer = new InputMultiplexer();
		// This scene is added to the multiplexer first, so it sees each event before the buttons;
		// because its handlers return false, the multiplexer keeps passing the event on to the
		// buttons.
		inputMultiplexer.addProcessor(this);
		
		yFonText = (res.getLanguage() == 1) ? 370 : 360;
		
		// Each region spans its whole texture and wraps it rather than owning it, which is why
		// dispose frees only the batch.
		fonBumaga = new TextureRegion(res.texBumaga, 0, 0, res.texBumaga.getWidth(), res.texBumaga.getHeight());
		fonRedPole = new TextureRegion(res.texRedLine, 0, 0, res.texRedLine.getWidth(), res.texRedLine.getHeight());
		fonMain = new TextureRegion(res.textureBg_1, 0, 0, res.textureBg_1.getWidth(), res.textureBg_1.getHeight());
		fonTicTacToe = new TextureRegion(res.texTictactoe, 0, 0, res.texTictactoe.getWidth(), res.texTictactoe.getHeight());
		
		arrButtons = new ArrayList<Button>();
		
		// Each button goes into arrButtons to be drawn and into the multiplexer to get input; a
		// button kept in only one of them would either be invisible or never react.
		buttonAndroid = new Button(res.buttonAndroid_0, res.buttonAndroid_1,
								   res.sCrumpled, null, 350, 320, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				_timerPerehod = true;
				newScene = 1;				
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
		arrButtons.add(buttonAndroid);
		inputMultiplexer.addProcessor(buttonAndroid);
		
		buttonP1VsP2 = new Button(res.buttonP1VsP2_0, res.buttonP1VsP2_1,
								   res.sCrumpled, null, 310, 210, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				_timerPerehod = true;
				newScene = 3;				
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
		arrButtons.add(buttonP1VsP2);
		inputMultiplexer.addProcessor(buttonP1VsP2);
		
		buttonBluetooth = new Button(res.buttonBluetooth_0, res.buttonBluetooth_1,
				   res.sCrumpled, null, 350, 110, 0, 0, -10, -10, new IButton() {
			
			@Override
			public void onTouthUp() {
				_timerPerehod = true;
				newScene = 2;				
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
		arrButtons.add(buttonBluetooth);
		inputMultiplexer.addProcessor(buttonBluetooth);		
		
		// Replacing the global processor sends all input through this scene's chain, and catching
		// the back key lets keyDown handle it instead of the system.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		gr.adsResolver.setVisibleAd(false);
	}
	@Override
	public void update(float deltaTime) {
		if(_timerPerehod)
			TimerPerehod += deltaTime;
		
		if(_timerStartScene)
			TimerStartScene += deltaTime;
		
		// 0.55 s after a tap the scene switches.
		if(_timerPerehod && TimerPerehod > 0.55)
			setScene(newScene);
	}

	@Override
	public void present(float deltaTime) {
		update(deltaTime);
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		batch.begin();
		
			// Draw order sets the layering: fonRedPole at y 525 and fonMain go over fonBumaga,
			// then the title and the buttons go on top.
			batch.draw(fonBumaga, 0, 0);
			batch.draw(fonRedPole, 0, 525);
			batch.draw(fonMain, 0, 0);		
			// Centres the title horizontally: for a width constant of 480 and a 300-wide region, x
			// is (480 - 300) / 2 = 90.
			batch.draw(fonTicTacToe, (GameRenderer.WIN_WIDTH_CONST - fonTicTacToe.getRegionWidth())/2, yFonText);
			for(int i = 0; i < arrButtons.size(); i++) {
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
	public boolean keyDown(int arg0) {	
		// Back quits the app from this menu; returning false still lets the later processors see
		// the key.
		if(arg0 == Input.Keys.BACK)
			Gdx.app.exit();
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

	/**
	 * Touch handlers return false so touches fall through to the buttons registered after this
	 * scene.
	 */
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
	 * Only cases 1 to 3 build a scene; newScene in this class is only ever 1, 2 or 3, so the null
	 * default is not reached from here.
	 */
	public Scene setScene(int scene) {
		Scene newScene = null;
		switch(scene) {
		case 1:
			newScene = new ModeScene(gr);
			break;
		case 2:
			newScene = new BluetoothScene(gr);
			break;
		case 3:
			newScene = new GamePlayerVsPlayer(gr);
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

	@Override
	public void create() {
		gr.setEndLeaf(null);
	}

	@Override
	public void restoreCompleted() {
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		// Returns the multiplexer the constructor installed, with this scene and the three buttons
		// in it.
		return inputMultiplexer;
	}
}
