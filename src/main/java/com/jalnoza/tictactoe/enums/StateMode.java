package com.jalnoza.tictactoe.enums;

/**
 * States of a popup: closed, open, or swinging in or out.
 */
public enum StateMode {
	CLOSED, OPENED, ANIM_OPEN, ANIM_CLOSE
}
