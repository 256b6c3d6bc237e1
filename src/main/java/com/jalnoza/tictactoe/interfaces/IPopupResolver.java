/*
 * Contract for a popup that can be opened with untyped params, closed or quit, and queried for a
 * boolean state. It also switches scenes and is drawn each frame with the game's sprite batch and
 * the frame time.
 */
package com.jalnoza.tictactoe.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IPopupResolver {
	
	public void openPopup(Object... params);
	
	public void quitPopup();
	
	public void changeScene();
	
	public void closePopup();

	public boolean getState();
	
	public void present(SpriteBatch spriteBatch, float delta);
}
