/*
 * Runs one online tic-tac-toe match on a 3x3 board between the local player and a remote opponent.
 * Local taps arrive through touchUp, are mapped to a cell by containsField and sent to the
 * opponent as the cell index. The opponent's indices come back through the multiplayer listener's
 * readMessage into setPoint. Both paths share Field, item, step and gameOver: step says whose turn
 * it is, item says which mark goes next, and gameOver blocks further taps until restart clears the
 * board.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IWaitForSeconds;
import com.jalnoza.tictactoe.Numeric;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.SoundMaster;
import com.jalnoza.tictactoe.TimeGame;
import com.jalnoza.tictactoe.data.MultiplayerData;
import com.jalnoza.tictactoe.interfaces.IMessageListener;
import com.jalnoza.tictactoe.interfaces.IMultiplayerEvent;
import com.jalnoza.tictactoe.managers.MessageManager;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class OnlineGameScene extends Scene implements InputProcessor{
	
	private Color color;
	
	private TicTac m0, mX;
	private MessageManager mManager;
	private int myScore=0, plScore=0;// мои очки и очки противника
	private final int N=3; // кол-во полей
	/**
	 * Mark placed by the next move: 0 adds an X piece, 1 adds a 0 piece. It alternates after every
	 * move and restart sets it back to 0.
	 */
	private int item =0;

	/**
	 * step is true while the local player is on turn: touchUp accepts taps only then, and setPoint
	 * accepts opponent moves only when it is false. exit makes leaving the scene happen once.
	 */
	private boolean step=false,gameOver=false,exit=false;
	private float oldAlpha=1;

	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SoundMaster soundMaster;

	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;

	private Label textLi, textLp;
	private Numeric mScore, pScore;
	private ArrayList<TicTac> arrX0;

	/**
	 * Board indexed [column][row]; -1 marks an empty cell, otherwise it holds the item value of
	 * the mark there. A cell index i maps to column i%N and row i/N.
	 */
	private int[][] Field;

	public OnlineGameScene(GameRenderer scene) {
		super(scene);

		gr=scene;
		res=gr.getResources();
		data=gr.getData();
		soundMaster=gr.getSoundMaster();

		// создаем спрайтбатч и даем ему матрицу камеры
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		// обработка нажатий
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key routes it to keyDown instead of letting the system handle it.
		Gdx.input.setCatchBackKey(true);

		// надписи с никами
		Label.LabelStyle style = new Label.LabelStyle(gr.getFont(1), new Color(0.004f,0.0275f,0.619f,1f));
		textLi=new Label(Data.NICKNAME, style);textLi.setPosition(7, 550); textLi.setAlignment(Align.left);
		textLp=new Label(Data.OPPONENT_NAME, style);textLp.setPosition(7, 477); textLp.setAlignment(Align.left);

		// счет
		mScore=new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		pScore=new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		myScore=0;
		plScore=0;
		mScore.setNumber(myScore,30,511,1,Numeric.AnchorMode.LEFT);
		pScore.setNumber(plScore,30,439,1,Numeric.AnchorMode.LEFT);

		// массив, в котором хранятся фишки
		arrX0= new ArrayList<TicTac>();
		// Field- массив, в котором хранятся все точки которые нажимали
		Field= new int[N][N];
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				Field[i][j] = -1; // заполняем весь масив -1
			}
		}
		item=0;

		// посылаем актион резолверу информацию о том какой сейчас экран
		gr.actionResolver.setAnalyticsScreen("ONLINE "+N+"x"+N);
		// создаем менеджер сообщений и слушатель мультиплеера
		createMultiplayerManager(gr);

	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void present(float deltaTime) {
		update(deltaTime);

		batch.begin();
		batch.draw(res.texBumaga, 0, 0);
		batch.draw(res.textureBg_2, 0, 0);

		for (int i = 0; i < arrX0.size(); i++) {
			arrX0.get(i).present(batch, deltaTime);
		}

		// When step is true the local side is on turn, so the opponent's nickname and score are
		// drawn at 0.3 alpha; the else branch mirrors this for the local side.
		if(step){
			textLp.draw(batch, 0.3f);
			// The batch color is changed only for the dimmed Numeric and restored from oldAlpha
			// right after, so the later draws are not dimmed.
			color=batch.getColor();
			oldAlpha=color.a;
			color.a=0.3f;
			batch.setColor(color);
			pScore.present(batch,deltaTime);
			color.a=oldAlpha;
			batch.setColor(color);
			textLi.draw(batch, 1f);
			mScore.present(batch,deltaTime);
		}
		else{
			textLi.draw(batch, 0.3f);
			color=batch.getColor();
			oldAlpha=color.a;
			color.a=0.3f;
			batch.setColor(color);
			mScore.present(batch,deltaTime);
			color.a=oldAlpha;
			batch.setColor(color);
			textLp.draw(batch, 1f);
			pScore.present(batch, deltaTime);
		}
		batch.end();
	}

	/**
	 * Clears the board and pieces for a new round but leaves step and both scores as they are, so
	 * turn order carries on from the last move.
	 */
	public void restart(){
		gameOver=false;
		arrX0.clear();
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < N; j++) {
				Field[i][j] = -1;
			}
		}
		item=0;

	}

	/**
	 * Returns the cell indices of a full line held by value, or null if there is none. Pass i
	 * checks column i and row i together, then the two diagonals are checked. For example, with
	 * column 1 full, Field[1][u] matches for u=0,1,2 and returns 1, 4, 7.
	 */
	public ArrayList<Integer> checkIsWin(int value){
		int i,u;
		ArrayList<Integer> arr1 = new ArrayList<Integer>();
		ArrayList<Integer> arr2 = new ArrayList<Integer>();

		for(i=0;i<N;i++){
			arr1.clear();
			arr2.clear();
			for(u=0;u<N;u++){
				if(Field[i][u]==value){
					arr1.add((u)*N+(i));
				}
				if(Field[u][i]==value){
					arr2.add((i)*N+(u));
				}
			}
			if(arr1.size()==N) {
				return arr1;
			}
			else if(arr2.size()==N){
				arr1 = arr2;
				return arr1;
			}
		}
		arr1.clear();
		arr2.clear();
		for(u=0;u<N;u++){
			if(Field[u][u]==value){
				arr1.add(u*N+u);
			}
			if(Field[u][(N-1)-u]==value){
				arr2.add(u*N+(N-1)-u);
			}
		}
		if(arr1.size()==N){
			return arr1;
		}
		else if(arr2.size()==N){
			arr1=arr2;
			return arr1;
		}
		return null;
	}

	/**
	 * Maps a virtual-space point to a cell index, or -1 outside the board rectangle. For x=300,
	 * y=500: u=90/197=0, v=2-450/167=2-2=0, so i=0. At the edges x=800 gives u=2 and y=50 gives
	 * v=2, so results stay within 0..8.
	 */
	public int containsField(int x,int y){
		int u,v,i;
		if(x>=210&&x<=800&&y>=50&&y<=550){
			u =((x-210)/197);
			v =(N-1)-((y-50)/167);
			i = v*N+u;
		}
		else {
			i=-1;
		}
		return i;
	}

	/**
	 * Applies a move received from the opponent. It is ignored when the index is out of range,
	 * when it is the local turn, or when the cell is taken; otherwise it hands the turn back by
	 * setting step.
	 */
	public void setPoint(int i){
		int u, v;
		if(i<0||i>=N*N||step) {
			return;
		}
		u = i%N;
		v = i/N;
		if(Field[u][v]==-1){
			soundMaster.playSound(4);
			Field[u][v]=item;
			if(item==0) {
				mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
				arrX0.add(mX);
			}
			else{
				m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
				arrX0.add(m0);
			}
			item=(item+1)%2;
			step=true;

			// Only the player who just moved can complete a line, so either result credits the
			// opponent's score.
			ArrayList<Integer> lineX = checkIsWin(0);
			ArrayList<Integer> line0 = checkIsWin(1);
			if(lineX!=null){
				gameOver=true;

				soundMaster.playSound(3);
				plScore++;
				pScore.setNumber(plScore,30,439,1,Numeric.AnchorMode.LEFT);

				// Each piece on the winning line gets an alpha animation whose end callback
				// restarts the round. The first restart clears gameOver, so the other callbacks
				// then do nothing.
				for(int e=0;e<lineX.size();e++){
					for(int d = 0; d < arrX0.size(); d++){
						if(arrX0.get(d).getPosition() == lineX.get(e))
							arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
								@Override
								public void OnEndAnimation() {
									if (gameOver)
										restart();
								}
							});
					}
				}
				return;
			}
			else if(line0!=null){
				gameOver=true;

				soundMaster.playSound(3);
				plScore++;
				pScore.setNumber(plScore,30,439,1,Numeric.AnchorMode.LEFT);

				for(int e=0;e<line0.size();e++){
					for(int d = 0; d < arrX0.size(); d++){
						if(arrX0.get(d).getPosition() == line0.get(e))
							arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
								@Override
								public void OnEndAnimation() {
									if (gameOver)
										restart();
								}
							});
					}
				}
			}
			else if(arrX0.size()>=N*N){
				TimeGame.setWait(1.5f, new IWaitForSeconds() {
					@Override
					public void OnEndWait() {
						if(!gameOver)
							restart();
					}
				});
			}
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Leaves the online game and resets the shared multiplayer data before releasing the
		// batch.
		mManager=null;
		gr.googleResolver.leaveGame();
		MultiplayerData.resetMultiplayerData();
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// The exit flag keeps repeated back presses from switching scenes twice; setting gameOver
		// stops further taps from being accepted.
		if(keycode==Keys.BACK&&!exit){
			exit=true;
			gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);
			gameOver=true;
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
		int touthX, touthY;
		int i;
		int u, v;
		// Converts the touch from screen pixels to the virtual coordinate space: the viewport
		// offset is removed, the value is scaled by virtual size over viewport size, and y is
		// flipped because screen y grows downward.
		touthX = (screenX-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW;
		touthY = GameRenderer.WIN_HEIGHT_CONST-(screenY-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH;

		i = containsField(touthX,touthY);
		// When i is -1, u and v are meaningless, but the i>-1 test below comes first and stops
		// before Field is read.
		u = i%N;
		v = i/N;

		if(i>-1&&Field[u][v]==-1&&step==true&&!gameOver){
			soundMaster.playSound(4);
			Field[u][v]=item;
			if(item==0){
				mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
				arrX0.add(mX);
			}
			else{
				m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
				arrX0.add(m0);
			}
			item=(item+1)%2;
			step=false;

			ArrayList<Integer> lineX = checkIsWin(0);
			ArrayList<Integer> line0 = checkIsWin(1);

			// The index is sent before the outcome is handled, so the opponent replays the same
			// move through setPoint and reaches the same result.
			mManager.sendMessage(""+i);

			if(lineX!=null){
				gameOver=true;

				soundMaster.playSound(2);
				myScore++;

				// The win counter is capped so the increment cannot overflow; a second achievement
				// unlocks once it exceeds 100.
				if (data.V_O_3< 1000000000) data.V_O_3++;
				gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDA");
				if (data.V_O_3> 100) gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDg");

				mScore.setNumber(myScore,30,511,1, Numeric.AnchorMode.LEFT);

				for(int e=0;e<lineX.size();e++){
					for(int d = 0; d < arrX0.size(); d++){
						if(arrX0.get(d).getPosition() == lineX.get(e))
							arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
								@Override
								public void OnEndAnimation() {
									if (gameOver)
										restart();
								}
							});
					}
				}
				return false;
			}
			else if(line0!=null){
				gameOver=true;

				soundMaster.playSound(2);
				myScore++;

				if (data.V_O_3< 1000000000) data.V_O_3++;
				gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDA");
				if (data.V_O_3> 100) gr.googleResolver.unlockAchievement("CgkInLzzoM8MEAIQDg");

				mScore.setNumber(myScore,30,511,1,Numeric.AnchorMode.LEFT);

				for(int e=0;e<line0.size();e++){
					for(int d = 0; d < arrX0.size(); d++){
						if(arrX0.get(d).getPosition() == line0.get(e))
							arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
								@Override
								public void OnEndAnimation() {
									if (gameOver)
										restart();
								}
							});
					}
				}
			}
			else if(arrX0.size()>=N*N){
				TimeGame.setWait(1.5f, new IWaitForSeconds() {
					@Override
					public void OnEndWait() {
						if(!gameOver)
							restart();
					}
				});
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	@Override
	public void restoreCompleted() {
		// If the network is gone after a restore, the match is ended and the online mode scene is
		// shown.
		if(!gr.actionResolver.getNetworkState()) {
			gameOver=true;
			gr.actionResolver.removeProgressDialog();
			gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);
		}
	}

	public void createMultiplayerManager(GameRenderer gManager){
		mManager = new MessageManager(gr, MessageManager.MultiMode.ONLINE, new IMessageListener() {
			@Override
			public void startGame() {
				gr.actionResolver.removeProgressDialog();
				// M_INDEX 0 gives the local player the first move; any other value leaves the
				// first move to the opponent.
				if(MultiplayerData.M_INDEX==0){
					step=true;
					gr.actionResolver.showToast(Data.OPPONENT_NAME+Resources.NEW_OPPONENT_1);
				}
				else{
					step=false;
					gr.actionResolver.showToast(Data.OPPONENT_NAME+Resources.NEW_OPPONENT_2);
				}
			}
		});

		gr.getGoogleManager().setMultiplayerListener(new IMultiplayerEvent() {

			@Override
			public void inGame(int inGame) {
				mManager.inGame(inGame);
			}

			@Override
			public void playerData(String nickName) {
				// The nickname is stored globally and pushed into the label already built in the
				// constructor.
				Data.OPPONENT_NAME=nickName;
				textLp.setText(Data.OPPONENT_NAME);
			}

			@Override
			public void readMessage(String message) {
				// Messages that are not integers are dropped; a parsed index still passes through
				// the range and turn checks in setPoint.
				int point;
				try {
					point = Integer.parseInt(message);
				} catch (NumberFormatException e) {
					return;
				}
				setPoint(point);
			}

			@Override
			public void peerLeft(int player) {
				// Shares the exit flag with keyDown, so an opponent leaving after a local back
				// press does not switch scenes again.
				if(!exit){
					exit=true;
					gameOver=true;
					gr.actionResolver.showToast(Resources.OPPONENT_LEFT);
					gr.setStartLeaf(GameRenderer.SceneName.ONLINE_MODE,0);
				}
			}
		});

	}

	@Override
	public void create() {
		// Announces the local nickname and in-game state to the opponent. It needs mManager, which
		// the constructor has already created.
		gr.setEndLeaf(null);
		mManager.sendNickName();
		mManager.sendInGame();

		gr.actionResolver.sendAnalyticsEvent("OnlineGameMode", ""+N+"x"+N,"",1L);
	}
}
