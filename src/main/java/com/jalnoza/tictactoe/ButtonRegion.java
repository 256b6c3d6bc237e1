/*
 * Draws a two-state touch button and turns raw libGDX touch events into listener callbacks. Each
 * handler first maps screen pixels into the virtual game space through the GameRenderer viewport
 * fields, then tests the hit area in contains(). lastFingerId records which pointer owns the
 * press, so only that pointer can drag or release it. Click sounds play only while Data.isSoundOn
 * is set.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ButtonRegion extends InputAdapter {
	
	private IButton listener;
	
	private TextureAtlas.AtlasRegion button_0, button_1;
	
	public boolean stateDown, stateUp;
	private boolean isState = false;
	private boolean isStateShow = false;
	/**
	 * -1 means no pointer holds the button; otherwise it is the pointer index that pressed it.
	 */
	private int lastFingerId = -1;
	/**
	 * A pointer with this index cannot take the button by sliding onto it in touchDragged, though
	 * it can still press it directly.
	 */
	private int fingerId = -1;
	
	/**
	 * The deltas widen the hit area past the texture: left, right, top and bottom.
	 */
	private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
	private float width, height;

	private Sound sound_1, sound_2;
	
	/**
	 * @param tex_0, tex_1 - текстуры
	 * @param sound_1,sound_2 - звук
	 * @param startX, startY - позиция кнопки
	 * @param deltaX0, deltaX1, deltaY0, deltaY1 - расширение области
	 * @param listener_ - слушатель
    */
	public ButtonRegion(TextureAtlas.AtlasRegion tex_0,TextureAtlas.AtlasRegion tex_1,Sound sound_1,
			Sound sound_2,float startX, float startY, float deltaX0, 
			float deltaX1, float deltaY0, float deltaY1, IButton listener_) {	
		
		listener = listener_;
		
		button_0 = tex_0;
		button_1 = tex_1;
		this.sound_1 = sound_1;	
		this.sound_2 = sound_2;	
		
		posX = startX;
		posY = startY;
		
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;

		// Size comes from the released texture, else the pressed one; with neither, the hit area
		// is just the delta margins.
		if(button_0 != null){
			width = button_0.getRegionWidth();
			height = button_0.getRegionHeight();
		}else if (button_1 != null){
			width = button_1.getRegionWidth();
			height = button_1.getRegionHeight();
		}else{
		    width  = 0;
	        height = 0;
		}
	}
	
	public void setFingerId(int id){
		fingerId = id;
	}
	
	public void present(SpriteBatch spriteBatch, float deltaTime, Camera camera_) {
		// The pressed texture shows while either the touch state or the forced show state is set.
		if(!isState && !isStateShow){
			if(button_0!=null)
				spriteBatch.draw(button_0,posX,posY);
		}else{
			if(button_1!=null)
				spriteBatch.draw(button_1,posX,posY);
		}
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean result = true;
		// Removes the viewport offset and rescales, then flips y because screen y grows downward:
		// a touch at y = svY maps to WIN_HEIGHT_CONST, the top.
		int touthX = (int)((x - GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW);
		int touthY = (int)(GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH));
		int touthId = pointer;

		// A second pointer is ignored while one already holds the button; false reports the event
		// as unhandled.
		if(contains(touthX,touthY) && lastFingerId == -1){
			isState = true;
			lastFingerId = touthId;
		
			if(sound_1!=null && Data.isSoundOn)
				sound_1.play(1f);
			listener.onTouthDown();

		}else{
			result = false;
		}
			
		return result;
	}

	@Override
	public boolean touchDragged(int x, int y,int pointer) {

		int touthX = (int)((x - GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW);
		int touthY = (int)(GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH));
		int touthId = pointer;
		
		if(contains(touthX,touthY) && lastFingerId == touthId){
			listener.onTouthMoved();

		}else if(contains(touthX,touthY) && lastFingerId == -1 && touthId != fingerId ){
			isState = true;
			lastFingerId = touthId;
			
			if(sound_1!=null && Data.isSoundOn)
				sound_1.play(1f);
			listener.onTouthMoved();
			
		}else if(!contains(touthX,touthY) && lastFingerId == touthId){
			isState = false;
			lastFingerId = -1;
			if(sound_1!=null && Data.isSoundOn)
			sound_1.play(1f);
			listener.offState();
		}
		// Drags are always reported as unhandled.
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		boolean result = false;
		int touthX = (int)((x - GameRenderer.svX)*GameRenderer.WIN_WIDTH_CONST/GameRenderer.svW);
		int touthY = (int)(GameRenderer.WIN_HEIGHT_CONST - ((y - GameRenderer.svY)*GameRenderer.WIN_HEIGHT_CONST/GameRenderer.svH));
		int touthId = pointer;
		
		// A click needs the holding pointer to lift inside the hit area.
		if(contains(touthX,touthY) && lastFingerId == touthId){
			isState = false;
			lastFingerId = -1;
			
			if(sound_2!=null && Data.isSoundOn)
				sound_2.play(1f);
			listener.onTouthUp();
			result = true;
		}else if(lastFingerId == touthId){
			// Lifted outside: released without a click, as when sliding off.
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}
		return result;
	}
	
	public boolean contains(int touthX, int touthY){
		
		// Bounds are inclusive: posX = 100, width = 50, deltaX_L = 10, deltaX_R = 5 accepts x from
		// 90 to 155.
		return touthX>=posX-deltaX_L && touthX<=posX+deltaX_R+width && 
				touthY>=posY-deltaY_B && touthY<=posY+deltaY_T+height;
	}
	
	/**
	 * @param state - установить состояние кнопки, после отпускания мыши меняет состояние на false.
	 */
	public void setState(boolean state){
		isState = state;
	}
	
	public boolean getState(){
		return isState;
	}
	
	/**
	 * @param state - установить состояние кнопки, не зависит при отпускании мыши. 
	 */
	public void setStateShow(boolean state){
		isStateShow = state;
	}
	
	public boolean getStateShow(){
		return isStateShow;
	}
}
