/*
 * Runs noughts-and-crosses rounds on a three-by-three board between the touch player and a
 * computer opponent, and draws the board, both scores and a droid sprite in present. touchUp
 * places the player's mark and checks for a line. Unless the round ended, it schedules the
 * computer's reply through TimeGame after 1.5 seconds, and mode decides whether stepCompEasy,
 * stepCompMedium or stepCompHard makes it. These methods share Field, the free-cell list nObj, the
 * alternating mark item, the turn flag step and gameOver. A finished round reaches restart after a
 * fade animation or a delay, and Back writes the scores into Data and saves them.
 */
package com.jalnoza.tictactoe.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.IWaitForSeconds;
import com.jalnoza.tictactoe.Numeric;
import com.jalnoza.tictactoe.Resources;
import com.jalnoza.tictactoe.Scene;
import com.jalnoza.tictactoe.SoundMaster;
import com.jalnoza.tictactoe.TimeGame;
import com.jalnoza.tictactoe.objects.DroidSmall;
import com.jalnoza.tictactoe.objects.TicTac;

import java.util.ArrayList;
import java.util.Random;

/**
 * The scene is its own InputProcessor, but only touchUp and keyDown do work. Every handler returns
 * false, so mDroid, the processor added after it, still receives each event.
 */
public class GameSceneComp extends Scene implements InputProcessor {
	/**
	 * Strength of the computer opponent. In restart, HARD can be replaced by NORMAL for single
	 * rounds.
	 */
	public enum GameMode{
		EASY, 		// Легкий
		NORMAL, 	// Средний
		HARD 		// Hard
	}
	/**
	 * Both hold only the most recently created O or X piece; the full set of pieces on the board
	 * is kept in arrX0.
	 */
	private TicTac m0;
	private TicTac mX;

	/**
	 * Scores start from the Data slots of the level chosen on entry. The player's count grows in
	 * touchUp and the computer's in the step methods.
	 */
	private int myScore = 0;
	private int anScore = 0;
	
	private final int N = 3; // Размер поля

	/**
	 * Mark of the next move, 0 for X and 1 for O, which are the same values stored in Field. It
	 * toggles after every move and is reset to 0 in restart, so whichever side opens a round plays
	 * X.
	 */
	private int item = 0;
	/**
	 * State of HARD's move table: 0 to 4 select an opening, 5 answers as the second player, and
	 * the two-digit states cover later moves, ending in the generic state 13. Only stepCompHard
	 * reads it.
	 */
	private int stepComp = 0;

	/**
	 * It is also set back to true after each computer move, and the computer step methods act only
	 * while it is false. Its value after the last move of a round decides who opens the next round
	 * in restart.
	 */
	private boolean step = true; // true - сейчас ходит игрок
	/**
	 * Timed callbacks test it. Delayed computer moves and draw restarts run only while it is
	 * false, while the fade callbacks of a winning line restart only while it is true.
	 */
	private boolean gameOver = false; // при значении true, нельзя ничего нажимать
	/**
	 * Drawn as nextInt(3)+2, so it is 2, 3 or 4.
	 */
	private int CountMode = 0;	// через сколько партий режим HARD сменяется на NORMAL
	/**
	 * Incremented on every restart in any mode, but compared with CountMode only when the level is
	 * HARD.
	 */
	private int stepCountMode = 0;	// счетчик сыгранных партий
	
	private GameRenderer gr;
	private Resources res;
	private Data data;
	private SoundMaster soundMaster;
	/**
	 * mode is the level used for the current round. saveMode is the level chosen on entry; it is
	 * restored at each restart and selects the score slots.
	 */
	private GameMode mode;
	private GameMode saveMode;

	private SpriteBatch batch;
	
	InputMultiplexer inputMultiplexer;
	
	private DroidSmall  mDroid;
	
	private TextureRegion fonBumaga;
	private TextureRegion fonGame;
	private TextureRegion xScore;
	private TextureRegion iScore;
	private Numeric mScore;
	private Numeric aScore;
	
	/**
	 * Pieces in the order they were placed. Its size doubles as the move count, so 9 with no line
	 * means a draw.
	 */
	private ArrayList<TicTac> arrX0;
	/**
	 * Indexed Field[v][u], with row v (0 is the top row on screen) and column u. Values are -1 for
	 * free, 0 for X and 1 for O, and the cell number used everywhere else is v*N+u.
	 */
	private int[][] Field;
	
	/**
	 * Free cell numbers. Every move removes its cell, and the random choices draw from this list.
	 */
	private ArrayList<Integer> nObj;
	/**
	 * Cells picked by the computer's branch or random moves, plus some scripted HARD moves.
	 * containsComp uses it as a stack. Winning and blocking moves in stepCompMedium and in HARD
	 * state 13 are not pushed.
	 */
	private ArrayList<Integer> stackComp;
	
	
    /**
     * Registers this scene and then mDroid in a multiplexer and makes that the global input
     * processor. Catching Back routes it to keyDown instead of the system.
     */
    public GameSceneComp(GameRenderer scene, GameMode modeG)
    {
        super(scene);
        gr = scene;
        res = gr.getResources();
        data = gr.getData();
        soundMaster = gr.getSoundMaster();
       
        mode = modeG;
        saveMode = modeG;
        
        Random rand = new Random();
        // Gives the first switch point for the HARD-to-NORMAL swap, which is 2, 3 or 4 restarts.
        CountMode = rand.nextInt(3)+2;
       
        batch = new SpriteBatch();
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
              
        mDroid = new DroidSmall(res);
        inputMultiplexer.addProcessor(mDroid);
        
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        
        fonBumaga = new TextureRegion(res.texBumaga, 0,0,res.texBumaga.getWidth(), res.texBumaga.getHeight());
        fonGame = new TextureRegion(res.textureBg_2, 0,0,res.textureBg_2.getWidth(), res.textureBg_2.getHeight());
        xScore = new TextureRegion(res.x_score, 0,0,res.x_score.getWidth(), res.x_score.getHeight());
        iScore = new TextureRegion(res.i_score, 0,0,res.i_score.getWidth(), res.i_score.getHeight());
        
        mScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
        aScore = new Numeric(res.atlasNumber, res.atlasNumber.getWidth(), res.atlasNumber.getHeight(), 3, 4, 10);
        
        // Reads the stored score pair of the chosen level. keyDown writes it back to the slot of
        // saveMode.
        switch (mode) {
		case EASY:
			myScore=data.VICTORY_EASY_I;
			anScore=data.VICTORY_EASY_A;		
			break;
		case NORMAL:
			myScore=data.VICTORY_NORMAL_I;
			anScore=data.VICTORY_NORMAL_A;
			break;
		case HARD:
			myScore=data.VICTORY_HARD_I;
			anScore=data.VICTORY_HARD_A;
			break;
		}

        // The player's number sits at y 540 and the computer's at y 495. The win branches redraw
        // them at the same places.
        mScore.setNumber(myScore,80 ,540,1, Numeric.AnchorMode.LEFT);
        aScore.setNumber(anScore, 80 ,495,1, Numeric.AnchorMode.LEFT);
        
        // Инит поля
        arrX0 = new ArrayList<TicTac>();
        
        Field = new int[N][N];
        for(int i=0; i<N; i++)
        	for(int j=0; j<N;j++)
        	{
        		Field[i][j]=-1;      // -1 - поле свободно
        	}
        
        // массив свободных ячеек
        nObj = new ArrayList<Integer>();
        // Fills the list with cell numbers 0 to 8 in row-major order, matching i = v*N+u.
        for(int i=0; i< N*N; i++)
        {
        	nObj.add(i);
        }
        
        // стек ходов компьютера
        stackComp = new ArrayList<Integer>();
        
        // первым ходит игрок, компьютер отвечает вторым
        item = 0;
        step = true;
        // Stepping state 5 makes HARD's first reply use the second-player table.
        stepComp = 5;
        
        gr.adsResolver.loadFullscreenAd();
    }

