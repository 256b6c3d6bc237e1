/*
 * An on-screen button that listens to libGDX touch input itself and draws one of two textures.
 * Touches are converted from screen pixels into the game's virtual resolution using GameRenderer's
 * viewport fields. They are then tested against the texture rectangle widened by four margins.
 * Only one pointer owns the button at a time, and the IButton listener hears each press, move and
 * release; onTouthUp comes only when the owner lifts inside the bounds.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Button extends InputAdapter
{
	/**
	 * True while a pointer holds the button; present then draws button_1.
	 */
	private boolean isState = false;
	public boolean stateDown;
	public boolean stateUp;
	/**
	 * -1 means no pointer owns the button; otherwise this is the index of the owning pointer.
	 */
	private int lastFingerId = -1;
	
	private float posX;
	private float posY;
	
	/**
	 * Extra touch margins on each side, beyond the texture edges.
	 */
	private float deltaX_L;
	private float deltaX_R;
	private float deltaY_B;
	private float deltaY_T;
	
	private float width;
	private float height;
	
	private Texture button_0;
	private Texture button_1;

	private Sound sound_1;
	private Sound sound_2;
	
	private IButton listener;
		
	public Button(Texture tex_0, Texture tex_1, Sound sound1, Sound sound2, float startX, float startY, float deltaX0, float deltaX1, float deltaY0, float deltaY1, IButton listener)
	{
		this.listener = listener;
		
		button_0 = tex_0;
		button_1 = tex_1;
		
		sound_1 = sound1; 
		sound_2 = sound2;
		
		posX = startX;
		posY = startY;
		
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		// deltaY0 becomes the top margin and deltaY1 the bottom one, while the X pair is left then
		// right.
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;
		
		if (button_0 != null)
		{
			width = button_0.getWidth();
			height = button_0.getHeight();
		}
		else if (button_1 != null)
		{
			width = button_1.getWidth();
			height = button_1.getHeight();
		}
		else
		{
			width = 0;
			height = 0;
		}
	}
	
	public void present(SpriteBatch batch, float deltaTime, Camera camera)
	{	
		if (isState)
		{
			if (button_1 != null) batch.draw(button_1, posX, posY);
		}
		else 
		{
			if (button_0 != null) batch.draw(button_0, posX, posY);
		}

	}
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		// Y is flipped because screen Y grows downward; with WIN_HEIGHT_CONST 800, svY 0 and svH
		// 1600, screenY 400 gives 800 - 200 = 600, using integer division.
		int touthX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST - GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;		
		int touthId = pointer;

		if (contains(touthX, touthY) && lastFingerId == -1)
		{
			isState = true;
			lastFingerId = touthId;
			if (sound_1 != null && Data.isSoundOn) sound_1.play(1);
			listener.onTouthDown(); 
		}

		// Returning false leaves the event unhandled, so other input processors still receive it.
		return false;
	}
	
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		int touthX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST - GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;		
		int touthId = pointer;

		// There are three drag cases. The owner moving inside reports a move, and a free button
		// being entered is claimed as if pressed. The owner leaving releases the button without a
		// click.
		if (contains(touthX, touthY) && lastFingerId == touthId)
		{
			listener.onTouthMoved(); 
		}
		else if (contains(touthX, touthY) && lastFingerId == -1)
		{
			isState = true;
			lastFingerId = touthId;
			if (sound_1 != null && Data.isSoundOn) sound_1.play(1);
			listener.onTouthMoved(); 
		}
		else if (!contains(touthX, touthY) && lastFingerId == touthId)
		{
			isState = false;
			lastFingerId = -1;
			if (sound_1 != null && Data.isSoundOn) sound_1.play(1);
			listener.offState(); 
		}

		
		
		return false;
	}
	
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		boolean isUp = false;
		
		int touthX = GameRenderer.WIN_WIDTH_CONST * (screenX - GameRenderer.svX) / GameRenderer.svW;
		int touthY = GameRenderer.WIN_HEIGHT_CONST - GameRenderer.WIN_HEIGHT_CONST * (screenY - GameRenderer.svY) / GameRenderer.svH;		
		int touthId = pointer;
		
		if (contains(touthX, touthY) && lastFingerId == touthId)
		{
			isState = false;
			lastFingerId = -1;
			if (sound_2 != null && Data.isSoundOn) sound_2.play(1);
			listener.onTouthUp(); 
			isUp = true;
		}
		else if (lastFingerId == touthId)
		{
			// Lifted outside: released without a click, as when sliding off.
			isState = false;
			lastFingerId = -1;
			listener.offState(); 
		}

		// True only for a click, meaning the owning pointer lifted inside the bounds.
		return isUp;
	}
	
	public boolean contains(int touthX, int touthY)
	{
		boolean isContain = false;
		
		// Bounds are inclusive, running from posX-deltaX_L to posX+width+deltaX_R and from
		// posY-deltaY_B to posY+height+deltaY_T.
		if (touthX >= posX - deltaX_L && touthX <= posX + deltaX_R + width && touthY >= posY - deltaY_B &&  touthY <= posY + deltaY_T + height)
		{
			
			isContain = true;
		}
		
		return isContain;
	}
	
	public boolean getState()
	{
		return isState;
	}
}
