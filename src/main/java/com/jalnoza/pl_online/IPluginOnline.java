package com.jalnoza.pl_online;

/**
 * Host callbacks of the online plug-in: sign-in, the room and what the other player sends.
 */
public interface IPluginOnline {

	void signed();
	void connect(int index);
	void variant(int variant);
	void message(byte[] buffer);
	void invitation(String name);
	void peerLeft(int peer);
	void leftRoom();
	void score(long score);

}
