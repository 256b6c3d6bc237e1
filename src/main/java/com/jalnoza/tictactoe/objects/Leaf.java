/*
 * Animates a page sweeping in from the right edge: a tilted paper texture slides across while a
 * textured quad and its shadow grow from the bottom-right corner toward the top-left, then the
 * reverse run uncovers the screen. createLeaf must supply the textures first, because draw does
 * nothing while texPaper is null. setStartLeaf begins the covering run and setEndLeaf the
 * uncovering one. draw, called each frame, advances whichever run is active through updateStart or
 * updateEnd and renders from the shared offset fields.
 */
package com.jalnoza.tictactoe.objects;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.tictactoe.GameRenderer;
import com.jalnoza.tictactoe.IAnimationEndListener;

public class Leaf {

	/**
	 * Scene and data stored by setStartLeaf and handed back unchanged to the IEndLeaf sender when
	 * the covering run finishes.
	 */
	private int dataScene;
	private GameRenderer.SceneName nScene;

	private float[] vertLeaf;
	private PolygonSprite poly;
	private PolygonRegion polyReg;
	private TextureRegion texBg, texShadow;
	private ShortArray trianLeaf;
	private TextureRegion texPaper = null;
	private GameRenderer.IEndLeaf sender = null;
	private IAnimationEndListener listenerEndAnim = null;
	private boolean drawLeaf = false, isStart = false;
	/**
	 * SPEED is the starting speed of the covering run and the cap for the uncovering run; SPEED_L
	 * is the current speed, changed every frame by the update methods.
	 */
	private final int SPEED = 2900;
	private int SPEED_L;

	/**
	 * deltaLX/deltaLY move the paper sprite in from the right edge, deltaLXD/deltaLYD give the
	 * top-left corner of the page quad, and deltaLXA sets how far its bottom edge reaches in from
	 * the right.
	 */
	private float deltaLX = 0, deltaLY = 0;
	private float deltaLYD = 0;
	private float deltaLXD = 0;
	private float deltaLXA = 0;
	private int countFrame = 0;
	private PolygonSpriteBatch polyBatch;
	private EarClippingTriangulator triangulator;

	public Leaf(GameRenderer gr, GameRenderer.IEndLeaf sender) {
		vertLeaf = new float[8];
		for (int i = 0; i < vertLeaf.length; i++)
			vertLeaf[i] = 0;
		SPEED_L = SPEED;
		polyBatch = new PolygonSpriteBatch();
		polyBatch.setProjectionMatrix(gr.getCamera().combined);
		triangulator = new EarClippingTriangulator();

		this.sender = sender;
	}

	public void createLeaf(TextureRegion texPaper, TextureRegion texBg, TextureRegion texShadow) {
		this.texPaper = texPaper;
		this.texBg = texBg;
		this.texShadow = texShadow;
	}

	/**
	 * Ignored while a run is still drawn, so a second start request never restarts an animation in
	 * progress.
	 */
	public void setStartLeaf(GameRenderer.SceneName nScene, int data) {
		if (drawLeaf == false) {
			drawLeaf = true;
			isStart = true;
			deltaLX = 0;
			deltaLY = 0;

			deltaLYD = 0;
			deltaLXD = 0;
			deltaLXA = 0;
			SPEED_L = SPEED;

			this.nScene = nScene;
			dataScene = data;
		}

	}

	/**
	 * Jumps every offset to its finished covering value and plays backwards from there. If no
	 * covering run came first, SPEED_L starts at 925 instead of whatever speed a covering run left
	 * behind.
	 */
	public void setEndLeaf(IAnimationEndListener listener) {
		if (drawLeaf == false) {
			drawLeaf = true;
			deltaLX = 1770;
			deltaLY = 355;

			deltaLYD = GameRenderer.WIN_HEIGHT_CONST;
			deltaLXD = GameRenderer.WIN_WIDTH_CONST;
			deltaLXA = 1064;

			listenerEndAnim = listener;
			countFrame = 0;
			if (isStart == false) {
				SPEED_L = 925;
			}
			isStart = false;

		}

	}

	/**
	 * Speed falls by twice deltaLX per second, with a floor of 150. For example, with dt 0.016 the
	 * first frame moves deltaLX by 2900 × 0.016 = 46.4; the next frame lowers the speed by 2 ×
	 * 46.4 × 0.016 ≈ 1.48.
	 */
	public void updateStart(float deltaTime) {
		if (SPEED_L - (2 * deltaLX) * deltaTime > 150)
			SPEED_L -= (2 * deltaLX) * deltaTime;
		else
			SPEED_L = 150;
		if (deltaLX + SPEED_L * deltaTime < 2048) {
			deltaLX += SPEED_L * deltaTime;
			deltaLY += (SPEED_L * 0.2f) * deltaTime;
		} else
			deltaLX = GameRenderer.WIN_WIDTH_CONST;

		if (deltaLYD + (SPEED_L * 1.9f) * deltaTime < GameRenderer.WIN_HEIGHT_CONST) {
			deltaLYD += (SPEED_L * 1.9f) * deltaTime;
		} else
			deltaLYD = GameRenderer.WIN_HEIGHT_CONST;

		// The quad rises to full height first, and only then widens toward the left.
		if (deltaLYD == GameRenderer.WIN_HEIGHT_CONST) {
			if (deltaLXD + (SPEED_L * 0.7f) * deltaTime < GameRenderer.WIN_WIDTH_CONST) {
				deltaLXD += (SPEED_L * 0.7f) * deltaTime;
			} else {
				deltaLXD = GameRenderer.WIN_WIDTH_CONST;
				// For the EXIT scene drawLeaf stays true, so the leaf keeps being drawn in its
				// final covering pose.
				if (nScene != GameRenderer.SceneName.EXIT)
					drawLeaf = false;
				if (sender != null && nScene != null)
					sender.endLeafAnimation(nScene, dataScene);
			}
		}
		if (deltaLXA + (SPEED_L * 0.65f) * deltaTime < 1064) {
			deltaLXA += (SPEED_L * 0.65f) * deltaTime;
		} else
			deltaLXA = 1064;
	}

