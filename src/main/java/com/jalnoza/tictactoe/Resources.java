/*
 * Holds the textures, sounds, music and localized UI strings for the game, and loads them in
 * English or Russian through a libGDX AssetManager. Loading happens in three stages that must run
 * in order. First, the constructor builds the manager and shared texture settings and loads two
 * textures at once. Second, loadEng or loadRus creates the sounds and queues the textures and ads
 * atlas for one language. Third, once the manager has finished, loadCompleted copies that
 * language's strings into static fields and pulls each queued asset into a public field. The
 * language chosen in the second stage is stored so the third stage fetches the same set of paths.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Most texture and region fields stay null until loadCompletedEng or loadCompletedRus assigns
 * them. The exceptions are texFonBack and texLabelInvitation, which the constructor fills, and the
 * sounds and music, which loadSounds fills. Callers read the public fields directly, so they
 * should not touch a field before the stage that fills it has run.
 */
public class Resources {

	/**
	 * 0 selects the English paths and strings and 1 the Russian ones. loadCompleted sends only 0
	 * to English and treats any other value as Russian. The field starts at 0, so calling
	 * loadCompleted with no earlier queue call takes the English branch.
	 */
	private int language = 0;
	/**
	 * Built once in the constructor and passed to each texture queued in loadTexturesEng and
	 * loadTexturesRus. Every one of those textures therefore gets linear filtering and no mipmaps.
	 * getTextureParameter hands out this same object.
	 */
	private TextureLoader.TextureParameter param;
	/**
	 * Owns the ads atlas and every queued texture. An asset is readable through get only after the
	 * manager has finished loading it. Fields filled from it point at the manager's own instances,
	 * so disposing the manager disposes what those fields hold.
	 */
	private AssetManager manager;
	/**
	 * Each static text is empty until loadCompletedEng or loadCompletedRus copies a constant into
	 * it. Because the fields are static, all instances share them and the latest loadCompleted
	 * call wins, and other code can read them without holding a Resources reference.
	 */
	public static String SERVER_CONNECTION = "";
	public static String SEARCH_OPPONENT = "";
	public static String INTERNET_CONNECTION = "";
	public static String CONNECTION_ERROR = "";
	public static String NEW_OPPONENT_1 = "";
	public static String NEW_OPPONENT_2 = "";
	public static String YOUR_NICKNAME = "";
	public static String MODE_ERROR = "";
	public static String STR_WAIT = "";
	public static String WAIT = "";
	public static String GAME_ERROR = "";
	public static String OPPONENT_LEFT = "";
	public static String HAS_INVITED = "";

	public Texture logo;
	public Texture texLeafPaper;
	public Texture texLeafShadow;
	public Texture texBumaga;
	public Texture texTictactoe;
	public Texture textureBg_1;
	public Texture textureBg_2;
	public Texture textureBg_3;
	public Texture texStart_0;
	public Texture texStart_1;
	public Texture buttonAndroid_0;
	public Texture buttonAndroid_1;
	public Texture buttonP1VsP2_0;
	public Texture buttonP1VsP2_1;
	public Texture buttonBluetooth_0;
	public Texture buttonBluetooth_1;
	public Texture buttonOnline_0;
	public Texture buttonOnline_1;
	public Texture texNickName;
	public Texture texCursor;
	public Texture buttonEasy_0;
	public Texture buttonEasy_1;
	public Texture buttonNormal_0;
	public Texture buttonNormal_1;
	public Texture buttonHard_0;
	public Texture buttonHard_1;
	public Texture buttonIFind_0;
	public Texture buttonIFind_1;
	public Texture buttonFindMe_0;
	public Texture buttonFindMe_1;
	public Texture atlas0;
	public Texture atlasX;
	public Texture atlas0_low;
	public Texture atlasX_low;
	public Texture texField10x10;
	public Texture texRedLine;
	public Texture androidRight;
	public Texture androidLeft;
	public Texture androidDown;
	public Texture androidDance;
	public Texture atlasNumber;
	public Texture texFonBack;
	public Texture x_score;
	public Texture i_score;
	public Texture p1_score;
	public Texture p2_score;
	public Texture texExit_0;
	public Texture texExit_1;
	public Texture texMoreGames_0;
	public Texture texMoreGames_1;
	public Texture btnMode3_0;
	public Texture btnMode3_1;
	public Texture btnMode10_0;
	public Texture btnMode10_1;
	public Texture texSoundOn_0;
	public Texture texSoundOn_1;
	public Texture texSoundOff_0;
	public Texture texSoundOff_1;
	public Texture texSignIn_0;
	public Texture texSignIn_1;
	public Texture texSignOut_0;
	public Texture texSignOut_1;
	public Texture texAchievements_0;
	public Texture texAchievements_1;
	public Texture texQuickGame_0;
	public Texture texQuickGame_1;
	public Texture texInvitePlayers_0;
	public Texture texInvitePlayers_1;
	public Texture texInvitations_0;
	public Texture texInvitations_1;
	public Texture texGooglePopup;
	public Texture texLabelFon;
	public Texture texLabelInvitation;

	public TextureAtlas atlasMainMenu;
	public TextureAtlas.AtlasRegion[] buttonsMain;