    @Override
    public void create() {
        gr.setEndLeaf(null);
    }

    @Override
    public void update (float deltaTime) {
    }

	@Override
	public void present(float deltaTime) { 
        // update is empty, so each frame only draws.
        update(deltaTime);
        
        batch.setProjectionMatrix(gr.getCamera().combined);
        batch.begin();
        
        // Later draws cover earlier ones: paper, game background, pieces, score numbers, score
        // icons, then the droid.
        batch.draw(fonBumaga, 0,0);
        batch.draw(fonGame, 0,0);
        
      for(int i=0; i<arrX0.size();i++)
        {
        	arrX0.get(i).present(batch, deltaTime);
        }
        
        mScore.present(batch, deltaTime);
        aScore.present(batch, deltaTime);
        batch.draw(xScore, 53,547);
        batch.draw(xScore, 53,505);
        batch.draw(iScore, 20,540);
        mDroid.present(batch, deltaTime);
        
        batch.end();
	} 
	
	/**
	 * Sets gameOver to false before anything else. Each of the three fade callbacks of a winning
	 * line calls restart only while gameOver is true, so only the first callback to fire starts
	 * the new round.
	 */
	public void restart(){
		gameOver=false;
		
		arrX0.clear();
	
		// Инит поля
		for(int i=0; i<N; i++)
			for(int j=0; j<N ;j++)
			{
				Field[i][j]=-1;      // -1 - поле свободно
			}	
			    
		nObj.clear();
		for(int i=0; i< N*N; i++)
		{
			nObj.add(i);
		}
		stackComp.clear();
		
		item = 0;
		
		// Each round starts from the chosen level. Example: with CountMode 3 in HARD, the third
		// restart plays NORMAL, resets the counter and draws a new CountMode, and the following
		// restart plays HARD again.
		mode=saveMode;
		stepCountMode++;
		
		if(mode==GameMode.HARD && stepCountMode>=CountMode){
			stepCountMode=0;
			saveMode=mode;
			mode=GameMode.NORMAL;
			Random rand = new Random();
	        CountMode = rand.nextInt(3)+2;;
		}
		
		// событие, если ходит компьютер
		if(step)  stepComp = 5;
		else{
			Random rand = new Random();
			// A random value from 0 to 4 selects one of HARD's five openings. The first computer
			// move comes 0.3 seconds later.
			stepComp = rand.nextInt(5);
			TimeGame.setWait(0.3f, new IWaitForSeconds() {
				 @Override
				 public void OnEndWait() {
					 // Skips the move if Back was pressed during the delay.
					 if(!gameOver)
			        	switch (mode) {
			    		case EASY:
			    			stepCompEasy();
			    			break;
			    		case NORMAL:
			    			stepCompMedium();
			    			break;
			    		case HARD:
			    			stepCompHard();
			    			break;
			    		}
				 }      
				});	
		}
	}
	
	// проверка на победу
	// возвращает ArrayList<Integer> координаты победившей линии
	public ArrayList<Integer> checkIsWin(int value){
		ArrayList<Integer> arr1 = new ArrayList<Integer>();
		ArrayList<Integer> arr2 = new ArrayList<Integer>();
		// по горизонтали и вертикали
		for(int i=0; i<N; i++)
        {
        	arr1.clear();
        	arr2.clear();
        	for(int j=0; j<N;j++)
        	{
        		if(Field[i][j]==value) arr1.add(i*N+j);
        		if(Field[j][i]==value) arr2.add(j*N+i);
        	}
        	if(arr1.size()==N) return arr1;
        	if(arr2.size()==N) return arr2;
        }
		// по диогонали
		arr1.clear();
    	arr2.clear();
		for(int i=0; i<N; i++)
        {
			if(Field[i][i]==value) arr1.add(i*N+i);
			if(Field[i][N-1-i]==value) arr2.add(i*N+N-1-i);
        }
		if(arr1.size() == N) return arr1;
		if(arr2.size() == N) return arr2;
		
		// ничья или ничего
		return null;
	}

	// определение нажатой ячейки
	public int containsField(int x, int y){
		int i = -1;
		if( x>=210 && x<=800 && y>=50 && y<=550 )
		{
			int u = (x-210)/197; //x
			int v = N-1-(y-50)/167; //y
			i = v*N+u;
		}
		return i;
	}
	// отображение хода на экране
	// устанавливается Х или 0, в зависимости от item
	public void setPoint(int i){
		
		// пересчет координат в игровое поле. Для отрисовки
    	int u = i%N; //x
	    int v = i/N; //y
	    
	    soundMaster.playSound(4);
	    
	    Field[v][u]=item;
	    
		if(item==0) {
			mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
    			arrX0.add(mX);
		}
		else {
			m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
			arrX0.add(m0);
		}
    	// Alternates the mark: 0 becomes 1 and 1 becomes 0.
    	item = (++item)%2;
    	step=true;
	}
	
	
	@Override
	public void pause() {
	
	}

