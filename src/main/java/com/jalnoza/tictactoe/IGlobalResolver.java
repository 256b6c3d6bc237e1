/*
 * GameRenderer implements this and reads globalMessage "true" or "false" as window focus.
 */
package com.jalnoza.tictactoe;

public interface IGlobalResolver {
	
	void onDestroy();
	
	void globalMessage(String msg);

}
