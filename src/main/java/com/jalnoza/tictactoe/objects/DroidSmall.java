/*
 * Draws a small droid that plays a dance animation, either when tapped, with a looping beat, or
 * through setAnimation, silently. run is 0 while idle and 1 while dancing, and the animation's end
 * callback sets it back to 0, so a new dance only starts from idle. Touch handling mirrors Droid:
 * screen points are mapped to world units and a single pointer is tracked.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.tictactoe.AnimatedFrame;
import com.jalnoza.tictactoe.Data;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;
import com.jalnoza.tictactoe.Resources;

public class DroidSmall extends InputAdapter {

	private Resources res;

	private float posX, posY;

	public boolean stateUp, stateDown;

	private TextureRegion droidFrame, tempRegion;

	private AnimatedFrame animDroidDance;

	private boolean isState = false;
	private int lastFingerId = -1;

	private int run = 0;

	private IAnimationEndListener obj;

	public DroidSmall(Resources mres) {

		this.res = mres;

		posX = 10;
		posY = 493;

		// The top-left quarter of the dance sheet serves as the idle image and as the hit box.
		droidFrame = new TextureRegion(res.androidDance, 0, 0,
				res.androidDance.getWidth() / 2, res.androidDance.getHeight()/2);

		animDroidDance = new AnimatedFrame(res.androidDance,
				res.androidDance.getWidth(), res.androidDance.getHeight(), 0, 0,
				2, 2, 4);
	}

	public void update(float deltaTime) {

	}

	/**
	 * Unlike Droid, nothing moves here, so update need not run; the run state alone picks the
	 * image.
	 */
	public void present(SpriteBatch spriteBatch, float deltaTime) {

		switch (run) {
		case 0:
			spriteBatch.draw(droidFrame, posX, posY);
			break;
		case 1:
			tempRegion = animDroidDance.getKeyFrame();
			spriteBatch.draw(tempRegion, posX, posY);
			break;
		default:
			break;
		}
	}

	public void setAnimation() {

		// Ignored while a dance is running, so a dance is never restarted midway.
		if (run == 0) {
			run = 1;

			animDroidDance.setAnimation(5, AnimatedFrame.AnimationMode.LOOP, 3, 1,
					new IAnimationEndListener() {
						@Override
						public void OnEndAnimation() {
							// Only returns to idle, because no sound was started on this path.
							run = 0;
						}
					});

		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer,
			int button) {

		x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST
				/ GameRenderer.svH;
		int id = pointer;

		if (contains(x, y) && lastFingerId == -1) {
			isState = true;
			lastFingerId = id;

			// A tap during a dance started by setAnimation does not start the beat, because run is
			// already 1.
			if (run == 0) {
				run = 1;

				if (Data.isSoundOn) {
					res.mBit.setLooping(true);
					res.mBit.play();
				}
				animDroidDance.setAnimation(5, AnimatedFrame.AnimationMode.LOOP, 10, 1,
						new IAnimationEndListener() {
							@Override
							public void OnEndAnimation() {
								// The end callback stops the looping beat, so the sound ends
								// together with the dance.
								run = 0;
								if (Data.isSoundOn) {
									res.mBit.stop();
								}
							}
						});
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST
				/ GameRenderer.svH;
		int id = pointer;

		if (contains(x, y) && lastFingerId == id) {
			// finger is still over the droid, nothing changes
		} else if (contains(x, y) && lastFingerId == -1) {
			isState = true;
			lastFingerId = id;
		} else if (!contains(x, y) && lastFingerId == id) {
			isState = false;
			lastFingerId = -1;
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer,
			int button) {

		int id = pointer;

		// The finger is released wherever it lifts.
		if (lastFingerId == id) {
			isState = false;
			lastFingerId = -1;
		}

		return false;
	}

	/**
	 * Inclusive bounds against the size of the idle quarter frame.
	 */
	public boolean contains(int x, int y) {
		if (x >= posX && x <= posX + droidFrame.getRegionWidth()) {
			if (y >= posY && y <= posY + droidFrame.getRegionHeight()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Stops a beat that is still looping if the droid is torn down mid-dance.
	 */
	public void dispose() {
		if (Data.isSoundOn) {
			res.mBit.stop();
		}
	}
}
