/*
 * Draws a non-negative integer with a SpriteBatch, using digit glyphs cut once from a grid sprite
 * sheet. setNumber stores the value, position, spacing scale and anchor, and present routes them
 * to the left, right or centred layout. The frameIndex, u, v and tempRegion fields are scratch
 * values that every draw call overwrites.
 */
package com.jalnoza.tictactoe;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Numeric {

	private TextureRegion [][]texture;
	private AnchorMode anchor;
	private float posX, posY;
	private float delta;
	private int N = 0;

	private int colSize;
	private int rowSize;
	private int totalFrames = 1;
	private int frameIndex;
	private int u;
	private int v;
        private TextureRegion tempRegion;

	public enum AnchorMode {
		LEFT, RIGHT, CENTER
	}
	
	public Numeric(Texture txt, int width, int height, int frameCols, int frameRows,int totalFrames) {
		this.colSize = frameCols;
		this.rowSize = frameRows;
		this.totalFrames = totalFrames;
                // Tiles are width/frameRows wide and height/frameCols tall, so rowSize counts
                // glyphs across. Digit d sits at row d / rowSize and column d % rowSize; with 5
                // across, digit 7 is texture[1][2].
                texture = TextureRegion.split(txt, width / rowSize, height / colSize);
	}
	
	
	
	public void setNumber(int number, float x, float y, float length, AnchorMode mode) {
		N = number;
		posX = x;
		posY = y;
		delta = length;
		anchor = mode;
	}

	public void present(SpriteBatch batch, float deltaTime) {
		// anchor is null until setNumber runs, and switching on null throws NullPointerException,
		// so setNumber must be called first.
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

	public void drawTextRight(SpriteBatch batch, int score, float x, float y,
			float delta) {
		if (score != 0) {
			// Digits are drawn units first, each step moving left by glyph width times delta. For
			// 123, 3 is drawn at x, 2 at x-w·delta and 1 at x-2w·delta. Negative values draw
			// nothing.
			while (score > 0) {
				frameIndex = score % 10;
                                u = frameIndex / rowSize;
                                v = frameIndex % rowSize;
                                tempRegion = texture[u][v];
				score = score / 10;
				batch.draw(tempRegion, x, y);
				x -= tempRegion.getRegionWidth() * delta;
			}
		} else {
			frameIndex = score;
                        u = frameIndex / rowSize;
                        v = frameIndex % rowSize;
                        tempRegion = texture[u][v];
			batch.draw(tempRegion, x, y);
		}
	}

	public void drawTextLeft(SpriteBatch batch, int score, float x, float y,
			float delta) {
        long tempN = 0;
        int count_0 = 0;
		if (score != 0) {
			// reverse the digits; trailing zeros are lost and drawn afterwards
			while (score > 0) {
				frameIndex = score % 10;
				if (frameIndex == 0)
					count_0++;
				// tempN is a long because reversing a large int can exceed the int range. Example:
				// 1200 reads 0,0,2,1, giving tempN=21 and count_0=2.
				tempN = 10 * tempN + frameIndex;
				score = score / 10;
			}
			while (tempN > 0) {
				frameIndex = (int) (tempN % 10);
				// Zeros reached here are inner zeros, so what is left in count_0 is the trailing
				// zeros. For 1200 the code draws 1 and 2, then two zeros.
				if (frameIndex == 0)
					count_0--;
                                u = frameIndex / rowSize;
                                v = frameIndex % rowSize;
                                tempRegion = texture[u][v];
				tempN = tempN / 10;
				batch.draw(tempRegion, x, y);
				x += tempRegion.getRegionWidth() * delta;
			}
			while (count_0 > 0) {
                            tempRegion = texture[0][0];
                            batch.draw(tempRegion, x, y);
                            x += tempRegion.getRegionWidth() * delta;
                            count_0--;
			}
		} else {
			frameIndex = score;
                        u = frameIndex / rowSize;
                        v = frameIndex % rowSize;
                        tempRegion = texture[u][v];
			batch.draw(tempRegion, x, y);
		}
	}

	public void drawTextCenter(SpriteBatch batch, int score, float x, float y,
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
		if (score == 0) {
                        frameIndex = score;
                        u = frameIndex / rowSize;
                        v = frameIndex % rowSize;
                        tempRegion = texture[u][v];
                        // Zero is centred using half its unscaled width, computed by integer
                        // division.
                        batch.draw(tempRegion, x - tempRegion.getRegionWidth() / 2, y); 
		} else {
			// f is the left edge of the units digit, x + (countN/2 - 1)·w·delta, which centres the
			// number on x. Example: 3 digits with w=20, delta=1 and x=100 give f=110, drawn at
			// 110, 90 and 70.
			float f = 0.5f * countN * delta * texture[0][0].getRegionWidth() + x - texture[0][0].getRegionWidth() * delta;
			while (score > 0) {
				frameIndex = score % 10;
				u = frameIndex / rowSize;
                                v = frameIndex % rowSize;
                                tempRegion = texture[u][v];
				score = score / 10;
				batch.draw(tempRegion, f, y);
				f -= tempRegion.getRegionWidth() * delta;
			}
		}
	}

}
