/*
 * Abstract game screen bound to a GameRenderer; subclasses supply lifecycle steps, per-frame
 * update and drawing, and the InputMultiplexer that receives their input.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.InputMultiplexer;

public abstract class Scene {
	GameRenderer scene;
	public Scene(GameRenderer scene) {
		this.scene = scene;
	}
		public abstract void create();

		public abstract void update(float deltaTime);

		public abstract void present(float deltaTime);

		public abstract void pause();

		public abstract void resume();

		public abstract void dispose();
		
		public abstract void restoreCompleted();
		
		public abstract InputMultiplexer getMultiplexer();
		
		
	}
