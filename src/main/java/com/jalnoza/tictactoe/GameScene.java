/*
 * Networked two-player tic-tac-toe scene: a local tap is mapped to a board cell in touchUp,
 * marked, and sent over Bluetooth as that cell index, while incoming messages go through read into
 * setPoint, which marks the opponent's move. The shared Field grid, item (whose mark is placed
 * next) and step (whether the local player may move) link the two paths, with a local move
 * clearing step and a remote move setting it. After every move both marks are checked with
 * checkIsWin; a line fades its pieces and restarts the board when the fade ends, and a full board
 * without a line restarts after a wait. present calls update each frame, which counts the exit
 * timer and switches scene once it passes 0.55 seconds.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.interfaces.IBluetoothEvent;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;

public class GameScene extends Scene implements InputProcessor{

	private TicTac tacO;
	private TicTac tacX;
	
	private int myScore=0;
	private int plScore=0;
	
	private final int N = 3;//кол-во в ряд
	private int item=0;//чей ход, 0-'x' 1-'0'
	/**
	 * Cleared by a local move and set by a remote one, so touchUp only accepts taps between the
	 * opponent's moves.
	 */
	private boolean step=true;
	private boolean gameOver=false;
	
	boolean _timerStartScene=true;//ждем 
	float TimerStartScene=0;
	
	boolean _timerPerehod=false;//пеерехода на меню
	float TimerPerehod=0;
	int newScene=1;
	
	private GameRenderer gr;
	private Resources res;
	private SoundMaster soundMaster;
	private SpriteBatch batch;
	
	InputMultiplexer inputMultiplexer;
	private TextureRegion fonBumaga;
	private TextureRegion fonGame;
	private TextureRegion xS;
	private TextureRegion iS;
	private TextureRegion pS;

	
	private Numeric mScore;//мой
	private Numeric pScore;//соперника
	
	/**
	 * Every placed piece, both X and O, in placement order; its size is the count of filled cells
	 * and is used as the draw test.
	 */
	private ArrayList<TicTac>  arrX0;
	
	/**
	 * Indexed [column][row] with -1 for empty, 0 for X and 1 for O; a cell index i maps to column
	 * i%N and row i/N.
	 */
	private int[][]Field;

	public GameScene(com.jalnoza.tictactoe.GameRenderer gameRenderer){
		super(gameRenderer);
		gr = gameRenderer;
		res=gr.getResources();	
		soundMaster = gr.getSoundMaster();
		batch = new SpriteBatch();
		//добавляем обзервер
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		// Routing input through the multiplexer lets getMultiplexer hand out the same object, with
		// this scene as its only processor.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key delivers it to keyDown as an exit request instead of letting the
		// platform close the app.
		Gdx.input.setCatchBackKey(true);
		
		fonBumaga = new TextureRegion(res.texBumaga, 0,0,res.texBumaga.getWidth(), res.texBumaga.getHeight());
		fonGame = new TextureRegion(res.textureBg_2, 0,0,res.textureBg_2.getWidth(), res.textureBg_2.getHeight());
		xS=new TextureRegion(res.x_score, 0,0,res.x_score.getWidth(), res.x_score.getHeight());
		iS=new TextureRegion(res.i_score, 0,0,res.i_score.getWidth(), res.i_score.getHeight());
		pS=new TextureRegion(res.p2_score, 0,0,res.p2_score.getWidth(), res.p2_score.getHeight());
		
		mScore=new Numeric( res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		pScore=new Numeric( res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
		//добавим св-ва числам 
		myScore=0;
		plScore=0;
		mScore.setNumber(myScore, 81, 540, 1, Numeric.AnchorMode.LEFT);
		pScore.setNumber(plScore, 81, 495, 1, Numeric.AnchorMode.LEFT);
		
		arrX0 = new ArrayList<TicTac>();
		//добавим поле
		Field = new int[GameScene.this.N][GameScene.this.N];
		for(int i=0;i<N;i++)
			for(int j=0;j<N;j++)
				Field[i][j] = -1; // Пустое поле из -1
		item = 0;
		// Every message from the opponent is passed as text to read, which turns it into a move or
		// an exit signal.
		gr.mBluetoothManager.setBluetoothListener(new IBluetoothEvent() {
			@Override
			public void readMessage(String msg) {
				read(msg);
			}
		});		
	}	

	@Override
	public void update(float deltaTime) {
		
		if (_timerPerehod) TimerPerehod+=deltaTime;
		if (_timerStartScene) TimerStartScene+=deltaTime;
			
		// The scene is switched only once 0.55 seconds have been counted after the exit request,
		// whether it came from the back key or message 99.
		if (_timerPerehod && TimerPerehod>0.55) {//переходим на новую сцену
			setScene(newScene);
		}		
	}

	@Override
	public void present(float deltaTime) {
		this.update(deltaTime);
		batch.setProjectionMatrix(gr.getCamera().combined);
		batch.begin();
		
		// Later draws cover earlier ones, so the two backgrounds go first and the score labels
		// last.
		batch.draw(fonBumaga, 0,0);
		batch.draw(fonGame, 0,0);	
		
		for ( int i = 0; i < arrX0.size(); i++ ) {
			(arrX0.get(i)).present(batch, deltaTime);
		}

		mScore.present(batch, deltaTime);
		pScore.present(batch, deltaTime);

		
		batch.draw(xS, 55,547);
		batch.draw(xS, 55,503);
		batch.draw(iS, 20,540);
		batch.draw(pS, 17,497);
		batch.end();	
	}

	public void restart(){
		gameOver = false;
        arrX0.clear();
		for(int i=0;i<N;i++)
			for(int j=0;j<N;j++)
				Field[i][j] = -1; // Пустое поле из -1
		// step is not reset here, so whoever was allowed to move before the restart keeps that
		// right.
		item = 0;
	}
	
	/**
	 * Returns the cell indices of the first complete row, column or diagonal of value, or null
	 * when there is none. Indices use the same column + row*N scheme as setPoint: a full
	 * Field[0][*] yields 0, 3, 6, the main diagonal 0, 4, 8 and the other diagonal 2, 4, 6.
	 */
	public ArrayList<Integer> checkIsWin(int value){
		
		ArrayList<Integer> arr1 = new ArrayList<Integer>();
		ArrayList<Integer> arr2 = new ArrayList<Integer>();
		
		for(int i=0;i<N;i++){
			arr1.clear();
			arr2.clear();
			for(int j=0;j<N;j++){
				if(Field[i][j] == value)
					arr1.add(j*N+i);
				if(Field[j][i] == value)
					arr2.add(i*N+j);
			}
			if(arr1.size() == N) return arr1;
			if(arr2.size() == N) return arr2;
		}
		arr1.clear();
		arr2.clear();
		for(int i=0;i<N;i++){
			if(Field[i][i] == value)
				arr1.add(i*N+i);
			if(Field[i][N-1-i] == value)
				arr2.add(i*N+N-1-i);
		}
		if(arr1.size() == N) return arr1;
		if(arr2.size() == N) return arr2;
		return null;
	}
	
	/**
	 * Converts world coordinates to a cell index, or -1 outside the board rectangle. Example:
	 * x=420, y=300 gives column (210)/197=1 and row 2-(250)/167=1, so index 4; rows count down
	 * from the top because world y grows upward.
	 */
	public int containsField(int x,int y){
		int index=-1;
		if((x>=210 && x<=800) && (y>=50 && y<=550)){	
			int c = (x-210)/197;// столбец
			int r = 2 - (y-50)/167;// строка
			index = r*N +c; //какая ячейка
		}
		return index;
	}
	/**
	 * Applies the opponent's move; out-of-range indices and already filled cells are ignored, so a
	 * repeated message cannot place a second mark.
	 */
	public void setPoint(int index){
		if (index < 0 || index >= N*N) return;
		int c = index%N;
		int r = index/N;
		if (Field[c][r] != -1) return;
		soundMaster.playSound(4);
		Field[c][r] = item;
			//item - x
		if (item==0) {
			tacX = new TicTac(res.atlasX,res.atlasX.getWidth(), res.atlasX.getHeight(),index, 1);
			arrX0.add(tacX);
		} else {
		// 0
			tacO = new TicTac(res.atlas0,res.atlas0.getWidth(), res.atlas0.getHeight(),index, 1);
			arrX0.add(tacO);		
		}
		
		// Giving the turn back to the local player happens before the win check, so step is
		// already true when the board later restarts.
		item = (item+1)%2;
		step = true;
           
		ArrayList<Integer> arrX = this.checkIsWin(0);//выиграл X?
		ArrayList<Integer> arr0 = this.checkIsWin(1);//выиграл 0?
		
		// Any completed line after a remote move counts as the opponent's point, regardless of
		// which mark formed it.
		if(arrX != null){
			gameOver = true;
			soundMaster.playSound(3);
			
			plScore++;
			pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
		
			// Each winning index is matched against every piece's position, and each matching
			// piece fades and restarts the board when its fade ends if the game is still over.
			for (int e = 0; e < arrX.size(); e++) {
                    for(int d = 0; d< arrX0.size(); d++ ) {
                        if (arrX0.get(d).getPosition() == arrX.get(e) ) {
                        	arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
                                public void OnEndAnimation() {
                                    if(gameOver)
                                    	restart();
                                }});
                        }
                    }
            }
			return;
		}
		if(arr0 != null){
			gameOver = true;
			soundMaster.playSound(3);
			plScore++;
			pScore.setNumber(plScore, 80, 495, 1, Numeric.AnchorMode.LEFT);
			for (int e = 0; e < arr0.size(); e++) {
                    for(int d = 0; d< arrX0.size(); d++ ) {
                        if (arrX0.get(d).getPosition() == arr0.get(e) ) {
                        	arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
                                public void OnEndAnimation() {
                                    if(gameOver)
                                    	restart();
                                }});
                        }
                    }
            }
		} else {
			// Reached only when neither mark has a line; with nine pieces placed the board is full
			// and is cleared after 1.5 seconds unless a game over happened meanwhile.
			if (arrX0.size()>=9) {//закончены все клетки
				TimeGame.setWait(1.5f, new IWaitForSeconds() {
                public void OnEndWait() {
                    if(!gameOver)
                    	restart();	
                }});
			}
		}		
	}
	
	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {
		//останавливаем блютуз
		gameOver = true;
		gr.bluetoothResolver.stopBluetooth();
		batch.dispose();
		}
	
	/**
	 * Values 1, 2 and 3 select the menu, a new game and the Bluetooth scene; any other value
	 * passes null to the renderer.
	 */
	public Scene setScene(int scene) {
		Scene newScene = null;
		switch(scene){
		case 1:
			newScene= new MainScene(gr);
			break;
		case 2:
			newScene= new GameScene(gr);
			break;
		case 3:
			newScene= new BluetoothScene(gr);
			break;
		}
		gr.setScene(newScene);
		return newScene;
	}

	public void setItem(int item) {
	}

	/**
	 * Text that is null or not an integer after trimming is dropped; 99 starts the delayed return
	 * to the menu, and any other number is treated as a cell index.
	 */
	public void read(String data) {
		int value;
		try {
			value = Integer.parseInt(data.trim());
		} catch (NumberFormatException e) {
			return;
		} catch (NullPointerException e) {
			return;
		}
		if (value==99) {//сигнал выхода в меню
			_timerPerehod=true; 
			newScene=1;
		} else {
			setPoint(value);
		}	
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Starts the same delayed menu transition as the remote exit message; returning false
		// leaves the event marked as unhandled.
		if(keycode  == Keys.BACK){	
			_timerPerehod=true;	
			newScene=1;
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
		// Maps screen pixels into the fixed world size by removing the viewport offset and
		// scaling, multiplying before dividing to keep integer precision; Y is flipped because
		// screen rows grow downward.
		int touthX=(screenX-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW;
		int touthY=GameRenderer.WIN_HEIGHT_CONST - (screenY-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH;

		int i = containsField(touthX,touthY);//в какое поле попали
		int c = i%N;
		int r = i/N;
		// The i > -1 test must come first: for a miss, i%N is -1 and reading Field would throw.
		if(i >-1 && Field[c][r] == -1 && step && !gameOver){
			//Если там -1 ,то поставим туда X или O
			soundMaster.playSound(4);
			Field[c][r] = item;//item - крестик или нолик! сейчас закинем его в поле
			// The cell index is sent as plain text, which the other device's read passes to its
			// setPoint.
			gr.bluetoothResolver.sendBluetoothMessage(String.valueOf(i));
			if (item==0) {
				tacX = new TicTac(res.atlasX,res.atlasX.getWidth(), res.atlasX.getHeight(),i, 1);
				arrX0.add(tacX);
			} else {
			// 0
				tacO = new TicTac(res.atlas0,res.atlas0.getWidth(), res.atlas0.getHeight(),i, 1);
				arrX0.add(tacO);		
			}
			
			item = (item+1)%2;
			// The local player waits until the opponent's move arrives through setPoint.
			step = false;
           
			ArrayList<Integer> arrX = this.checkIsWin(0);//выиграл X?
			ArrayList<Integer> arr0 = this.checkIsWin(1);//выиграл 0?
			
			// A line completed by the local tap counts as the local player's point, regardless of
			// which mark formed it.
			if(arrX != null){
				gameOver = true;
				soundMaster.playSound(2);
				myScore++;
				mScore.setNumber(myScore, 80, 540, 1, Numeric.AnchorMode.LEFT);
                for (int e = 0; e < arrX.size(); e++) {
                    for(int d = 0; d< arrX0.size(); d++ ) {
                        if (arrX0.get(d).getPosition() == arrX.get(e) ) {
                        	arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
                                public void OnEndAnimation() {
                                    if(gameOver)
                                    	restart();
                                }});
                        }
                    }
                }
				 	
				return false;
			}
			if(arr0 != null){
				gameOver = true;
				soundMaster.playSound(2);
				myScore++;
				mScore.setNumber(myScore, 80, 540, 1, Numeric.AnchorMode.LEFT);
				for (int e = 0; e < arr0.size(); e++) {
                    for(int d = 0; d< arrX0.size(); d++ ) {
                        if (arrX0.get(d).getPosition() == arr0.get(e) ) {
                        	arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener() {
                                public void OnEndAnimation() {
                                    if(gameOver)
                                    	restart();
                                }});
                        }
                    }
                }	

			} else {
				// Same full-board check as in setPoint: only without a winner, and the restart is
				// skipped if a game over happened during the 1.5-second wait.
				if (arrX0.size()>=9) {//закончены все клетки
					TimeGame.setWait(1.5f, new IWaitForSeconds() {
	                public void OnEndWait() {
	                    if(!gameOver)
	                    	restart();	
	                }});
				}
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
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
		return inputMultiplexer;
	}
}
