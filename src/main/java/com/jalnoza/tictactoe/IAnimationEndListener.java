/*
 * Callback run when an animation ends; GameRenderer.setEndLeaf passes one to the leaf effect.
 */
package com.jalnoza.tictactoe;

public interface IAnimationEndListener {
	void OnEndAnimation();
}
