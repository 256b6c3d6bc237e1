/*
 * Draws a "wait" panel with cycling dots while the AssetManager reloads after a pause.
 * GameRenderer calls creatManager once in create, prepareRestore on resume, and startRestoring
 * every frame while the static resume flag is set. That continues until update() reports
 * completion and the RestoringFinished callback clears the flags.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ManagerResources {

	private Label textWait;
	private String[] points = new String[] { "", ".", "..", "..." };
	private float countP = 0;
	public static boolean pause, resume;
	private transient AssetManager manager;
	private SpriteBatch batch;

	private final transient GameRenderer gr;


	public ManagerResources( GameRenderer aPlayer) {
		gr = aPlayer;
	}

	public void creatManager(Resources mResources) {
		// Registering the asset manager with Texture lets managed textures reload through it,
		// which is what update() polls during a restore.
		Texture.setAssetManager(mResources.getManager());
		manager = mResources.getManager();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		// CREATE LABEL
		Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0.004f, 0.0275f, 0.619f, 1f));
		textWait = new Label("", style);
		textWait.setPosition(370, 315);
		textWait.setAlignment(Align.left);
		textWait.setText(Resources.WAIT + points[(int) countP]);
	}

	public void prepareRestore() {
		countP = 0;
		textWait.setText(Resources.WAIT + points[(int) countP]);
	}

	public void startRestoring(float deltaTime, RestoringFinished pRestoreFinished) {
		// AssetManager.update() loads a step and returns true only when everything is loaded.
		if (!manager.update()) {
			// is not ready
			batch.begin();
			batch.draw(gr.mResources.texLabelInvitation, 43, 235);
			// Dots advance three steps per second and wrap at four. For example, 3.98 + 0.017*3 =
			// 4.031, which wraps to 0.031, index 0, no dots.
			countP = (countP + deltaTime * 3f) % points.length;
			textWait.setText(Resources.WAIT + points[(int) countP]);
			textWait.draw(batch, 1);
			batch.end();
		} else {
			// is ready for continuing work
			pRestoreFinished.restoreCompleted();
		}
	}

	public void dispose() {
		batch.dispose();
	}
	
	public interface RestoringFinished {
		public void restoreCompleted();
	}

}