	public void updateEnd(float deltaTime) {

		// Speed climbs back toward SPEED, so the uncovering run accelerates.
		if (SPEED_L + (2 * deltaLX) * deltaTime < SPEED)
			SPEED_L += (2 * deltaLX) * deltaTime;
		else
			SPEED_L = SPEED;
		// The step grows as the paper nears the edge: at deltaLX 1770, 150/1770 truncates to 0 and
		// the factor is 1; at 60 it truncates to 2, giving 1.6 for x and 0.3 for y. The +0.001
		// keeps the division defined at zero.
		if (deltaLX - (1 + (int) (150 / (deltaLX + 0.001f)) * 0.3f) * SPEED_L * deltaTime > 0) {
			deltaLX -= (1 + (int) (150 / (deltaLX + 0.001f)) * 0.3f) * SPEED_L * deltaTime;
			deltaLY -= (0.2f + (int) (150 / (deltaLX + 0.001f)) * 0.05f) * SPEED_L * deltaTime;
		} else {
			deltaLX = 0;
			deltaLY = 0;
			// The run ends only after three frames have been spent at zero, and only then is the
			// listener called.
			++countFrame;
			if (countFrame >= 3) {
				drawLeaf = false;
				if (listenerEndAnim != null)
					listenerEndAnim.OnEndAnimation();
			}
		}
		if (deltaLXD - (SPEED_L * 0.7f) * deltaTime > 0) {
			deltaLXD -= (SPEED_L * 0.7f) * deltaTime;
		} else
			deltaLXD = 0;
		// This is the reverse of the covering order: the quad narrows to zero width first, and
		// only then drops in height.
		if (deltaLXD == 0) {
			if (deltaLYD - (SPEED_L * 1.9f) * deltaTime > 0) {
				deltaLYD -= (SPEED_L * 1.9f) * deltaTime;
			} else
				deltaLYD = 0;
		}
		// The bottom edge starts retracting only once the top corner is within 939 of the right
		// edge.
		if (deltaLXD < 939) {
			if (deltaLXA - (SPEED_L * 0.639f) * deltaTime > 0) {
				deltaLXA -= (SPEED_L * 0.639f) * deltaTime;
			} else
				deltaLXA = 0;
		}

	}

	public void draw(SpriteBatch batch, float deltaTime) {
		if (drawLeaf == true) {
			if (texPaper != null) {
				if (isStart)
					updateStart(deltaTime);
				else
					updateEnd(deltaTime);
				// The batch is begun and ended here, so the caller must not already have it begun.
				batch.begin();
				batch.draw(texPaper, GameRenderer.WIN_WIDTH_CONST - deltaLX, deltaLY + 25, 0, 0, texPaper.getRegionWidth(), texPaper.getRegionHeight(), 1, 1, -30);
				batch.end();

				polyBatch.begin();
				vertLeaf[0] = GameRenderer.WIN_WIDTH_CONST - deltaLXD;
				vertLeaf[1] = deltaLYD;
				vertLeaf[2] = GameRenderer.WIN_WIDTH_CONST;
				vertLeaf[3] = deltaLYD;
				vertLeaf[4] = GameRenderer.WIN_WIDTH_CONST;
				vertLeaf[5] = 0;
				vertLeaf[6] = GameRenderer.WIN_WIDTH_CONST - deltaLXA + 40;
				vertLeaf[7] = 0;
				// The vertices change every frame, so the quad is triangulated again and a new
				// region and sprite are built each time.
				trianLeaf = triangulator.computeTriangles(vertLeaf);
				polyReg = new PolygonRegion(texBg, vertLeaf, trianLeaf.items);

				poly = new PolygonSprite(polyReg);
				poly.draw(polyBatch);
				// The shadow polygon uses local coordinates from x 0 to 290; setPosition then
				// places it one unit left of the page quad's bottom-left corner.
				vertLeaf[0] = deltaLXA - deltaLXD - 40;
				vertLeaf[1] = deltaLYD;
				vertLeaf[2] = 290;
				vertLeaf[3] = deltaLYD;
				vertLeaf[4] = 290;
				vertLeaf[5] = 0;
				vertLeaf[6] = 0;
				vertLeaf[7] = 0;
				trianLeaf = triangulator.computeTriangles(vertLeaf);
				polyReg = new PolygonRegion(texShadow, vertLeaf, trianLeaf.items);
				poly = new PolygonSprite(polyReg);
				poly.setPosition(GameRenderer.WIN_WIDTH_CONST - deltaLXA + 39, 0);
				poly.draw(polyBatch);

				polyBatch.end();
			}

		}
	}

}
