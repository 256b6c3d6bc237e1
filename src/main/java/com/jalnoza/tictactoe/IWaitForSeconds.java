/*
 * Callback invoked by a wait once its time has elapsed.
 */
package com.jalnoza.tictactoe;

/*****************************************************
 * WAIT MANAGER
 ****************************************************/
public interface IWaitForSeconds {
	public void OnEndWait();
}
