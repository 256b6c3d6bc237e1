/*
 * Draws a droid sprite that walks a short way left or right when tapped, or drops downward on
 * every seventh accepted tap, with a matching looped sound. Touch callbacks map screen points into
 * world units, claim one pointer and set the movement state in run. present advances the position
 * through update and then draws the frame for that state. Each move starts from the position saved
 * at the tap and ends after a fixed distance or at a screen edge, which also stops its sound.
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

import java.util.Random;

public class Droid extends InputAdapter {

	private Resources res;

	private float posX, posY;

	public boolean stateUp, stateDown;

	private TextureRegion droidFrame, tempRegion;

	private AnimatedFrame animDroidLeft;
	private AnimatedFrame animDroidRight;
	private AnimatedFrame animDroidDown;

	private boolean isState = false;
	/**
	 * Pointer that currently owns the droid, or -1 when none; only one finger is tracked, so a
	 * second finger's tap is ignored until the first lifts or drags off.
	 */
	private int lastFingerId = -1;

	private int run = 0;

	private IAnimationEndListener obj;
	private float speedX = 0, speedY = 0;
	private float tempPosX, tempPosY;
	/**
	 * Maximum travel per move, measured from the start point in tempPosX/tempPosY: 250 units
	 * sideways, 150 down.
	 */
	private float deltaX = 250, deltaY = 150;
	/**
	 * Accepted taps left before the next downward move; it is reset to 7 each time it reaches
	 * zero.
	 */
	private int count = 7;

	public Droid(Resources mres) {

		this.res = mres;

		posX = 550;
		posY = 400;

		// First half of the left-walk sheet, used as the idle image and as the hit box in
		// contains.
		droidFrame = new TextureRegion(res.androidLeft, 0, 0,
				res.androidLeft.getWidth() / 2, res.androidLeft.getHeight());

		animDroidLeft = new AnimatedFrame(res.androidLeft,
				res.androidLeft.getWidth(), res.androidLeft.getHeight(), 0, 0,
				1, 2, 2);

		animDroidRight = new AnimatedFrame(res.androidRight,
				res.androidRight.getWidth(), res.androidRight.getHeight(), 0,
				0, 1, 2, 2);

		animDroidDown = new AnimatedFrame(res.androidDown,
				res.androidDown.getWidth(), res.androidDown.getHeight(), 0, 0,
				1, 2, 2);

	}

	public void update(float deltaTime) {

		switch (run) {
		case 0:
			break;
		case 1:

			// Turn around only when the first step would cross the left edge, that is when no
			// distance has been covered since the tap; a droid that reaches the edge mid-walk
			// stops instead. The distance is checked before each step, so at 150 units/s and 60
			// fps (2.5 per frame) a walk from 550 ends near 300, possibly one step past 250.
			if (posX - speedX * deltaTime < 0 && tempPosX == posX) {
				run = 2;
			} else if (Math.abs(tempPosX - posX) < deltaX
					&& posX - speedX * deltaTime >= 0) {
				posX -= speedX * deltaTime;
			} else {
				run = 0;
				if (Data.isSoundOn) {
					res.mStep.stop();
				}
			}

			break;
		case 2:

			// The right limit is the world width less the frame width, so the whole sprite stays
			// on screen.
			if (posX + speedX * deltaTime > GameRenderer.WIN_WIDTH_CONST - droidFrame.getRegionWidth()
					&& tempPosX == posX) {
				run = 1;
			} else if (Math.abs(tempPosX - posX) < deltaX
					&& posX + speedX * deltaTime <= GameRenderer.WIN_WIDTH_CONST - droidFrame
							.getRegionWidth()) {
				posX += speedX * deltaTime;
			} else {
				run = 0;
				if (Data.isSoundOn) {
					res.mStep.stop();
				}
			}

			break;
		case 3:

			// Hitting the bottom before any descent turns the move into a left walk and swaps the
			// flight sound for the step sound; the tap has already set up the left animation.
			if (posY - speedY * deltaTime < 0 && tempPosY == posY) {
				run = 1;
				if (Data.isSoundOn) {
					res.mFlight.stop();
					res.mStep.play();
				}
			} else if (Math.abs(tempPosY - posY) < deltaY
					&& posY - speedY * deltaTime >= 0) {
				posY -= speedY * deltaTime;
			} else {
				run = 0;
				if (Data.isSoundOn) {
					res.mFlight.stop();
				}
			}

			break;

		default:
			break;
		}
	}

	public void present(SpriteBatch spriteBatch, float deltaTime) {

		// Movement advances only here, so present must run once per frame for the droid to move.
		update(deltaTime);

		switch (run) {
		case 0:
			spriteBatch.draw(droidFrame, posX, posY);
			break;
		case 1:
			tempRegion = animDroidLeft.getKeyFrame();
			spriteBatch.draw(tempRegion, posX, posY);
			break;
		case 2:
			tempRegion = animDroidRight. getKeyFrame();
			spriteBatch.draw(tempRegion, posX, posY);
			break;
		case 3:
			tempRegion = animDroidDown.getKeyFrame();
			spriteBatch.draw(tempRegion, posX, posY);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer,
			int button) {

		// Screen pixels become world units: the viewport offset is removed, the span is scaled to
		// the world size, and y is flipped because screen y grows downward; results are truncated
		// to whole units.
		x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST
				/ GameRenderer.svH;
		int id = pointer;

		if (contains(x, y) && lastFingerId == -1) {
			isState = true;
			lastFingerId = id;

			// Taps during a descent are ignored; a tap during a walk restarts it from the current
			// spot in a new random direction.
			if (run != 3) {
				Random rand = new Random();
				// Gives 1 or 2, so left and right walks are equally likely.
				int selectorRun = rand.nextInt(2) + 1;
				run = selectorRun;

				if (Data.isSoundOn) {
					res.mStep.setLooping(true);
					res.mStep.play();
				}
				animDroidLeft.setAnimation(8, AnimatedFrame.AnimationMode.LOOP, -1, 1, null);
				animDroidRight.setAnimation(8, AnimatedFrame.AnimationMode.LOOP, -1, 1, null);

				speedX = 150;
				speedY = 150;

				// every seventh tap the droid flies down instead of walking
				count -= 1;
				if (count == 0) {
					count = 7;
					run = 3;

					animDroidDown.setAnimation(8, AnimatedFrame.AnimationMode.LOOP, -1, 0,
							null);

					if (Data.isSoundOn) {
						res.mStep.stop();
						res.mFlight.setLooping(true);
						res.mFlight.play();
					}
				}
				// Start point for the distance limits checked in update.
				tempPosX = posX;
				tempPosY = posY;

			}

		}
		// Returning false leaves the event unhandled, so other input processors still receive it.
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		x = (x - GameRenderer.svX) * GameRenderer.WIN_WIDTH_CONST / GameRenderer.svW;
		y = GameRenderer.WIN_HEIGHT_CONST - (y - GameRenderer.svY) * GameRenderer.WIN_HEIGHT_CONST
				/ GameRenderer.svH;
		int id = pointer;

		// Dragging only changes which pointer owns the droid; it never starts a move.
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

		// The finger is released wherever it lifts, as the droid may have walked from under it.
		if (lastFingerId == id) {
			isState = false;
			lastFingerId = -1;
		}

		return false;
	}

	public boolean contains(int x, int y) {
		// Inclusive bounds against the idle frame's size, whichever frame is currently drawn.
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

	public void dispose() {
		// Stops any sound a move left looping; the sound objects themselves stay in Resources.
		if (Data.isSoundOn) {
			res.mStep.stop();
			res.mFlight.stop();
		}
	}
}
