/*
 * Runs the libGDX application. create builds the camera, fonts, resources, the preloader scene and
 * the network managers. render clears the screen, draws the background over the whole window, then
 * hands each frame to the current scene and the leaf transition inside a letterboxed 1024x600
 * viewport. Scene changes go through setNewScene, which the leaf effect calls when its animation
 * ends; it tears down the old scene and its network listeners before building the new one. After a
 * pause, render shows the ManagerResources wait screen until assets reload, and the scene gets
 * restoreCompleted only once reloading has finished and globalMessage has reported window focus,
 * in either order.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.jalnoza.tictactoe.data.GoogleData;
import com.jalnoza.tictactoe.houseads.HouseAds;
import com.jalnoza.tictactoe.interfaces.IAdsResolver;
import com.jalnoza.tictactoe.interfaces.IBluetoothResolver;
import com.jalnoza.tictactoe.interfaces.IGoogleResolver;
import com.jalnoza.tictactoe.managers.BluetoothManager;
import com.jalnoza.tictactoe.managers.GoogleManager;
import com.jalnoza.tictactoe.objects.Leaf;
import com.jalnoza.tictactoe.scenes.BluetoothScene;
import com.jalnoza.tictactoe.scenes.BluetoothScene10x10;
import com.jalnoza.tictactoe.scenes.GameSceneComp;
import com.jalnoza.tictactoe.scenes.InitBluetoothScene;
import com.jalnoza.tictactoe.scenes.MainScene;
import com.jalnoza.tictactoe.scenes.ModeAndroidScene;
import com.jalnoza.tictactoe.scenes.ModeGameScene;
import com.jalnoza.tictactoe.scenes.MultiplayerScene;
import com.jalnoza.tictactoe.scenes.OnlineGameScene;
import com.jalnoza.tictactoe.scenes.OnlineGameScene10x10;
import com.jalnoza.tictactoe.scenes.OnlineModeScene;
import com.jalnoza.tictactoe.scenes.PlayerVsPlayerScene;
import com.jalnoza.tictactoe.scenes.PreloaderScene;
import com.jalnoza.tictactoe.scenes.PvsP10x10Scene;

public class GameRenderer implements ApplicationListener, IGlobalResolver {
	public static final int WIN_WIDTH_CONST = 1024;
	public static final int WIN_HEIGHT_CONST = 600;

	/**
	 * Full window size in pixels, set in resize; render uses it for the background viewport.
	 */
	public static int WinW, WinH;
	/**
	 * Letterboxed viewport rectangle computed in resize, where the scene is drawn at the design
	 * aspect ratio.
	 */
	public static int svX, svY, svW, svH;

	private SpriteBatch batch;

	private Scene scene;
	protected OrthographicCamera mCamera;

	private BitmapFont[] mFonts;

	protected Resources mResources;
	protected Data mData;
	protected SoundMaster mSound;

	private ManagerResources.RestoringFinished pRestoringFinished;

	private Leaf mLeaf;

	/**
	 * These two flags let restore completion and regained focus meet in either order; whichever
	 * arrives second calls scene.restoreCompleted.
	 */
	private boolean isWindowFocusChanged = false;
	private boolean isRestoringFinished = false;
	public boolean isLoadCompleted = false;
	
	public ActionResolver actionResolver;
	public IAdsResolver adsResolver;
	public GoogleManager mGoogleManager;
	public IGoogleResolver googleResolver;
	public HouseAds mHouseAds;
	public BluetoothManager mBluetoothManager;
	public IBluetoothResolver bluetoothResolver;

	private float DeltaTime;

	private final transient ManagerResources mManagerResources;

	GameRenderer(ActionResolver actionResolver, IAdsResolver adsResolver, IGoogleResolver googleResolver, IBluetoothResolver bluetoothResolver) {
		this.actionResolver = actionResolver;
		this.adsResolver = adsResolver;
		this.googleResolver = googleResolver;
		this.bluetoothResolver = bluetoothResolver;
		mManagerResources = new ManagerResources(this);
	}

	public enum SceneName {
		PRELOADER, HOUSE_ADS, MAIN, MODE_GAME, MODE_ANDROID, GAME, GAME_10X10, MULTIPLAYER, GAME_P1_P2, GAME_P1_P2_10X10, INIT_BLUETOOTH, GAME_BLUETOOTH, GAME_BLUETOOTH_10X10, ONLINE_MODE, GAME_ONLINE, GAME_ONLINE_10X10, EXIT
	}

	@Override
	public void create() {
		mResources = new Resources();
		mData = new Data();
		mSound = new SoundMaster(this);
		mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);

		// Centring the camera on the design size maps world coordinates 0..1024 by 0..600 onto the
		// viewport.
		mCamera.position.set(WIN_WIDTH_CONST * 0.5f, WIN_HEIGHT_CONST * 0.5f, 0);
		mCamera.update();
		// leaf effect
		mLeaf = new Leaf(this, new IEndLeaf() {
			@Override
			public void endLeafAnimation(SceneName nScene, int data) {
				// The leaf calls back here when its animation ends, passing the scene and data
				// given to setStartLeaf.
				setNewScene(nScene, data);
			}
		});

		// LOAD FREETYPE FONT
		mFonts = new BitmapFont[2];
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.spaceX = 1;
		// Only these characters get glyphs in the generated fonts.
		parameter.characters = "\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044fABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*";
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/ds.ttf"));
		// Builds one font per mFonts slot, so Data.FONT_SIZE needs at least two entries.
		for (int i = 0; i < mFonts.length; i++) {
			parameter.size = Data.FONT_SIZE[i];
			mFonts[i] = generator.generateFont(parameter);
		}
		// The generator is freed once both fonts are built; the fonts are disposed separately in
		// dispose.
		generator.dispose();

		// HOUSE ADS
		mHouseAds = new HouseAds(this, HouseAds.Market.GOOGLE, "com.jalnoza.tictactoe", false);

		scene = new PreloaderScene(this);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(mCamera.combined);
		// This has to come after the camera and fonts exist, because creatManager reads
		// getCamera() and getFont(0).
		mManagerResources.creatManager(mResources);

		// Hands this object and the new managers to the platform resolvers so their callbacks
		// reach the game.
		actionResolver.setGlobal(this);
		mGoogleManager = new GoogleManager(this);
		googleResolver.setGoogleManager(mGoogleManager);
		mBluetoothManager = new BluetoothManager(this);
		bluetoothResolver.setBluetoothManager(mBluetoothManager);
		
		// Caches the current sign-in state in GoogleData.isSigned.
		GoogleData.isSigned = googleResolver.isSignedIn();
		mHouseAds.loadAds();
	}

	@Override
	public void pause() {
		scene.pause();
		// finishLoading blocks until the asset manager's queued assets are loaded before the pause
		// flag is raised.
		mResources.getManager().finishLoading();

		ManagerResources.pause = true;
	}

	@Override
	public void resume() {
		scene.resume();
		// A restore starts only when pause set the flag; otherwise only the scene is resumed.
		if (ManagerResources.pause) {
			ManagerResources.resume = true;

			mManagerResources.prepareRestore();
			// startRestoring runs this once the asset manager's update() reports loading is done;
			// it clears both static flags so render draws the scene again.
			pRestoringFinished = new ManagerResources.RestoringFinished() {
				@Override
				public void restoreCompleted() {
					ManagerResources.resume = false;
					ManagerResources.pause = false;

					isRestoringFinished = true;
					// If focus is already back, finish now; otherwise globalMessage("true")
					// finishes later.
					if (isWindowFocusChanged) {
						scene.restoreCompleted();
						isRestoringFinished = false;

						// Reconnect onlineGame
						mGoogleManager.checkConnectOnline();
					}
				}
			};
		}
	}

	@Override
	public void dispose() {
		scene.dispose();
		batch.dispose();
		for (int i = 0; i < mFonts.length; i++)
			mFonts[i].dispose();
		mResources.getManager().dispose();
		mManagerResources.dispose();
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// The background fills the whole window, including any letterbox bars, before the viewport
		// is narrowed for the scene.
		Gdx.gl.glViewport(0, 0, WinW, WinH);
		// DRAW BACKGROUND
		batch.begin();
		batch.draw(mResources.texFonBack, 0, 0);
		batch.end();

		Gdx.gl.glViewport(svX, svY, svW, svH);
		// UPDATE DELTA TIME
		DeltaTime = Gdx.graphics.getDeltaTime();
		// Long frames, such as the first one after a resume, are clamped to 0.017 s. For example,
		// a 0.5 s stall yields 0.017, so animations do not jump.
		if (DeltaTime > 0.1f)
			DeltaTime = 0.017f;

		// check for restoring
		if (ManagerResources.resume) {
			// is restoring - update it
			mManagerResources.startRestoring(DeltaTime, pRestoringFinished);
		} else {
			// not restoring - draw
			scene.present(DeltaTime);
			mLeaf.draw(batch, DeltaTime);
			// waits update
			TimeGame.update(DeltaTime);
			TimeWait.update(DeltaTime);
		}
	}

	@Override
	public void resize(int width, int height) {
		WinW = Gdx.graphics.getWidth();
		WinH = Gdx.graphics.getHeight();

		// Compares the window's aspect ratio with the design ratio of 1024/600, about 1.7067, to
		// decide where the bars go.
		float screenAspect = (float) WinW / WinH;
		float requiredAspect = (float) WIN_WIDTH_CONST / WIN_HEIGHT_CONST;
		float eps = 0.000f;

		// letterbox the viewport to keep the design aspect ratio
		if (Math.abs(requiredAspect - screenAspect) < eps) {
			svX = 0;
			svY = 0;
			svW = WinW;
			svH = WinH;
		} else if (WinW - WinH * WIN_WIDTH_CONST / WIN_HEIGHT_CONST >= 0) {
			svX = (int) (WinW - WinH * (requiredAspect + eps)) / 2;
			svY = 0;
			svW = (int) (WinH * (requiredAspect + eps));
			svH = WinH;
		} else if (WinW - WinH * WIN_WIDTH_CONST / WIN_HEIGHT_CONST < 0) {
			svX = 0;
			svY = (int) (WinH - WinW / (requiredAspect - eps)) / 2;
			svW = WinW;
			svH = (int) (WinW / (requiredAspect - eps));
		}
		
		Gdx.gl.glViewport(svX, svY, svW, svH);

		// The banner is initialised with the letterboxed width and height, so it is re-created on
		// every resize.
		adsResolver.initAdSmartBanner("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID", 1, 0, 0, svW, svH);
		adsResolver.initFullscreenAd("ca-app-pub-XXXXXXXXXXXXXXXX/FULLSCREEN_AD_UNIT_ID");
	}

	/*****************************************************
	 * LEAF EFFECT
	 ****************************************************/
	public interface IEndLeaf {
		void endLeafAnimation(SceneName nScene, int data);
	}

	public void createLeaf() {
		// Builds the leaf from the paper, background and shadow textures held by Resources.
		mLeaf.createLeaf(new TextureRegion(mResources.texLeafPaper), new TextureRegion(mResources.texFonBack), new TextureRegion(mResources.texLeafShadow));
	}

	public void setStartLeaf(SceneName nScene, int data) {
		// Starts the transition; when it ends, IEndLeaf passes nScene and data on to setNewScene.
		mLeaf.setStartLeaf(nScene, data);
	}

	public void setEndLeaf(IAnimationEndListener listener) {
		mLeaf.setEndLeaf(listener);
	}

	/*****************************************************
	 * SCENE GAME
	 ****************************************************/

	public void setNewScene(SceneName nScene, int data) {
		// The old scene is disposed first, and the network listeners are cleared so the old scene
		// stops getting callbacks. On EXIT the scene is still drawn until the app stops, so
		// dispose() frees it then.
		if (nScene != SceneName.EXIT)
			scene.dispose();
		// newScene stays null for EXIT, so no scene is created after exit is requested.
		Scene newScene = null;
		// Clearing the listeners means network events stop reaching the old scene; a new scene has
		// to register its own.
		mGoogleManager.setMultiplayerListener(null);
		mBluetoothManager.setBluetoothListener(null);
		switch (nScene) {
		case MAIN:
			newScene = new MainScene(this);
			break;

		case MODE_GAME:
			newScene = new ModeGameScene(this);
			break;

		case MODE_ANDROID:
			newScene = new ModeAndroidScene(this);
			break;

		case GAME:
			// For GAME, data picks the difficulty: 1 is EASY, 2 is NORMAL and 3 is HARD.
			switch (data) {
			case 1:
				newScene = new GameSceneComp(this, GameSceneComp.GameMode.EASY);
				break;
			case 2:
				newScene = new GameSceneComp(this, GameSceneComp.GameMode.NORMAL);
				break;
			case 3:
				newScene = new GameSceneComp(this, GameSceneComp.GameMode.HARD);
				break;

			}
			break;

		case MULTIPLAYER:
			newScene = new MultiplayerScene(this);
			break;

		case GAME_P1_P2:
			newScene = new PlayerVsPlayerScene(this);
			break;

		case GAME_P1_P2_10X10:
			newScene = new PvsP10x10Scene(this);
			break;

		case INIT_BLUETOOTH:
			newScene = new InitBluetoothScene(this);
			break;

		case GAME_BLUETOOTH:
			newScene = new BluetoothScene(this);
			break;

		case GAME_BLUETOOTH_10X10:
			newScene = new BluetoothScene10x10(this);
			break;

		case ONLINE_MODE:
			newScene = new OnlineModeScene(this);
			break;

		case GAME_ONLINE:
			newScene = new OnlineGameScene(this);
			break;

		case GAME_ONLINE_10X10:
			newScene = new OnlineGameScene10x10(this);
			break;

		case EXIT:
			Gdx.app.exit();
			break;

		// PRELOADER, HOUSE_ADS and GAME_10X10 have no case of their own and land here, opening
		// MainScene.
		default:
			newScene = new MainScene(this);
			break;
		}

		if (newScene != null)
			setScene(newScene);
	}

	/**
	 * Does not dispose the previous scene; setNewScene does that before calling here.
	 */
	public void setScene(Scene scene) {
		this.scene = scene;
		this.scene.create();
	}

	public Scene getScene() {
		return scene;
	}
	
	/*****************************************************
	 * INIT
	 ****************************************************/

	public OrthographicCamera getCamera() {
		return mCamera;
	}

	public Resources getResources() {
		return mResources;
	}

	public Data getData() {
		return mData;
	}

	public SoundMaster getSoundMaster() {
		return mSound;
	}

	/**
	 * Valid indices are 0 and 1, because create builds two fonts.
	 */
	public BitmapFont getFont(int mIndex) {
		return mFonts[mIndex];
	}
	
	public GoogleManager getGoogleManager(){
		return mGoogleManager;
	}

	public BluetoothManager getBluetoothManager() {
		return mBluetoothManager;
	}
	
	@Override
	public void onDestroy() {
	}
	
	/**
	 * "true" means focus was gained and "false" that it was lost; any other string is ignored, and
	 * a null msg throws NullPointerException.
	 */
	@Override
	public void globalMessage(String msg) {
		if( msg.equals("true") ) {
			isWindowFocusChanged = true;
			// This is the counterpart of the restore callback: it finishes here when reloading
			// completed before focus returned.
			if(isRestoringFinished) {
				scene.restoreCompleted();
				
				isRestoringFinished = false;
				isRestoringFinished = false;
				
				// Reconnect onlineGame
				mGoogleManager.checkConnectOnline();
			}
		} else if( msg.equals("false") ) {
			isWindowFocusChanged = false;
		}
	}
}