	/**
	 * Each ENG/RUS pair below feeds the static field with the same prefix. A new text needs both
	 * constants plus an assignment in both loadCompleted methods; without that, the static field
	 * stays empty in the language that lacks it.
	 */
	private final String SERVER_CONNECTION_ENG = "server connection...";
	private final String SERVER_CONNECTION_RUS = "подключение к серверу...";
	private final String SEARCH_OPPONENT_ENG = "search opponent...";
	private final String SEARCH_OPPONENT_RUS = "поиск оппонента...";
	private final String INTERNET_CONNECTION_ENG = "You have no Internet connection";
	private final String INTERNET_CONNECTION_RUS = "У Вас нет подключения к интернету";
	private final String CONNECTION_ERROR_ENG = "connection error";
	private final String CONNECTION_ERROR_RUS = "ошибка соединения";
	private final String NEW_OPPONENT_1_ENG = " - opponent. Your turn!";
	private final String NEW_OPPONENT_1_RUS = " - оппонент. Ваш ход!";
	private final String NEW_OPPONENT_2_ENG = " - opponent. You wait.";
	private final String NEW_OPPONENT_2_RUS = " - оппонент. Вы ждете.";
	private final String YOUR_NICKNAME_ENG = "Your nickname:";
	private final String YOUR_NICKNAME_RUS = "Ваш никнейм:";
	private final String MODE_ERROR_ENG = "Error! Game modes incompatibility.";
	private final String MODE_ERROR_RUS = "Ошибка! Несоответствие режимов игры.";
	private final String STR_WAIT_ENG = "Please wait...";
	private final String STR_WAIT_RUS = "Пожалуйста ждите...";
	private final String WAIT_ENG = "Please wait";
	private final String WAIT_RUS = "Пожалуйста ждите";
	private final String GAME_ERROR_ENG = "An error occurred while starting the game. Please try again.";
	private final String GAME_ERROR_RUS = "Ошибка при запуске игры. Пожалуйста, попробуйте еще раз.";
	private final String OPPONENT_LEFT_ENG = "Opponent has left the game.";
	private final String OPPONENT_LEFT_RUS = "Соперник покинул игру.";
	private final String HAS_INVITED_ENG = "has invited you to play a game.";
	private final String HAS_INVITED_RUS = "пригласил Вас сыграть в игру.";

	/**
	 * Set to the same atlas path by both loadTexturesEng and loadTexturesRus before queueing, so
	 * the ads regions do not depend on language. loadCompletedEng and loadCompletedRus read it
	 * back for region lookups, so one of the queue methods must run first.
	 */
	public String PATH_ADS;
	public TextureAtlas.AtlasRegion[] tBtnCrossAds; // крестик для закрытия рекламы
	public TextureAtlas.AtlasRegion[] tNumberAds; // цифры для отображения времени рекламы
	public TextureAtlas.AtlasRegion tPlateAdsB; // задний фон рекламы
	public TextureAtlas.AtlasRegion tPlateAdsL; // задний фон рекламы

	/**
	 * Created directly through Gdx.audio in loadSounds instead of through the manager. They are
	 * usable as soon as loadSounds returns, and the manager's disposal does not cover them.
	 */
	public Sound sClick;
	public Sound sCrumpled;
	public Sound sTap;
	public Sound sWin;
	public Sound sFail;
    public Sound sReminder;
    /**
     * Music objects stream from their files during playback, while the Sound fields above are
     * decoded into memory when loaded.
     */
    public Music mStep;
	public Music mFlight;
    public Music mBit;

	// pop-up Rate
	public Texture texturePopupRate;
	public Texture texturePopupRateText;
	public Texture textureCancelBtn;
	public Texture textureCancelBtnDown;
	public Texture textureRateBtn;
	public Texture textureRateBtnDown;

