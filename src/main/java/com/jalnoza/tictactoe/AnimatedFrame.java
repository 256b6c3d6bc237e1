/*
 * Plays a sprite-sheet animation. The constructor cuts the texture into a grid of equal cells;
 * setAnimation picks the speed, mode, pass count and start frame. getKeyFrame is called once per
 * rendered frame: it advances by the libGDX frame delta and returns the current cell, numbering
 * frames row by row. setAnimation must run before getKeyFrame, because mode starts null and the
 * switch cannot handle null.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedFrame
{	
	private IAnimationEndListener endListener;
	
	public enum AnimationMode
	{       
		LOOP,
		PINGPONG
	}
	
	private  int totalFrames = 1;

	private float posX;
	private float posY;
	
	private float frameDuration;
	private int frameIndex;
	private float timeCount;
	private float framesPerSecond;
	
	private TextureRegion[][] texture;
	private int startIndex;
	
	private int loop;
	private int direction;
	private int pingPongPhase;
	private AnimationMode mode;
	
	private int row;
	private int column;
	
	private int colSize;
	private int rowSize;
		
	public AnimatedFrame(Texture texture0, int width, int height, float x, float y, int colSize, int rowSize,int totalFrames)
	{	
	    posX = x;
		posY = y;	
		this.colSize = colSize;
		this.rowSize = rowSize;
		this.totalFrames = totalFrames;

		// Cells are width/rowSize wide and height/colSize tall; for example, 512x256 with rowSize
		// 4 and colSize 2 gives 128x128 cells.
		texture = TextureRegion.split(texture0, width / this.rowSize, height /this.colSize);
		timeCount = 0;
		frameIndex = 0;
	
	}
	
	public void setAnimation(float framesPerSecond, AnimationMode mode, int loop, int startFrame, IAnimationEndListener endListener)
	{
		this.framesPerSecond = framesPerSecond;
		
		frameDuration = 1 / framesPerSecond;
		// loop counts the passes still to play: -1 repeats forever and 0 means the animation has
		// ended.
		this.loop = loop;
		direction = 1;
		pingPongPhase = 1;
		this.mode = mode;
		this.endListener = endListener;
		timeCount = 0;
		frameIndex = startFrame;
	}
	
	 public void stopAnimation()
	 {
		 
	 }

	
	public TextureRegion getKeyFrame()
	{
		TextureRegion textureRegion = null;
		
	    switch (mode)
	    {
	    case LOOP:
	    	textureRegion = getFrameLoop();
	    	break;
	    case PINGPONG:
	    	textureRegion = getFramePingPong();
	        break;
	    
	    default:
	    	textureRegion = getFrameLoop();
	        break;
	    }
	    
		return textureRegion;
	}
	
	public TextureRegion getFrameLoop()
	{		
		if (loop > 0 || loop == -1)
		{
			 
		      timeCount += Gdx.graphics.getDeltaTime();
		      
		      // At most one frame advances per call, and leftover time is reset rather than
		      // carried over, so frame rates above the render rate play slower.
		      if (timeCount > frameDuration)
		      {
		    	  timeCount = 0;
		          if (frameIndex < totalFrames -1)
		          {
		        	  frameIndex++;
		          }
		          else
		          {
		        	  if (loop != -1) loop--;
		        	  frameIndex = 0;
		          }		          
		      }
		}
		
		// Once loop is 0, every call pins the last frame and calls OnEndAnimation again, so the
		// listener fires on each later frame, not just once.
		if (loop == 0)
		{
			frameIndex = totalFrames - 1;
			if (endListener != null) endListener.OnEndAnimation();
		}
		
		// Maps the frame index to the grid; with rowSize 4, frame 6 is row 1, column 2.
		row = frameIndex / rowSize;
    	column = frameIndex % rowSize;
    	
    	return texture[row][column];
	}
	
	public TextureRegion getFramePingPong()
	{		
		if (loop > 0 || loop == -1)
		{			
			timeCount += Gdx.graphics.getDeltaTime();
		 
		      if (timeCount > frameDuration)
		      {
		    	  timeCount = 0;
		          // Forward (direction 1, phase 1) steps until the last frame; backward (direction
		          // -1, phase 0) steps until frame 0. With 4 frames the order is 0,1,2,3,2,1,0,1,
		          // and each turn uses one loop pass.
		          if (direction * frameIndex < pingPongPhase *(totalFrames - 1))
		          {
		        	  frameIndex += direction;
		          }
		          else
		          {
		        	  if (loop != -1) loop--;
		        	  direction *= -1;
		        	  frameIndex += direction;
		        	  pingPongPhase = (pingPongPhase + 1) % 2;
		          }		          
		      }
		}
		
		if (loop == 0)
		{
			frameIndex = totalFrames - 1;
			if (endListener != null) endListener.OnEndAnimation();
		}

		row = frameIndex / rowSize;
    	column = frameIndex % rowSize;
    	return texture[row][column];
	}
}