	@Override
	public void resume() { 

	}

	@Override
	public void dispose() {
		// Setting gameOver makes pending computer-move and draw-restart timers do nothing, because
		// they run only while it is false.
		gameOver=true;
		mDroid.dispose();
		batch.dispose();
	} 
	
	@Override
	public void restoreCompleted() {

	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back leaves for the difficulty menu through the leaf, and gameOver blocks touches and
		// pending callbacks. The scores go back to the slots of the level they were read from,
		// saveMode, even in a HARD round played on NORMAL, and are saved. Returning false lets
		// mDroid receive the key too.
		if(keycode == Input.Keys.BACK) {  
			gameOver=true;
			
			gr.setStartLeaf(GameRenderer.SceneName.MODE_ANDROID, 0);
			
			switch (saveMode) {
			case EASY:
				data.VICTORY_EASY_I=myScore;
				data.VICTORY_EASY_A=anScore;
					
			break;
			case NORMAL:
				data.VICTORY_NORMAL_I=myScore;
				data.VICTORY_NORMAL_A=anScore;
			break;
			case HARD:
				data.VICTORY_HARD_I=myScore;
				data.VICTORY_HARD_A=anScore;
			break;
			}
	
			data.saveData();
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
	// обработка нажатия игрока

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) { 
		
		// Removes the viewport offset svX/svY, scales to the virtual size WIN_WIDTH_CONST by
		// WIN_HEIGHT_CONST, and flips y so it grows upward as containsField expects.
		int touthX = (screenX-GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW; 
		int touthY = GameRenderer.WIN_HEIGHT_CONST-(screenY-GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH; 
		
		 // For i = -1, u is -1 and v is 0. The condition below must therefore test i>-1 first, and
		 // short-circuiting && then keeps Field from being indexed with a negative column.
		 int i = containsField(touthX, touthY); 
		 int u = i%N; //x
		 int v = i/N; //y 

				// A move counts only on a free cell, on the player's turn, and while the round is
				// running.
				if(i>-1 && Field[v][u]==-1 && step && !gameOver) {
					soundMaster.playSound(4);
					Field[v][u]=item;
					if(item==0) {
						mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
						arrX0.add(mX);
					}
					else {
						m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
						arrX0.add(m0);
					}
					item = (++item)%2;
					// indexOf returns an int, so this calls remove(int) by position, which removes
					// the value i itself from the list.
					nObj.remove(nObj.indexOf(i));
					// Blocks further touches until a computer step sets it back to true.
					step = false;
		
					 ArrayList<Integer> arrX = checkIsWin(0);
					 ArrayList<Integer> arr0 =  checkIsWin(1);
					 
					// Only the player's own move can have completed a line here. A line of either
					// mark therefore counts for the player, and myScore stops growing at
					// 100000000.
					if(arrX!=null)
				    {
						gameOver=true;
						soundMaster.playSound(2);
						 if(myScore < 100000000 ) myScore++;
		            	mScore.setNumber(myScore,80 ,540,1, Numeric.AnchorMode.LEFT);
						// Matches each cell of the winning line with the piece at that cell and
						// starts its fade. The first fade to end calls restart, and the others
						// find gameOver already false.
						for(int e=0; e < arrX.size(); e++)
				    	{
				    		for(int d=0; d < arrX0.size(); d++)
				    		{
				    			 if(arrX0.get(d).getPosition()==arrX.get(e))
				    				 arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
							        	@Override
							    		public void OnEndAnimation() { 
											if(gameOver)  restart();
							    		}    
							    		});
				    		}	
				    	} 
						return false;
				    }
				    else if(arr0!=null) 
				    { 
				   		gameOver=true;	
				   		soundMaster.playSound(2);	
				   		if(myScore < 100000000 )  myScore++;
	                	mScore.setNumber(myScore,80 ,540,1, Numeric.AnchorMode.LEFT);
				    	for(int e=0; e < arr0.size(); e++)
				    	{
				    		for(int d=0; d < arrX0.size(); d++)
				    		{
				    			 if(arrX0.get(d).getPosition()==arr0.get(e))
				    				 arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
							        	@Override
							    		public void OnEndAnimation() { 
											if(gameOver)  restart();
							    		}    
							    		});
				    		}	
				    	} 
				    }
				    else if(arrX0.size()>=9)
				    {
				    	TimeGame.setWait(1.5f, new IWaitForSeconds() {
							 @Override
							 public void OnEndWait() { 
								
								 if(!gameOver)  restart();
							 }      
							});
				    } 
				    else 
				    {
				    	// Schedules the computer's reply after 1.5 seconds, using the level of the
				    	// current round.
				    	TimeGame.setWait(1.5f, new IWaitForSeconds() {
							 @Override
							 public void OnEndWait() {  
								 if(!gameOver)
									 switch (mode) {
									 case EASY:
										 stepCompEasy();
									 break;
									 case NORMAL:
										 stepCompMedium();
									 break;
									 case HARD:
										 stepCompHard();
									 break;
								 }
							 }      
							});	
				    }
			    }
		