	/**
	 * The parameter and manager must exist before either queue method runs, since both are used
	 * only from there. The two textures at the end are created on the calling thread. Creating a
	 * Texture needs a current GL context, so the constructor has to run where that context exists.
	 */
	public Resources() {
		// Linear min and mag filters interpolate when a texture is drawn smaller or larger than
		// its pixel size. genMipMaps false means no reduced copies are built.
		param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = false;

		manager = new AssetManager();

		// Created directly rather than queued, so it can be drawn before the manager has loaded
		// anything. Because the manager never registered it, the manager's disposal does not cover
		// it.
		texFonBack = new Texture(Gdx.files.internal("gfx/leaf/fonBack.jpg"));
		texFonBack.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		texLabelInvitation = new Texture(Gdx.files.internal("gfx/invitation_label.png"));
		texLabelInvitation.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	// достаем регион из загруженного атласа (для рекламы)
	public TextureAtlas.AtlasRegion createAtlasRegion (String pPath, String namePicture){
		// findRegion returns the first region with that name, or null if the atlas has none, so a
		// misspelled name only shows up later as a null field. get throws if the atlas at pPath
		// has not finished loading.
		return manager.get(pPath, TextureAtlas.class).findRegion(namePicture);
	}
	/**
	 * Collects every region that shares namePicture, ordered by its index in the pack, and turns
	 * the libGDX Array into a plain typed array. An unknown name gives an empty array rather than
	 * null. get throws here too if the atlas is not loaded yet.
	 */
	public TextureAtlas.AtlasRegion [] createAtlasRegions (String pPath, String namePicture){
		return (TextureAtlas.AtlasRegion [])manager.get(pPath, TextureAtlas.class)
				.findRegions(namePicture).toArray(TextureAtlas.AtlasRegion.class);
	}

	/**
	 * Runs the second stage for English. It creates the sounds now but only queues the textures,
	 * so the caller must let the manager finish and then call loadCompleted before reading any
	 * texture field.
	 */
	public void loadEng() {
		loadSounds();
		loadTexturesEng();
	}

	/**
	 * Same as loadEng except for the Russian queue. The sounds do not depend on language, because
	 * loadSounds takes no language and uses the same files.
	 */
	public void loadRus() {
		loadSounds();
		loadTexturesRus();
	}

	/**
	 * Each call creates new Sound and Music objects from the sounds folder and overwrites the
	 * fields. Nothing here depends on the manager, so these are ready right after the call.
	 */
	public void loadSounds() {
		sClick = Gdx.audio.newSound(Gdx.files.internal("sounds/click.ogg"));
		sCrumpled = Gdx.audio.newSound(Gdx.files.internal("sounds/crumpled.ogg"));
		sTap = Gdx.audio.newSound(Gdx.files.internal("sounds/tap.ogg"));
		sWin = Gdx.audio.newSound(Gdx.files.internal("sounds/win.ogg"));
		sFail = Gdx.audio.newSound(Gdx.files.internal("sounds/fail.ogg"));
        sReminder = Gdx.audio.newSound(Gdx.files.internal("sounds/reminder.ogg"));
        mStep = Gdx.audio.newMusic(Gdx.files.internal("sounds/step.ogg"));
		mFlight = Gdx.audio.newMusic(Gdx.files.internal("sounds/flight.ogg"));
        mBit = Gdx.audio.newMusic(Gdx.files.internal("sounds/bit.ogg"));
	}

	/**
	 * Only queues work. manager.load returns at once, and the files are read as the manager's
	 * update or finishLoading is called. Setting language to 0 here later routes loadCompleted to
	 * loadCompletedEng. Each path that loadCompletedEng fetches must be queued here with exactly
	 * the same spelling, or its get throws.
	 */
	public void loadTexturesEng() {
		language = 0;

		// загружаем пакет с рекламой
		PATH_ADS = "gfx/ads/house_ads.pack";
		// The atlas is queued without param, so its texture settings come from the pack file, not
		// from the linear settings used for the plain textures.
		manager.load(PATH_ADS, TextureAtlas.class);

		// Each texture below is queued with param, so it gets the shared linear filtering and no
		// mipmaps when the manager loads it.
		manager.load("gfx/leaf/leaf_paper.png", Texture.class, param);
		manager.load("gfx/leaf/leaf_shadow.png", Texture.class, param);
		manager.load("gfx/bumaga.jpg", Texture.class, param);
		manager.load("gfx/TicTacToe.png", Texture.class, param);
		manager.load("gfx/fon_1.png", Texture.class, param);
		manager.load("gfx/fon_game.png", Texture.class, param);
		manager.load("gfx/fon_mode.png", Texture.class, param);
		manager.load("gfx/start_0.png", Texture.class, param);
		manager.load("gfx/start_1.png", Texture.class, param);
		manager.load("gfx/android_0.png", Texture.class, param);
		manager.load("gfx/android_1.png", Texture.class, param);
		manager.load("gfx/P1vsP2_0.png", Texture.class, param);
		manager.load("gfx/P1vsP2_1.png", Texture.class, param);
		manager.load("gfx/bluetooth_0.png", Texture.class, param);
		manager.load("gfx/bluetooth_1.png", Texture.class, param);
		manager.load("gfx/online_0.png", Texture.class, param);
		manager.load("gfx/online_1.png", Texture.class, param);
		manager.load("gfx/nickname.png", Texture.class, param);
		manager.load("gfx/cursor.png", Texture.class, param);
		manager.load("gfx/easy_0.png", Texture.class, param);
		manager.load("gfx/easy_1.png", Texture.class, param);
		manager.load("gfx/normal_0.png", Texture.class, param);
		manager.load("gfx/normal_1.png", Texture.class, param);
		manager.load("gfx/hard_0.png", Texture.class, param);
		manager.load("gfx/hard_1.png", Texture.class, param);
		manager.load("gfx/ifind_0.png", Texture.class, param);
		manager.load("gfx/ifind_1.png", Texture.class, param);
		manager.load("gfx/findme_0.png", Texture.class, param);
		manager.load("gfx/findme_1.png", Texture.class, param);
		manager.load("gfx/atlas_o.png", Texture.class, param);
		manager.load("gfx/atlas_x.png", Texture.class, param);
		manager.load("gfx/atlas_o_low.png", Texture.class, param);
		manager.load("gfx/atlas_x_low.png", Texture.class, param);
		manager.load("gfx/android_right.png", Texture.class, param);
		manager.load("gfx/android_left.png", Texture.class, param);
		manager.load("gfx/android_down.png", Texture.class, param);
		manager.load("gfx/android_dance.png", Texture.class, param);
		manager.load("gfx/numbers.png", Texture.class, param);
		manager.load("gfx/xscore.png", Texture.class, param);
		manager.load("gfx/iscore.png", Texture.class, param);
		manager.load("gfx/p_1_score.png", Texture.class, param);
		manager.load("gfx/p_2_score.png", Texture.class, param);
		manager.load("gfx/field10x10.jpg", Texture.class, param);
		manager.load("gfx/red_line.png", Texture.class, param);
		manager.load("gfx/exit_0.png", Texture.class, param);
		manager.load("gfx/exit_1.png", Texture.class, param);
		manager.load("gfx/more_games_0.png", Texture.class, param);
		manager.load("gfx/more_games_1.png", Texture.class, param);
		manager.load("gfx/btnMode3_0.png", Texture.class, param);
		manager.load("gfx/btnMode3_1.png", Texture.class, param);
		manager.load("gfx/btnMode10_0.png", Texture.class, param);
		manager.load("gfx/btnMode10_1.png", Texture.class, param);
		manager.load("gfx/sound_on_0.png", Texture.class, param);
		manager.load("gfx/sound_on_1.png", Texture.class, param);
		manager.load("gfx/sound_off_0.png", Texture.class, param);
		manager.load("gfx/sound_off_1.png", Texture.class, param);
		manager.load("gfx/sign_in_0.png", Texture.class, param);
		manager.load("gfx/sign_in_1.png", Texture.class, param);
		manager.load("gfx/sign_out_0.png", Texture.class, param);
		manager.load("gfx/sign_out_1.png", Texture.class, param);
		manager.load("gfx/achievements_0.png", Texture.class, param);
		manager.load("gfx/achievements_1.png", Texture.class, param);
		manager.load("gfx/quick_game_0.png", Texture.class, param);
		manager.load("gfx/quick_game_1.png", Texture.class, param);
		manager.load("gfx/invite_players_0.png", Texture.class, param);
		manager.load("gfx/invite_players_1.png", Texture.class, param);
		manager.load("gfx/invitations_0.png", Texture.class, param);
		manager.load("gfx/invitations_1.png", Texture.class, param);
		manager.load("gfx/google_popup_text.png", Texture.class, param);
		manager.load("gfx/labelFon.png", Texture.class, param);

		// PauseBumaga.png is shared by both languages, while the rate text and button images have
		// separate Russian files in loadTexturesRus.
		manager.load("gfx/PauseBumaga.png", Texture.class, param);
		manager.load("gfx/RateText.png", Texture.class, param);
		manager.load("gfx/Cancel.png", Texture.class, param);
		manager.load("gfx/CancelDown.png", Texture.class, param);
		manager.load("gfx/Rate.png", Texture.class, param);
		manager.load("gfx/RateDown.png", Texture.class, param);
	}

	/**
	 * Mirrors loadTexturesEng entry for entry. Paths under gfx/rus/ replace their English
	 * counterparts and the rest share the same files. Adding an asset means editing both queue
	 * methods and both loadCompleted methods together so the paths stay in step.
	 */
	public void loadTexturesRus() {
		// 1 makes loadCompleted choose loadCompletedRus, whose get calls use the gfx/rus/ paths
		// queued here.
		language = 1;
		// загружаем пакет с рекламой
		PATH_ADS = "gfx/ads/house_ads.pack";
		manager.load(PATH_ADS, TextureAtlas.class);

		manager.load("gfx/leaf/leaf_paper.png", Texture.class, param);
		manager.load("gfx/leaf/leaf_shadow.png", Texture.class, param);
		manager.load("gfx/bumaga.jpg", Texture.class, param);
		// A gfx/rus/ path queued here is fetched in loadCompletedRus under the same prefix.
		// Fetching the English file instead would throw unless an English queue call had also
		// loaded it.
		manager.load("gfx/rus/TicTacToe.png", Texture.class, param);
		manager.load("gfx/fon_1.png", Texture.class, param);
		manager.load("gfx/fon_game.png", Texture.class, param);
		manager.load("gfx/fon_mode.png", Texture.class, param);
		manager.load("gfx/rus/start_0.png", Texture.class, param);
		manager.load("gfx/rus/start_1.png", Texture.class, param);
		manager.load("gfx/rus/android_0.png", Texture.class, param);
		manager.load("gfx/rus/android_1.png", Texture.class, param);
		manager.load("gfx/rus/P1vsP2_0.png", Texture.class, param);
		manager.load("gfx/rus/P1vsP2_1.png", Texture.class, param);
		manager.load("gfx/rus/bluetooth_0.png", Texture.class, param);
		manager.load("gfx/rus/bluetooth_1.png", Texture.class, param);
		manager.load("gfx/rus/online_0.png", Texture.class, param);
		manager.load("gfx/rus/online_1.png", Texture.class, param);
		manager.load("gfx/rus/nickname.png", Texture.class, param);
		manager.load("gfx/cursor.png", Texture.class, param);
		manager.load("gfx/rus/easy_0.png", Texture.class, param);
		manager.load("gfx/rus/easy_1.png", Texture.class, param);
		manager.load("gfx/rus/normal_0.png", Texture.class, param);
		manager.load("gfx/rus/normal_1.png", Texture.class, param);
		manager.load("gfx/rus/hard_0.png", Texture.class, param);
		manager.load("gfx/rus/hard_1.png", Texture.class, param);
		manager.load("gfx/rus/ifind_0.png", Texture.class, param);
		manager.load("gfx/rus/ifind_1.png", Texture.class, param);
		manager.load("gfx/rus/findme_0.png", Texture.class, param);
		manager.load("gfx/rus/findme_1.png", Texture.class, param);
		manager.load("gfx/atlas_o.png", Texture.class, param);
		manager.load("gfx/atlas_x.png", Texture.class, param);
		manager.load("gfx/atlas_o_low.png", Texture.class, param);
		manager.load("gfx/atlas_x_low.png", Texture.class, param);
		manager.load("gfx/android_right.png", Texture.class, param);
		manager.load("gfx/android_left.png", Texture.class, param);
		manager.load("gfx/android_down.png", Texture.class, param);
		manager.load("gfx/android_dance.png", Texture.class, param);
		manager.load("gfx/numbers.png", Texture.class, param);
		manager.load("gfx/xscore.png", Texture.class, param);
		manager.load("gfx/rus/iscore.png", Texture.class, param);
		manager.load("gfx/rus/p_1_score.png", Texture.class, param);
		manager.load("gfx/rus/p_2_score.png", Texture.class, param);
		manager.load("gfx/field10x10.jpg", Texture.class, param);
		manager.load("gfx/red_line.png", Texture.class, param);
		manager.load("gfx/exit_0.png", Texture.class, param);
		manager.load("gfx/exit_1.png", Texture.class, param);
		manager.load("gfx/more_games_0.png", Texture.class, param);
		manager.load("gfx/more_games_1.png", Texture.class, param);
		manager.load("gfx/btnMode3_0.png", Texture.class, param);
		manager.load("gfx/btnMode3_1.png", Texture.class, param);
		manager.load("gfx/btnMode10_0.png", Texture.class, param);
		manager.load("gfx/btnMode10_1.png", Texture.class, param);
		manager.load("gfx/sound_on_0.png", Texture.class, param);
		manager.load("gfx/sound_on_1.png", Texture.class, param);
		manager.load("gfx/sound_off_0.png", Texture.class, param);
		manager.load("gfx/sound_off_1.png", Texture.class, param);
		manager.load("gfx/rus/sign_in_0.png", Texture.class, param);
		manager.load("gfx/rus/sign_in_1.png", Texture.class, param);
		manager.load("gfx/rus/sign_out_0.png", Texture.class, param);
		manager.load("gfx/rus/sign_out_1.png", Texture.class, param);
		manager.load("gfx/achievements_0.png", Texture.class, param);
		manager.load("gfx/achievements_1.png", Texture.class, param);
		manager.load("gfx/rus/quick_game_0.png", Texture.class, param);
		manager.load("gfx/rus/quick_game_1.png", Texture.class, param);
		manager.load("gfx/rus/invite_players_0.png", Texture.class, param);
		manager.load("gfx/rus/invite_players_1.png", Texture.class, param);
		manager.load("gfx/rus/invitations_0.png", Texture.class, param);
		manager.load("gfx/rus/invitations_1.png", Texture.class, param);
		manager.load("gfx/rus/google_popup_text.png", Texture.class, param);
		manager.load("gfx/labelFon.png", Texture.class, param);

		manager.load("gfx/PauseBumaga.png", Texture.class, param);
		manager.load("gfx/rus/RateText.png", Texture.class, param);
		manager.load("gfx/rus/Cancel.png", Texture.class, param);
		manager.load("gfx/rus/CancelDown.png", Texture.class, param);
		manager.load("gfx/rus/Rate.png", Texture.class, param);
		manager.load("gfx/rus/RateDown.png", Texture.class, param);
	}

	/**
	 * Third stage. Call it only after the manager has finished, meaning finishLoading has returned
	 * or update has returned true, because every get in the chosen branch throws on an asset that
	 * is still pending.
	 */
	public void loadCompleted() {
		if (language==0) loadCompletedEng();
		else loadCompletedRus();
	}

	/**
	 * Fills the strings first, then the ads regions, then the textures. The steps do not depend on
	 * each other, but every get needs the manager to have finished loading what loadTexturesEng
	 * queued. Calling it after a Russian queue would throw on the English-only paths that were
	 * never loaded.
	 */
	public void loadCompletedEng() {
		// локализованные строки
		SERVER_CONNECTION = SERVER_CONNECTION_ENG;
		SEARCH_OPPONENT = SEARCH_OPPONENT_ENG;
		INTERNET_CONNECTION = INTERNET_CONNECTION_ENG;
		CONNECTION_ERROR = CONNECTION_ERROR_ENG;

		NEW_OPPONENT_1 = NEW_OPPONENT_1_ENG;
		NEW_OPPONENT_2 = NEW_OPPONENT_2_ENG;

		YOUR_NICKNAME = YOUR_NICKNAME_ENG;
		MODE_ERROR = MODE_ERROR_ENG;
		STR_WAIT = STR_WAIT_ENG;
		WAIT = WAIT_ENG;
		GAME_ERROR = GAME_ERROR_ENG;
		OPPONENT_LEFT = OPPONENT_LEFT_ENG;
		HAS_INVITED = HAS_INVITED_ENG;


		// достаем все что нужно из атласа для рекламы
		tBtnCrossAds = createAtlasRegions(PATH_ADS, "BtnCross");
		tNumberAds = createAtlasRegions(PATH_ADS, "Number");
		tPlateAdsB = createAtlasRegion(PATH_ADS, "PlateAds_B");
		tPlateAdsL = createAtlasRegion(PATH_ADS, "PlateAds_L");


		// текстуры берутся напрямую как Texture, без TextureAtlas
		texLeafPaper = manager.get("gfx/leaf/leaf_paper.png", Texture.class);
		texLeafShadow = manager.get("gfx/leaf/leaf_shadow.png", Texture.class);
		texBumaga = manager.get("gfx/bumaga.jpg", Texture.class);
		texTictactoe = manager.get("gfx/TicTacToe.png", Texture.class);
		// Field names do not always follow file names: textureBg_2 takes fon_game.png and
		// textureBg_3 takes fon_mode.png.
		textureBg_1 = manager.get("gfx/fon_1.png", Texture.class);
		textureBg_2 = manager.get("gfx/fon_game.png", Texture.class);
		textureBg_3 = manager.get("gfx/fon_mode.png", Texture.class);
		texStart_0 = manager.get("gfx/start_0.png", Texture.class);
		texStart_1 = manager.get("gfx/start_1.png", Texture.class);
		buttonAndroid_0 = manager.get("gfx/android_0.png", Texture.class);
		buttonAndroid_1 = manager.get("gfx/android_1.png", Texture.class);
		buttonP1VsP2_0 = manager.get("gfx/P1vsP2_0.png", Texture.class);
		buttonP1VsP2_1 = manager.get("gfx/P1vsP2_1.png", Texture.class);
		buttonBluetooth_0 = manager.get("gfx/bluetooth_0.png", Texture.class);
		buttonBluetooth_1 = manager.get("gfx/bluetooth_1.png", Texture.class);
		buttonOnline_0 = manager.get("gfx/online_0.png", Texture.class);
		buttonOnline_1 = manager.get("gfx/online_1.png", Texture.class);
		texNickName = manager.get("gfx/nickname.png", Texture.class);
		texCursor = manager.get("gfx/cursor.png", Texture.class);
		buttonEasy_0 = manager.get("gfx/easy_0.png", Texture.class);
		buttonEasy_1 = manager.get("gfx/easy_1.png", Texture.class);
		buttonNormal_0 = manager.get("gfx/normal_0.png", Texture.class);
		buttonNormal_1 = manager.get("gfx/normal_1.png", Texture.class);
		buttonHard_0 = manager.get("gfx/hard_0.png", Texture.class);
		buttonHard_1 = manager.get("gfx/hard_1.png", Texture.class);
		buttonIFind_0 = manager.get("gfx/ifind_0.png", Texture.class);
		buttonIFind_1 = manager.get("gfx/ifind_1.png", Texture.class);
		buttonFindMe_0 = manager.get("gfx/findme_0.png", Texture.class);
		buttonFindMe_1 = manager.get("gfx/findme_1.png", Texture.class);
		texField10x10 = manager.get("gfx/field10x10.jpg", Texture.class);
		texRedLine = manager.get("gfx/red_line.png", Texture.class);
		texExit_0 = manager.get("gfx/exit_0.png", Texture.class);
		texExit_1 = manager.get("gfx/exit_1.png", Texture.class);
 		texMoreGames_0 = manager.get("gfx/more_games_0.png", Texture.class);
		texMoreGames_1 = manager.get("gfx/more_games_1.png", Texture.class);
		btnMode3_0 = manager.get("gfx/btnMode3_0.png", Texture.class);
		btnMode3_1 = manager.get("gfx/btnMode3_1.png", Texture.class);
		btnMode10_0 = manager.get("gfx/btnMode10_0.png", Texture.class);
		btnMode10_1 = manager.get("gfx/btnMode10_1.png", Texture.class);
		texSoundOn_0 = manager.get("gfx/sound_on_0.png", Texture.class);
		texSoundOn_1 = manager.get("gfx/sound_on_1.png", Texture.class);
		texSoundOff_0 = manager.get("gfx/sound_off_0.png", Texture.class);
		texSoundOff_1 = manager.get("gfx/sound_off_1.png", Texture.class);
		texSignIn_0 = manager.get("gfx/sign_in_0.png", Texture.class);
		texSignIn_1 = manager.get("gfx/sign_in_1.png", Texture.class);
		texSignOut_0 = manager.get("gfx/sign_out_0.png", Texture.class);
		texSignOut_1 = manager.get("gfx/sign_out_1.png", Texture.class);
		texAchievements_0 = manager.get("gfx/achievements_0.png", Texture.class);
		texAchievements_1 = manager.get("gfx/achievements_1.png", Texture.class);
		texQuickGame_0 = manager.get("gfx/quick_game_0.png", Texture.class);
		texQuickGame_1 = manager.get("gfx/quick_game_1.png", Texture.class);
		texInvitePlayers_0 = manager.get("gfx/invite_players_0.png", Texture.class);
		texInvitePlayers_1 = manager.get("gfx/invite_players_1.png", Texture.class);
		texInvitations_0 = manager.get("gfx/invitations_0.png", Texture.class);
		texInvitations_1 = manager.get("gfx/invitations_1.png", Texture.class);
		texGooglePopup = manager.get("gfx/google_popup_text.png", Texture.class);
		texLabelFon = manager.get("gfx/labelFon.png", Texture.class);

		// atlas0 holds atlas_o.png: the file name has the letter o and the field name has a zero.
		// All four of these files are loaded as plain Textures.
		atlas0 = manager.get("gfx/atlas_o.png", Texture.class);
		atlasX = manager.get("gfx/atlas_x.png", Texture.class);
		atlas0_low = manager.get("gfx/atlas_o_low.png", Texture.class);
		atlasX_low = manager.get("gfx/atlas_x_low.png", Texture.class);
		androidRight = manager.get("gfx/android_right.png", Texture.class);
		androidLeft = manager.get("gfx/android_left.png", Texture.class);
		androidDown = manager.get("gfx/android_down.png", Texture.class);
		androidDance = manager.get("gfx/android_dance.png", Texture.class);
		atlasNumber = manager.get("gfx/numbers.png", Texture.class);
		x_score = manager.get("gfx/xscore.png", Texture.class);
		i_score = manager.get("gfx/iscore.png", Texture.class);
		p1_score = manager.get("gfx/p_1_score.png", Texture.class);
		p2_score = manager.get("gfx/p_2_score.png", Texture.class);

		// pop-up Rate
		texturePopupRate = manager.get("gfx/PauseBumaga.png", Texture.class);
		texturePopupRateText = manager.get("gfx/RateText.png", Texture.class);
		textureCancelBtn = manager.get("gfx/Cancel.png", Texture.class);
		textureCancelBtnDown = manager.get("gfx/CancelDown.png", Texture.class);
		textureRateBtn = manager.get("gfx/Rate.png", Texture.class);
		textureRateBtnDown = manager.get("gfx/RateDown.png", Texture.class);
	}

	/**
	 * Same order and fields as loadCompletedEng. Only the Russian strings and the gfx/rus/ paths
	 * differ, and each of those paths must equal one queued by loadTexturesRus.
	 */
	public void loadCompletedRus() {
		// локализованные строки
		SERVER_CONNECTION = SERVER_CONNECTION_RUS;
		SEARCH_OPPONENT = SEARCH_OPPONENT_RUS;
		INTERNET_CONNECTION = INTERNET_CONNECTION_RUS;
		CONNECTION_ERROR = CONNECTION_ERROR_RUS;

		NEW_OPPONENT_1 = NEW_OPPONENT_1_RUS;
		NEW_OPPONENT_2 = NEW_OPPONENT_2_RUS;

		YOUR_NICKNAME = YOUR_NICKNAME_RUS;
		MODE_ERROR = MODE_ERROR_RUS;
		STR_WAIT = STR_WAIT_RUS;
		WAIT = WAIT_RUS;
		GAME_ERROR = GAME_ERROR_RUS;
		OPPONENT_LEFT = OPPONENT_LEFT_RUS;
		HAS_INVITED = HAS_INVITED_RUS;


		// достаем все что нужно из атласа для рекламы
		tBtnCrossAds = createAtlasRegions(PATH_ADS, "BtnCross");
		tNumberAds = createAtlasRegions(PATH_ADS, "Number");
		tPlateAdsB = createAtlasRegion(PATH_ADS, "PlateAds_B");
		tPlateAdsL = createAtlasRegion(PATH_ADS, "PlateAds_L");


		// текстуры берутся напрямую как Texture, без TextureAtlas
		texLeafPaper = manager.get("gfx/leaf/leaf_paper.png", Texture.class);
		texLeafShadow = manager.get("gfx/leaf/leaf_shadow.png", Texture.class);
		texBumaga = manager.get("gfx/bumaga.jpg", Texture.class);
		texTictactoe = manager.get("gfx/rus/TicTacToe.png", Texture.class);
		textureBg_1 = manager.get("gfx/fon_1.png", Texture.class);
		textureBg_2 = manager.get("gfx/fon_game.png", Texture.class);
		textureBg_3 = manager.get("gfx/fon_mode.png", Texture.class);
		texStart_0 = manager.get("gfx/rus/start_0.png", Texture.class);
		texStart_1 = manager.get("gfx/rus/start_1.png", Texture.class);
		buttonAndroid_0 = manager.get("gfx/rus/android_0.png", Texture.class);
		buttonAndroid_1 = manager.get("gfx/rus/android_1.png", Texture.class);
		buttonP1VsP2_0 = manager.get("gfx/rus/P1vsP2_0.png", Texture.class);
		buttonP1VsP2_1 = manager.get("gfx/rus/P1vsP2_1.png", Texture.class);
		buttonBluetooth_0 = manager.get("gfx/rus/bluetooth_0.png", Texture.class);
		buttonBluetooth_1 = manager.get("gfx/rus/bluetooth_1.png", Texture.class);
		buttonOnline_0 = manager.get("gfx/rus/online_0.png", Texture.class);
		buttonOnline_1 = manager.get("gfx/rus/online_1.png", Texture.class);
		texNickName = manager.get("gfx/rus/nickname.png", Texture.class);
		texCursor = manager.get("gfx/cursor.png", Texture.class);
		buttonEasy_0 = manager.get("gfx/rus/easy_0.png", Texture.class);
		buttonEasy_1 = manager.get("gfx/rus/easy_1.png", Texture.class);
		buttonNormal_0 = manager.get("gfx/rus/normal_0.png", Texture.class);
		buttonNormal_1 = manager.get("gfx/rus/normal_1.png", Texture.class);
		buttonHard_0 = manager.get("gfx/rus/hard_0.png", Texture.class);
		buttonHard_1 = manager.get("gfx/rus/hard_1.png", Texture.class);
		buttonIFind_0 = manager.get("gfx/rus/ifind_0.png", Texture.class);
		buttonIFind_1 = manager.get("gfx/rus/ifind_1.png", Texture.class);
		buttonFindMe_0 = manager.get("gfx/rus/findme_0.png", Texture.class);
		buttonFindMe_1 = manager.get("gfx/rus/findme_1.png", Texture.class);
		texField10x10 = manager.get("gfx/field10x10.jpg", Texture.class);
		texRedLine = manager.get("gfx/red_line.png", Texture.class);
		texExit_0 = manager.get("gfx/exit_0.png", Texture.class);
		texExit_1 = manager.get("gfx/exit_1.png", Texture.class);
		texMoreGames_0 = manager.get("gfx/more_games_0.png", Texture.class);
		texMoreGames_1 = manager.get("gfx/more_games_1.png", Texture.class);
		btnMode3_0 = manager.get("gfx/btnMode3_0.png", Texture.class);
		btnMode3_1 = manager.get("gfx/btnMode3_1.png", Texture.class);
		btnMode10_0 = manager.get("gfx/btnMode10_0.png", Texture.class);
		btnMode10_1 = manager.get("gfx/btnMode10_1.png", Texture.class);
		texSoundOn_0 = manager.get("gfx/sound_on_0.png", Texture.class);
		texSoundOn_1 = manager.get("gfx/sound_on_1.png", Texture.class);
		texSoundOff_0 = manager.get("gfx/sound_off_0.png", Texture.class);
		texSoundOff_1 = manager.get("gfx/sound_off_1.png", Texture.class);
		texSignIn_0 = manager.get("gfx/rus/sign_in_0.png", Texture.class);
		texSignIn_1 = manager.get("gfx/rus/sign_in_1.png", Texture.class);
		texSignOut_0 = manager.get("gfx/rus/sign_out_0.png", Texture.class);
		texSignOut_1 = manager.get("gfx/rus/sign_out_1.png", Texture.class);
		texAchievements_0 = manager.get("gfx/achievements_0.png", Texture.class);
		texAchievements_1 = manager.get("gfx/achievements_1.png", Texture.class);
		texQuickGame_0 = manager.get("gfx/rus/quick_game_0.png", Texture.class);
		texQuickGame_1 = manager.get("gfx/rus/quick_game_1.png", Texture.class);
		texInvitePlayers_0 = manager.get("gfx/rus/invite_players_0.png", Texture.class);
		texInvitePlayers_1 = manager.get("gfx/rus/invite_players_1.png", Texture.class);
		texInvitations_0 = manager.get("gfx/rus/invitations_0.png", Texture.class);
		texInvitations_1 = manager.get("gfx/rus/invitations_1.png", Texture.class);
		texGooglePopup = manager.get("gfx/rus/google_popup_text.png", Texture.class);
		texLabelFon = manager.get("gfx/labelFon.png", Texture.class);

		atlas0 = manager.get("gfx/atlas_o.png", Texture.class);
		atlasX = manager.get("gfx/atlas_x.png", Texture.class);
		atlas0_low = manager.get("gfx/atlas_o_low.png", Texture.class);
		atlasX_low = manager.get("gfx/atlas_x_low.png", Texture.class);
		androidRight = manager.get("gfx/android_right.png", Texture.class);
		androidLeft = manager.get("gfx/android_left.png", Texture.class);
		androidDown = manager.get("gfx/android_down.png", Texture.class);
		androidDance = manager.get("gfx/android_dance.png", Texture.class);
		atlasNumber = manager.get("gfx/numbers.png", Texture.class);
		x_score = manager.get("gfx/xscore.png", Texture.class);
		i_score = manager.get("gfx/rus/iscore.png", Texture.class);
		p1_score = manager.get("gfx/rus/p_1_score.png", Texture.class);
		p2_score = manager.get("gfx/rus/p_2_score.png", Texture.class);

		// pop-up Rate
		texturePopupRate = manager.get("gfx/PauseBumaga.png", Texture.class);
		texturePopupRateText = manager.get("gfx/rus/RateText.png", Texture.class);
		textureCancelBtn = manager.get("gfx/rus/Cancel.png", Texture.class);
		textureCancelBtnDown = manager.get("gfx/rus/CancelDown.png", Texture.class);
		textureRateBtn = manager.get("gfx/rus/Rate.png", Texture.class);
		textureRateBtnDown = manager.get("gfx/rus/RateDown.png", Texture.class);
	}

	/**
	 * Exposes the manager so callers can drive loading with update or finishLoading and check
	 * progress between the queue stage and loadCompleted. The get calls here read from this same
	 * object.
	 */
	public AssetManager getManager() {
		return manager;
	}

	/**
	 * Returns the shared object itself. A caller that changes its filters or mipmap flag therefore
	 * changes every texture queued with it afterwards, including the ones this class queues.
	 */
	public TextureLoader.TextureParameter getTextureParameter() {
		return param;
	}

	/**
	 * Returns 0 for English or 1 for Russian, whichever queue method ran last. It returns 0 if
	 * neither has run yet.
	 */
	public int getLanguage() {
		return language;
	}
}
