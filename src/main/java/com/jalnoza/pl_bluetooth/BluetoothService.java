/*
 * Runs one RFCOMM link to one peer over the Android Bluetooth API. start() opens a server socket
 * and waits on an accept thread, while connect() dials out on a connect thread; both pass the new
 * socket to connected(). connected() keeps the socket and its output stream, sets M_INDEX and
 * starts a read thread that posts each chunk to the handler. Every state change, read, toast and
 * lost link reaches the host only as a handler message. All the fields are guarded by the object's
 * lock, and closeAll() under that lock is what ends whichever thread is still waiting.
 */
package com.jalnoza.pl_bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One Bluetooth link to one peer: it listens for the peer or connects out to it, then reads and
 * writes the game's messages. Everything reaches PluginBluetooth through its handler.
 */
public class BluetoothService {

	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	/**
	 * This phone's player index once connected: the phone that connected out is 0 (it moves first
	 * and sends the board), the phone that was found and accepted is 1.
	 */
	public static int M_INDEX = 0;

	private final Activity mActivity;
	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	private final int mMaxLength;

	private int mState = STATE_NONE;
	private BluetoothServerSocket mServerSocket;
	private BluetoothSocket mSocket;
	private OutputStream mOutStream;

	public BluetoothService(Activity activity, BluetoothAdapter adapter, Handler handler, int maxLength) {
		mActivity = activity;
		mAdapter = adapter;
		mHandler = handler;
		mMaxLength = maxLength;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		mState = state;
		// arg1 carries the new state, so the handler sees the same value getState() returns at
		// this point.
		mHandler.obtainMessage(PluginBluetooth.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	/**
	 * Listens for one peer.
	 */
	public synchronized void start() {
		// Closing any earlier server socket makes its blocked accept() throw, so at most one
		// accept thread stays live.
		closeAll();
		try {
			mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(PluginBluetooth.TAG, PluginBluetooth.MY_UUID);
		} catch (IOException e) {
			setState(STATE_NONE);
			return;
		}
		setState(STATE_LISTEN);
		final BluetoothServerSocket server = mServerSocket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothSocket socket = server.accept();
					// Closing the server socket after the first accept keeps it to a single peer.
					server.close();
					// The accepting phone becomes index 1.
					connected(socket, 1);
				} catch (IOException e) {
					// closed by stop() or connect()
				}
			}
		}, "BluetoothAccept").start();
	}

	/**
	 * Connects out to the device.
	 */
	public synchronized void connect(final BluetoothDevice device) {
		closeAll();
		setState(STATE_CONNECTING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Discovery is cancelled first because a running scan slows the connection.
				mAdapter.cancelDiscovery();
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(PluginBluetooth.MY_UUID);
					socket.connect();
					// The phone that dialled out becomes index 0.
					connected(socket, 0);
				} catch (IOException e) {
					toast(R.string.unable_connect);
					setState(STATE_NONE);
				}
			}
		}, "BluetoothConnect").start();
	}

	private void connected(BluetoothSocket socket, int index) throws IOException {
		final InputStream in;
		synchronized (this) {
			// A socket that arrives after stop() has set STATE_NONE is closed and dropped, so a
			// stopped service never turns connected.
			if (mState == STATE_NONE) {
				socket.close();
				return;
			}
			mSocket = socket;
			in = socket.getInputStream();
			mOutStream = socket.getOutputStream();
			M_INDEX = index;
			mHandler.obtainMessage(PluginBluetooth.MESSAGE_DEVICE_NAME).sendToTarget();
			setState(STATE_CONNECTED);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					// Each read gets a fresh array, because the handler consumes the buffer later
					// and the next read must not overwrite it.
					byte[] buffer = new byte[mMaxLength];
					int bytes;
					try {
						bytes = in.read(buffer);
					} catch (IOException e) {
						bytes = -1;
					}
					// End of stream (-1) and a read error both end the loop as a lost link.
					if (bytes < 0) {
						lost(socket);
						return;
					}
					mHandler.obtainMessage(PluginBluetooth.MESSAGE_READ, bytes, -1, buffer).sendToTarget();
				}
			}
		}, "BluetoothRead").start();
	}

	private synchronized void lost(BluetoothSocket socket) {
		// A link closed by stop() is no loss.
		if (mSocket != socket)
			return;
		closeAll();
		setState(STATE_NONE);
		mHandler.obtainMessage(PluginBluetooth.MESSAGE_CONNECTION_LOST).sendToTarget();
	}

	public void write(byte[] buffer) {
		OutputStream out;
		synchronized (this) {
			out = mOutStream;
		}
		try {
			out.write(buffer);
		} catch (IOException e) {
			lost(mSocket);
		}
	}

	public synchronized void stop() {
		closeAll();
		setState(STATE_NONE);
	}

	/**
	 * It runs only inside synchronized methods, so lost() cannot see the fields half cleared.
	 */
	private void closeAll() {
		try {
			if (mServerSocket != null)
				mServerSocket.close();
			if (mSocket != null)
				mSocket.close();
		} catch (IOException e) {
			// already closed
		}
		mServerSocket = null;
		mSocket = null;
		mOutStream = null;
	}

	private void toast(int text) {
		Message msg = mHandler.obtainMessage(PluginBluetooth.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(PluginBluetooth.TOAST, mActivity.getResources().getString(text));
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
}
