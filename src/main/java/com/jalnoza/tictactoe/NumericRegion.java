/*
 * Uses the same digit layouts as the grid renderer, but each glyph comes from an atlas-region
 * array indexed by the digit itself, so txt needs entries 0–9 in order. The one-argument setNumber
 * swaps only the value, so the full form must run first to set the anchor that present switches
 * on.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class NumericRegion {

	private TextureAtlas.AtlasRegion []texture;
	private AnchorMode anchor;
	private float posX, posY;
	private float delta;
	private int N = 0;

	private int frameIndex;

	public enum AnchorMode {
		LEFT, RIGHT, CENTER
	}
	
	public NumericRegion(TextureAtlas.AtlasRegion [] txt) {
                texture = txt;
	}

        public void setNumber(int number, float x, float y, float length, AnchorMode mode) {
		N = number;
		posX = x;
		posY = y;
		delta = length;
		anchor = mode;
	}	
	
	public void setNumber(int number) {
            N = number;
	}

	public void present(SpriteBatch batch) {
		switch (anchor) {
		case LEFT:
			drawTextLeft(batch, N, posX, posY, delta);
			break;
		case RIGHT:
			drawTextRight(batch, N, posX, posY, delta);
			break;
		case CENTER:
			drawTextCenter(batch, N, posX, posY, delta);
			break;
		default:
			drawTextLeft(batch, N, posX, posY, delta);
			break;
		}
	}

	private void drawTextRight(SpriteBatch batch, int score, float x, float y,
			float delta) {
		if (score != 0) {
			// The units digit goes at x and further digits step left by the scaled glyph width.
			// Negative values draw nothing.
			while (score > 0) {
				frameIndex = score % 10;
				score = score / 10;
				batch.draw(texture[frameIndex], x, y);
				x -= texture[frameIndex].getRegionWidth() * delta;
			}
		} else {
			frameIndex = score;
			batch.draw(texture[frameIndex], x, y);
		}
	}

	private void drawTextLeft(SpriteBatch batch, int score, float x, float y,
			float delta) {
        long tempN = 0;
        int count_0 = 0;
		if (score != 0) {
			// reverse the digits; trailing zeros are lost and drawn afterwards
			while (score > 0) {
				frameIndex = score % 10;
				if (frameIndex == 0)
					count_0++;
				tempN = 10 * tempN + frameIndex;
				score = score / 10;
			}
			while (tempN > 0) {
				frameIndex = (int) (tempN % 10);
				if (frameIndex == 0)
					count_0--;
				tempN = tempN / 10;
				batch.draw(texture[frameIndex], x, y);
				x += texture[frameIndex].getRegionWidth() * delta;
			}
			// The leftover count_0 equals the trailing zeros: 1200 reverses to 21 with count_0=2,
			// so the code draws 1, 2, 0, 0.
			while (count_0 > 0) {
				frameIndex = 0;
				batch.draw(texture[frameIndex], x, y);
				x += texture[frameIndex].getRegionWidth() * delta;
				count_0--;
			}
		} else {
			frameIndex = score;
			batch.draw(texture[frameIndex], x, y);
		}
	}

	private void drawTextCenter(SpriteBatch batch, int score, float x, float y,
			float delta) {
		int nScore = score;
		int countN = 0;
		if (nScore != 0) {
			while (nScore > 0) {
				nScore = nScore / 10;
				countN++;
			}
		} else
			countN = 1;
		// f is the left edge of the units digit, centring countN digits on x. For zero, countN is
		// 1 and f is x minus half the scaled width. Example: 45 with w=20, delta=1 and x=100 draws
		// 5 at 100 and 4 at 80.
		float f = 0.5f * countN * delta * texture[0].getRegionWidth() + x - texture[0].getRegionWidth()
				* delta;
		if (score != 0) {
			while (score > 0) {
				frameIndex = score % 10;
				score = score / 10;
				batch.draw(texture[frameIndex], f, y);
				f -= texture[frameIndex].getRegionWidth() * delta;
			}
		} else {
			frameIndex = 0;
			batch.draw(texture[frameIndex], f, y);
		}
	}

}