		return false;
	}

	
	// примитивный искусственный интеллект, выбирает ячейку из свободных рандомно
	public void stepCompEasy(){
		if(nObj.size()==0 || gameOver) return;
		if(!step){
			Random rand = new Random();
			int i = nObj.get(rand.nextInt(nObj.size()));

			// пересчет координат в игровое поле. Для отрисовки
	    	int u = i%N; //x
		    int v = i/N; //y
		    
		    soundMaster.playSound(4);
		    
		    Field[v][u]=item;
		    
			if(item==0) {
				mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
      			arrX0.add(mX);
			}
			else 
			{
				m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
				arrX0.add(m0);
			}
	    	item = (++item)%2;
	    	nObj.remove(nObj.indexOf(i));
	    	step=true;	
	    	

			 ArrayList<Integer> arrX = checkIsWin(0);
			 ArrayList<Integer> arr0 =  checkIsWin(1);
			 
			if(arrX!=null)
		    {
				gameOver=true;
				soundMaster.playSound(3);
				mDroid.setAnimation();
				
			if(anScore < 1000000000 ) anScore++;
            	aScore.setNumber(anScore,80 ,495,1, Numeric.AnchorMode.LEFT);
				for(int e=0; e < arrX.size(); e++)
		    	{
		    		for(int d=0; d < arrX0.size(); d++)
		    		{
		    			if(arrX0.get(d).getPosition()==arrX.get(e))
		    				arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
					        	@Override
					    		public void OnEndAnimation() { 
									if(gameOver) restart();
					    		}     
					    		});
		    		}	
		    	} 
		    }
		    else if(arr0!=null) 
		    { 
		   		gameOver=true;	
		   		soundMaster.playSound(3);
		   		mDroid.setAnimation();
		   		
	    	if(anScore < 1000000000 ) anScore++;
	            aScore.setNumber(anScore,80 ,495,1, Numeric.AnchorMode.LEFT);
		    	for(int e=0; e < arr0.size(); e++)
		    	{
		    		for(int d=0; d < arrX0.size(); d++)
		    		{
		    			if(arrX0.get(d).getPosition()==arr0.get(e))
		    				arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
					        	@Override
					    		public void OnEndAnimation() { 
									if(gameOver) restart();
					    		}     
					    		});
		    		}	
		    	} 
		    }
		    else if(arrX0.size()>=9)
		    {
		    	TimeGame.setWait(1.5f, new IWaitForSeconds() {
					 @Override
					 public void OnEndWait() { 
						 if(!gameOver)  restart();
					 }      
					});
		    }
		}
	}
	// умный алгоритм выбора веток и ячеек
	public void stepCompMedium(){
		if(nObj.size()==0 || gameOver) return;
		if(!step){
			int i = 0;
			
			// проверка того, может ли прийти выйграть комп
			int temp = checkStepWin(item);
			if(temp != -1) i=temp;
			else{
				// проверка звета если комп может проиграть
				temp = checkStepComp((item+1)%2);
				if(temp != -1) i=temp;
				else{
					// либо определяем ячейку по ветке куда походить, либо по рандому
					temp = containsComp();
					if(temp != -1) {
						i=temp;
						stackComp.add(i);
					}
					else{
						Random rand = new Random();
						i = nObj.get(rand.nextInt(nObj.size()));
						stackComp.add(i);
					}
				}
			}
			soundMaster.playSound(4);
			
			// пересчет координат в игровое поле. Для отрисовки
	    	int u = i%N; //x
		    int v = i/N; //y
		    
		    Field[v][u]=item;
		    
			if(item==0) {
				mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
      			arrX0.add(mX);
			}
			else 
			{
				m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
				arrX0.add(m0);
			}
	    	item = (++item)%2;
	    	nObj.remove(nObj.indexOf(i));
	    	step=true;	
	    	

			 ArrayList<Integer> arrX = checkIsWin(0);
			 ArrayList<Integer> arr0 =  checkIsWin(1);
			 
			if(arrX!=null)
		    {
				gameOver=true;
				soundMaster.playSound(3);
				mDroid.setAnimation();
				if(anScore < 1000000000 ) anScore++;
					aScore.setNumber(anScore,80 ,495,1, Numeric.AnchorMode.LEFT);
				for(int e=0; e < arrX.size(); e++)
		    	{
		    		for(int d=0; d < arrX0.size(); d++)
		    		{
		    			if(arrX0.get(d).getPosition()==arrX.get(e))
		    				arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
					        	@Override
					    		public void OnEndAnimation() { 
									if(gameOver) restart();
					    		}     
					    		});
		    		}	
		    	} 
		    }
		    else if(arr0!=null) 
		    { 
		   		gameOver=true;	
		   		soundMaster.playSound(3);
		   		mDroid.setAnimation();
			   	if(anScore < 1000000000 ) anScore++;
	            	aScore.setNumber(anScore,80 ,495,1, Numeric.AnchorMode.LEFT);
		    	for(int e=0; e < arr0.size(); e++)
		    	{
		    		for(int d=0; d < arrX0.size(); d++)
		    		{
		    			if(arrX0.get(d).getPosition()==arr0.get(e))
		    				arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
					        	@Override
					    		public void OnEndAnimation() { 
									if(gameOver) restart();
					    		}     
					    		});
		    		}	
		    	} 
		    }
		    else if(arrX0.size()>=9)
		    {
		    	TimeGame.setWait(1.5f, new IWaitForSeconds() {
					 @Override
					 public void OnEndWait() { 
						 if(!gameOver)  restart();
					 }      
					});
		    }
		}
	}
	// самый сложный алгоритм с заготовленными ходами и расчетом
	public void stepCompHard(){
		if(nObj.size()==0 || gameOver) return;
		if(!step){
			int i = 0;
			int temp;
			switch (stepComp) 
			{
			case 0: // если комп ходит первым и выбирает угол
				i = 0;
				stackComp.add(i);
				stepComp = 11;
				break;
			case 1: // если комп ходит первым и выбирает центр
				i = 4;
				stackComp.add(i);
				stepComp = 21;
				break;
			case 2: // если комп ходит первым и выбирает угол
				i = 2;	
				stackComp.add(i);
				stepComp = 31;
				break;
			case 3: // если комп ходит первым и выбирает угол
				i = 8;  
				stackComp.add(i);
				stepComp = 41;
				break;
			case 4: // если комп ходит первым и выбирает угол
				i = 6;	
				stackComp.add(i);
				stepComp = 51;
				break;
			case 5:	// если ходит вторым
				// если игрок занял угол - занимаем центр
				if(Field[0][0] == (item+1)%2 || Field[0][2] == (item+1)%2 ||
				   Field[2][0] == (item+1)%2 || Field[2][2] == (item+1)%2	) {
					i = 4;
					stackComp.add(i);
				}
				// если игрок занял центр - случайный угол
				else if(Field[1][1] == (item+1)%2){
					// Maps the random 0 to 3 onto the corners 6, 0, 2 and 8.
					i = new Random().nextInt(4);
					if(i==0) i=6;
					else if (i==1) i=0;
					else if (i==2) i=2;
					else if (i==3) i=8;
					stackComp.add(i);
				}
				else{
					i = 4;
					stackComp.add(i);
				}
				stepComp = 61;
				break;
			// After the opening at cell 0 the player holds one mark. An edge mark gets the center;
			// a mark on cell 8 gets corner 6; a mark on 2, 6 or the center gets corner 8.
			case 11: // если комп ходит первым
				// если оппонент выбрал сторону, занимаем центр
				if(Field[0][1] == (item+1)%2 || Field[1][0] == (item+1)%2 ||
				   Field[1][2] == (item+1)%2 || Field[2][1] == (item+1)%2	) {
					i = 4;  
					stackComp.add(i);
				}
				// если оппонент выбрал угол или центр, занимаем угол
				else if(Field[0][2] == (item+1)%2 || Field[2][0] == (item+1)%2 ||
						Field[2][2] == (item+1)%2 || Field[1][1] == (item+1)%2	) 
				{
					if(Field[2][2] == (item+1)%2){
						i = 6;  
						stackComp.add(i);
					}
					else{
						i = 8;  
						stackComp.add(i);
					}
				}
				
				stepComp = 12;
				break;
			case 12: // обработка хода если комп ходит первым
				// проверка того, может ли прийти выйграть
				temp = checkStepWin(item);
				if(temp != -1) i=temp;
				else{
					// проверка звета если комп может проиграть
					temp = checkStepComp((item+1)%2);
					if(temp != -1) i=temp;
					else{
						// With its own center, a player mark on 3 and cell 2 free, the computer
						// takes 2; with its own center, a mark on 1 and cell 6 free, it takes 6.
						// Otherwise it takes the first free cell of 6, 2 and 4. This state pushes
						// nothing to stackComp.
						if(Field[1][1] == item && Field[1][0] == (item+1)%2 && Field[0][2] == -1)
						{
							i=2;
						}
						else if(Field[1][1] == item && Field[0][1] == (item+1)%2 && Field[2][0] == -1)
						{
							i=6;
						}
						else if(Field[2][0] == -1)  i=6;
						else if(Field[0][2] == -1)  i=2;
						else if(Field[1][1] == -1)  i=4;
					}
				}
				stepComp = 13;
				break;
			// From here on, play follows the same order as stepCompMedium, and the state stays at
			// 13.
			case 13:
				// проверка того, может ли прийти выйграть
				temp = checkStepWin(item);
				if(temp != -1) i=temp;
				else{
					// проверка звета если комп может проиграть
					temp = checkStepComp((item+1)%2);
					if(temp != -1) i=temp;
					else{
						// либо определяем ячейку по ветке куда походить, либо по рандому
						temp = containsComp();
						
						if(temp != -1) {
							i=temp;
							stackComp.add(i);
						}
						else{
							Random rand = new Random();
							i = nObj.get(rand.nextInt(nObj.size()));
							stackComp.add(i);
						}
					}
				}
				stepComp = 13;
				break;
			case 21: // если комп ходит первым
				
				// Answers a player corner with the opposite corner, for example 0 with 8 and 2
				// with 6. With no player corner, it takes a random corner using the same mapping
				// as state 5.
				if(Field[0][0] == (item+1)%2) i = 8;
				else if(Field[0][2] == (item+1)%2)  i = 6;
				else if(Field[2][2] == (item+1)%2)  i = 0;
				else if(Field[2][0] == (item+1)%2)  i = 2;
				
				else{
					i = new Random().nextInt(4);
					if(i==0) i=6;
					else if (i==1) i=0;
					else if (i==2) i=2;
					else if (i==3) i=8;
				}
				stackComp.add(i);
				
				stepComp = 22;
				break;
			case 22: // произольно
				// проверка того, может ли прийти выйграть
				temp = checkStepWin(item);
				if(temp != -1) i=temp;
				else{
					// проверка звета если комп может проиграть
					temp = checkStepComp((item+1)%2);
					if(temp != -1) i=temp;
					else{
						
						// Looks at the computer's corner in the order 6, 0, 2, 8. Example for
						// corner 6: a player mark on 7 with cell 0 free gives 0; a mark on 3 with
						// cell 8 free gives 8; otherwise it takes 8, then 0. Unlike state 12, this
						// state pushes the chosen cell even when it wins or blocks.
						if(Field[2][0] == item){
							if(Field[2][1] == (item+1)%2 && Field[0][0] == -1)  i = 0;
							else if(Field[1][0] == (item+1)%2 && Field[2][2] == -1)  i = 8;
							else if(Field[2][2] == -1)  i = 8;
							else if(Field[0][0] == -1)  i = 0;
						}
						else if(Field[0][0] == item){
							if(Field[0][1] == (item+1)%2 && Field[2][0] == -1)  i = 6;
							else if(Field[1][0] == (item+1)%2 && Field[0][2] == -1)  i = 2;
							else if(Field[0][2] == -1)  i = 2;
							else if(Field[2][0] == -1)  i = 6;
						}
						else if(Field[0][2] == item){
							if(Field[0][1] == (item+1)%2 && Field[2][2] == -1)  i = 8;
							else if(Field[1][2] == (item+1)%2 && Field[0][0] == -1)  i = 0;
							else if(Field[0][0] == -1)  i = 0;
							else if(Field[2][2] == -1)  i = 8;
						}
						else if(Field[2][2] == item){
							if(Field[1][2] == (item+1)%2 && Field[2][0] == -1)  i = 6;
							else if(Field[2][1] == (item+1)%2 && Field[0][2] == -1)  i = 2;
							else if(Field[0][2] == -1)  i = 2;
							else if(Field[2][0] == -1)  i = 6;
						}
					
					}
				}
				stackComp.add(i);
				stepComp = 13;
				break;
			// This mirrors state 11 for the opening at cell 2. An edge mark gets the center, a
			// player mark on 6 gets corner 8, and a mark on 0, 8 or the center gets corner 6.
			case 31: // если комп ходит первым
				// если оппонент выбрал сторону, занимаем центр
				if(Field[0][1] == (item+1)%2 || Field[1][0] == (item+1)%2 ||
				   Field[1][2] == (item+1)%2 || Field[2][1] == (item+1)%2	) {
					i = 4;  
					stackComp.add(i);
				}
				// если оппонент выбрал угол или центр, занимаем угол
				else if(Field[0][0] == (item+1)%2 || Field[2][0] == (item+1)%2 ||
						Field[2][2] == (item+1)%2 || Field[1][1] == (item+1)%2	) 
				{
					if(Field[2][0] == (item+1)%2){
						i = 8;  
						stackComp.add(i);
					}
					else{
						i = 6;  
						stackComp.add(i);
					}
				}
				
				stepComp = 32;
				break;
			case 32: // обработка хода если комп ходит первым
				// проверка того, может ли прийти выйграть
				temp = checkStepWin(item);
				if(temp != -1) i=temp;
				else{
					// проверка звета если комп может проиграть
					temp = checkStepComp((item+1)%2);
					if(temp != -1) i=temp;
					else{
						// With its own center and a player mark on 5, the computer takes 0 if
						// free; with a mark on 1, it takes 8 if free. Otherwise it takes the first
						// free cell of 8, 0 and 4.
						if(Field[1][1] == item && Field[1][2] == (item+1)%2 && Field[0][0] == -1)
						{
							i=0;
						}
						else if(Field[1][1] == item && Field[0][1] == (item+1)%2 && Field[2][2] == -1)
						{
							i=8;
						}
						else if(Field[2][2] == -1)  i=8;
						else if(Field[0][0] == -1)  i=0;
						else if(Field[1][1] == -1)  i=4;
					}
				}
				stepComp = 13;
				break;
			// This mirrors state 11 for the opening at cell 8. A player mark on 0 gets corner 2,
			// and a mark on 2, 6 or the center gets corner 0.
			case 41: // если комп ходит первым
				// если оппонент выбрал сторону, занимаем центр
				if(Field[0][1] == (item+1)%2 || Field[1][0] == (item+1)%2 ||
				   Field[1][2] == (item+1)%2 || Field[2][1] == (item+1)%2	) {
					i = 4;  
					stackComp.add(i);
				}
				// если оппонент выбрал угол или центр, занимаем угол
				else if(Field[0][0] == (item+1)%2 || Field[2][0] == (item+1)%2 ||
						Field[0][2] == (item+1)%2 || Field[1][1] == (item+1)%2	) 
				{
					if(Field[0][0] == (item+1)%2){
						i = 2;  
						stackComp.add(i);
					}
					else{
						i = 0;  
						stackComp.add(i);
					}
				}
				
				stepComp = 42;
				break;
			case 42: // обработка хода если комп ходит первым
				// проверка того, может ли прийти выйграть
				temp = checkStepWin(item);
				if(temp != -1) i=temp;
				else{
					// проверка звета если комп может проиграть
					temp = checkStepComp((item+1)%2);
					if(temp != -1) i=temp;
					else{
						// With its own center and a player mark on 7, the computer takes 2 if
						// free; with a mark on 5, it takes 6 if free. Otherwise it takes the first
						// free cell of 6, 2 and 4.
						if(Field[1][1] == item && Field[2][1] == (item+1)%2 && Field[0][2] == -1)
						{
							i=2;
						}
						else if(Field[1][1] == item && Field[1][2] == (item+1)%2 && Field[2][0] == -1)
						{
							i=6;
						}
						else if(Field[2][0] == -1)  i=6;
						else if(Field[0][2] == -1)  i=2;
						else if(Field[1][1] == -1)  i=4;
					}
				}
				stepComp = 13;
				break;
			// This mirrors state 11 for the opening at cell 6. A player mark on 2 gets corner 0,
			// and a mark on 0, 8 or the center gets corner 2.
			case 51: // если комп ходит первым
				// если оппонент выбрал сторону, занимаем центр
				if(Field[0][1] == (item+1)%2 || Field[1][0] == (item+1)%2 ||
				   Field[1][2] == (item+1)%2 || Field[2][1] == (item+1)%2	) {
					i = 4;  
					stackComp.add(i);
				}
				// если оппонент выбрал угол или центр, занимаем угол
				else if(Field[0][0] == (item+1)%2 || Field[2][2] == (item+1)%2 ||
						Field[0][2] == (item+1)%2 || Field[1][1] == (item+1)%2	) 
				{
					if(Field[0][2] == (item+1)%2){
						i = 0;  
						stackComp.add(i);
					}
					else{
						i = 2;  
						stackComp.add(i);
					}
				}
				stepComp = 52;
				break;
			case 52: // обработка хода если комп ходит первым
				// проверка того, может ли прийти выйграть
				temp = checkStepWin(item);
				if(temp != -1) i=temp;
				else{
					// проверка звета если комп может проиграть
					temp = checkStepComp((item+1)%2);
					if(temp != -1) i=temp;
					else{
						// With its own center and a player mark on 3, the computer takes 8 if
						// free; with a mark on 7, it takes 0 if free. Otherwise it takes the first
						// free cell of 0, 8 and 4.
						if(Field[1][1] == item && Field[1][0] == (item+1)%2 && Field[2][2] == -1)
						{
							i=8;
						}
						else if(Field[1][1] == item && Field[2][1] == (item+1)%2 && Field[0][0] == -1)
						{
							i=0;
						}
						else if(Field[0][0] == -1)  i=0;
						else if(Field[2][2] == -1)  i=8;
						else if(Field[1][1] == -1)  i=4;
					}
				}
				stepComp = 13;
				break;
			case 61: // второй ход компьютера, если он ходит вторым
				// сначала блокируем угрозу игрока, затем выбираем ячейку по расстановке
				temp = checkStepComp((item+1)%2);
				if(temp != -1) {
					i=temp;
				}
				else if(Field[1][1] == item){
					
					// With the computer holding the center, a pair of player marks selects a
					// corner. The pairs 0 and 5, 1 and 5, or 1 and 8 give 2; the pairs 2 and 7, 5
					// and 7, or 5 and 6 give 8; the pairs 8 and 3, 7 and 3, or 7 and 0 give 6; the
					// pairs 6 and 1, 3 and 1, or 3 and 2 give 0.
					if((Field[0][0] == (item+1)%2 && Field[1][2] == (item+1)%2)||
					   (Field[0][1] == (item+1)%2 && Field[1][2] == (item+1)%2)||
					   (Field[0][1] == (item+1)%2 && Field[2][2] == (item+1)%2) ) {
						i = 2; 
					}
					else if((Field[0][2] == (item+1)%2 && Field[2][1] == (item+1)%2)||
							(Field[1][2] == (item+1)%2 && Field[2][1] == (item+1)%2)||
							(Field[1][2] == (item+1)%2 && Field[2][0] == (item+1)%2) )
						{
							i = 8;
						}
					else if((Field[2][2] == (item+1)%2 && Field[1][0] == (item+1)%2)||
							(Field[2][1] == (item+1)%2 && Field[1][0] == (item+1)%2)||
							(Field[2][1] == (item+1)%2 && Field[0][0] == (item+1)%2) )
						{
							i = 6;
						}
					else if((Field[2][0] == (item+1)%2 && Field[0][1] == (item+1)%2)||
							(Field[1][0] == (item+1)%2 && Field[0][1] == (item+1)%2)||
							(Field[1][0] == (item+1)%2 && Field[0][2] == (item+1)%2) )
						{
							i = 0;
						}
					else if(Field[0][1] == -1)  i=1;
					else if(Field[1][2] == -1)  i=5;
					else if(Field[2][1] == -1)  i=7;
					else if(Field[1][0] == -1)  i=3;
						
				}
				else if(Field[0][0] == -1)  i=0;
				else if(Field[0][2] == -1)  i=2;
				else if(Field[2][0] == -1)  i=6;
				else if(Field[2][2] == -1)  i=8;
				
				stackComp.add(i);
				stepComp = 13;
				break;
			}
	
			
			soundMaster.playSound(4);
			
			// пересчет координат в игровое поле. Для отрисовки
	    	int u = i%N; //x
		    int v = i/N; //y
		    
		    Field[v][u]=item;
		    
			if(item==0) {
				mX = new TicTac(res.atlasX, res.atlasX.getWidth(), res.atlasX.getHeight(), i, 1);
      			arrX0.add(mX);
			}
			else 
			{
				m0 = new TicTac(res.atlas0, res.atlas0.getWidth(), res.atlas0.getHeight(), i, 1);
				arrX0.add(m0);
			}
	    	item = (++item)%2;
	    	nObj.remove(nObj.indexOf(i));
	    	step=true;	
	    	

			 // As in the other computer steps, a line of either mark here was completed by the
			 // computer's move, so it counts for the computer.
			 ArrayList<Integer> arrX = checkIsWin(0);
			 ArrayList<Integer> arr0 =  checkIsWin(1);
			 
			if(arrX!=null)
		    {
				gameOver=true;
				soundMaster.playSound(3);
				mDroid.setAnimation();
				if(anScore < 1000000000 ) anScore++;
            	aScore.setNumber(anScore,80 ,495,1, Numeric.AnchorMode.LEFT);
				for(int e=0; e < arrX.size(); e++)
		    	{
		    		for(int d=0; d < arrX0.size(); d++)
		    		{
		    			if(arrX0.get(d).getPosition()==arrX.get(e))
		    				arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
					        	@Override
					    		public void OnEndAnimation() { 
									if(gameOver) restart();
					    		}     
					    		});
		    		}	
		    	} 
		    }
		    else if(arr0!=null) 
		    { 
		   		gameOver=true;	
		   		soundMaster.playSound(3);
		   		mDroid.setAnimation();
		   	if(anScore < 1000000000 ) anScore++;
            	aScore.setNumber(anScore,80 ,495,1, Numeric.AnchorMode.LEFT);
		    	for(int e=0; e < arr0.size(); e++)
		    	{
		    		for(int d=0; d < arrX0.size(); d++)
		    		{
		    			if(arrX0.get(d).getPosition()==arr0.get(e))
		    				arrX0.get(d).setAlphaAnim(7, new IAnimationEndListener(){
					        	@Override
					    		public void OnEndAnimation() { 
									if(gameOver) restart();
					    		}     
					    		});
		    		}	
		    	} 
		    }
		    else if(arrX0.size()>=9)
		    {
		    	TimeGame.setWait(1.5f, new IWaitForSeconds() {
					 @Override
					 public void OnEndWait() { 
						 if(!gameOver)  restart();
					 }      
					});
		    }
		}
	}

	
	// поиск свободной ячейки рядом с последним ходом компьютера
	public int containsComp(){
	// Tries the cell to the right of the last pushed move, then the left, then the next row, then
	// the previous row. If the move has no free orthogonal neighbour, it is popped for good and
	// the move before it is tried; an empty stack gives -1. Example: with the stack holding 0 and
	// 4 and cell 5 free, it returns 5.
	int n;
	if(stackComp.size()==0) n = -1;
	else{
		int temp = stackComp.get(stackComp.size()-1);
		int u = temp%N; //x
	    int v = temp/N; //y
		// проверить по существующему ходу в правую сторону
	    if(u+1<=2 && Field[v][u+1] == -1) n = temp+1;
	    else if(u-1>=0 && Field[v][u-1] == -1) n = temp-1;
	    // проверить по существующему ходу в нижнюю сторону
	    else if(v+1<=2 && Field[v+1][u] == -1) n = temp+3;
	    else if(v-1>=0 && Field[v-1][u] == -1) n = temp-3;
	    else{
	    	stackComp.remove(stackComp.size()-1);
	        n = containsComp();
	    }
	}

	return n;
	}
	// проверка на то, чтобы пойти для выйграша
	public int checkStepWin(int value){
		ArrayList<Integer> arr1 = new ArrayList<Integer>();
		ArrayList<Integer> arr2 = new ArrayList<Integer>();
		// по горизонтали и вертикали
		for(int i=0; i<N; i++)
        {
        	arr1.clear();
        	arr2.clear();
        	for(int j=0; j<N;j++)
        	{
        		if(Field[i][j]==value) arr1.add(i*N+j);
        		if(Field[j][i]==value) arr2.add(j*N+i);
        	}
        	// If the third cell of this line holds the other mark, every neighbour test fails and
        	// the scan moves on to the next line.
        	if(arr1.size()==N-1){
        		int u1 = arr1.get(0)%N; //x
        	    int v1 = arr1.get(0)/N; //y
        	    if(u1+1<=2 && Field[v1][u1+1] == -1) return v1*N+(u1+1);
        	    else if(u1-1>=0 && Field[v1][u1-1] == -1) return v1*N+(u1-1);
        	    
        		u1 = arr1.get(1)%N; //x
        	    v1 = arr1.get(1)/N; //y
        	    if(u1+1<=2 && Field[v1][u1+1] == -1) return v1*N+(u1+1);
        	    else if(u1-1>=0 && Field[v1][u1-1] == -1) return v1*N+(u1-1);
        	}
			if(arr2.size()==N-1){
        		int u1 = arr2.get(0)%N; //x
        	    int v1 = arr2.get(0)/N; //y
        	    if(v1+1<=2 && Field[v1+1][u1] == -1) return (v1+1)*N+(u1);
        	    else if(v1-1>=0 && Field[v1-1][u1] == -1) return (v1-1)*N+(u1);
        	    
        		u1 = arr2.get(1)%N; //x
        	    v1 = arr2.get(1)/N; //y
        	    if(v1+1<=2 && Field[v1+1][u1] == -1) return (v1+1)*N+(u1);
        	    else if(v1-1>=0 && Field[v1-1][u1] == -1) return (v1-1)*N+(u1);
        	}
        }
		// по диогонали
		arr1.clear();
    	arr2.clear();
		for(int i=0; i<N; i++)
        {
			if(Field[i][i]==value) arr1.add(i*N+i);
			if(Field[i][N-1-i]==value) arr2.add(i*N+N-1-i);
        }
		if(arr1.size() == N-1){
			int u1 = arr1.get(0)%N; //x
    	    int v1 = arr1.get(0)/N; //y
    	    if(u1+1<=2 && v1+1<=2 && Field[v1+1][u1+1] == -1) return (v1+1)*N+(u1+1);
    	    else if(u1-1>=0 && v1-1>=0 && Field[v1-1][u1-1] == -1) return (v1-1)*N+(u1-1);
    	    
    		u1 = arr1.get(1)%N; //x
    	    v1 = arr1.get(1)/N; //y
    	    if(u1+1<=2 && v1+1<=2 && Field[v1+1][u1+1] == -1) return (v1+1)*N+(u1+1);
    	    else if(u1-1>=0 && v1-1>=0 && Field[v1-1][u1-1] == -1) return (v1-1)*N+(u1-1);

		}
		if(arr2.size() == N-1){
			int u1 = arr2.get(0)%N; //x
    	    int v1 = arr2.get(0)/N; //y
    	    if(u1-1>=0 && v1+1<=2 && Field[v1+1][u1-1] == -1) return (v1+1)*N+(u1-1);
    	    else if(u1+1<=2 && v1-1>=0 && Field[v1-1][u1+1] == -1) return (v1-1)*N+(u1+1);
    	    
    		u1 = arr2.get(1)%N; //x
    	    v1 = arr2.get(1)/N; //y
    	    if(u1-1>=0 && v1+1<=2 && Field[v1+1][u1-1] == -1) return (v1+1)*N+(u1-1);
    	    else if(u1+1<=2 && v1-1>=0 && Field[v1-1][u1+1] == -1) return (v1-1)*N+(u1+1);
		}
		return -1;	
	}
	// проверка ходов компьютера для проверки на не проигрыш
	public int checkStepComp(int value){
		ArrayList<Integer> arr1 = new ArrayList<Integer>();
		ArrayList<Integer> arr2 = new ArrayList<Integer>();
		// по горизонтали и вертикали
		for(int i=0; i<N; i++)
        {
        	arr1.clear();
        	arr2.clear();
        	for(int j=0; j<N;j++)
        	{
        		if(Field[i][j]==value) arr1.add(i*N+j);
        		if(Field[j][i]==value) arr2.add(j*N+i);
        	}
        	if(arr1.size()==2){
        		int u1 = arr1.get(0)%N; //x
        	    int v1 = arr1.get(0)/N; //y
        	    if(u1+1<=2 && Field[v1][u1+1] == -1) return v1*N+(u1+1);
        	    else if(u1-1>=0 && Field[v1][u1-1] == -1) return v1*N+(u1-1);
        	    
        		u1 = arr1.get(1)%N; //x
        	    v1 = arr1.get(1)/N; //y
        	    if(u1+1<=2 && Field[v1][u1+1] == -1) return v1*N+(u1+1);
        	    else if(u1-1>=0 && Field[v1][u1-1] == -1) return v1*N+(u1-1);
        	}
			if(arr2.size()==2){
        		int u1 = arr2.get(0)%N; //x
        	    int v1 = arr2.get(0)/N; //y
        	    if(v1+1<=2 && Field[v1+1][u1] == -1) return (v1+1)*N+(u1);
        	    else if(v1-1>=0 && Field[v1-1][u1] == -1) return (v1-1)*N+(u1);
        	    
        		u1 = arr2.get(1)%N; //x
        	    v1 = arr2.get(1)/N; //y
        	    if(v1+1<=2 && Field[v1+1][u1] == -1) return (v1+1)*N+(u1);
        	    else if(v1-1>=0 && Field[v1-1][u1] == -1) return (v1-1)*N+(u1);
        	}
        }
		// по диогонали
		arr1.clear();
    	arr2.clear();
		for(int i=0; i<N; i++)
        {
			if(Field[i][i]==value) arr1.add(i*N+i);
			if(Field[i][N-1-i]==value) arr2.add(i*N+N-1-i);
        }
		if(arr1.size() == 2){
			int u1 = arr1.get(0)%N; //x
    	    int v1 = arr1.get(0)/N; //y
    	    if(u1+1<=2 && v1+1<=2 && Field[v1+1][u1+1] == -1) return (v1+1)*N+(u1+1);
    	    else if(u1-1>=0 && v1-1>=0 && Field[v1-1][u1-1] == -1) return (v1-1)*N+(u1-1);
    	    
    		u1 = arr1.get(1)%N; //x
    	    v1 = arr1.get(1)/N; //y
    	    if(u1+1<=2 && v1+1<=2 && Field[v1+1][u1+1] == -1) return (v1+1)*N+(u1+1);
    	    else if(u1-1>=0 && v1-1>=0 && Field[v1-1][u1-1] == -1) return (v1-1)*N+(u1-1);

		}
		if(arr2.size() == 2){
			int u1 = arr2.get(0)%N; //x
    	    int v1 = arr2.get(0)/N; //y
    	    if(u1-1>=0 && v1+1<=2 && Field[v1+1][u1-1] == -1) return (v1+1)*N+(u1-1);
    	    else if(u1+1<=2 && v1-1>=0 && Field[v1-1][u1+1] == -1) return (v1-1)*N+(u1+1);
    	    
    		u1 = arr2.get(1)%N; //x
    	    v1 = arr2.get(1)/N; //y
    	    if(u1-1>=0 && v1+1<=2 && Field[v1+1][u1-1] == -1) return (v1+1)*N+(u1-1);
    	    else if(u1+1<=2 && v1-1>=0 && Field[v1-1][u1+1] == -1) return (v1-1)*N+(u1+1);
		}
		return -1;	
		
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
  
}
