/*
 * Drives a Bluetooth link for a host that implements IPluginBluetooth. It checks and enables the
 * adapter, asks for discoverability, offers a dialog picker (DeviceList) or a scan with no UI
 * (CustomDeviceList), and connects through BluetoothService. Activity results must be passed to
 * onPluginActivityResult so that enabling Bluetooth creates and starts the service, while
 * initBluetooth creates it directly when Bluetooth is already on. BluetoothService reports back
 * through mHandler, which turns state, read and loss messages into host callbacks, and stopping
 * puts back the adapter name saved at construction.
 */
package com.jalnoza.pl_bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

public class PluginBluetooth {

	/**
	 * Request codes matched in onPluginActivityResult, so the host must forward its results there.
	 */
	private static final int REQUEST_ENABLE_BT = 502;
	private static final int REQUEST_DISCOVERABLE = 503;

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_CONNECTION_LOST = 6; // connection was lost

	public static final String TOAST = "toast";

	/**
	 * Adapter name read at construction and written back by stop and destroy.
	 */
	private String SAVE_DEVICE_NAME = null;

	private int MAX_LENGTH = 1024;

	public static UUID MY_UUID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-000000000000");

	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothService mBluetoothService = null;

	public IPluginBluetooth pIPlugin = null;

	public Activity mActivity;

	private DeviceList mDeviceList;
	private CustomDeviceList mCustomDeviceList;

	public final static String TAG = "pl_bluetooth_2.0";
	public static Integer VERSION_SDK = Integer.valueOf(9);



	public PluginBluetooth(Activity activity, String sUUID, int _MAX_LENGTH, IPluginBluetooth _pIPlugin) {
		mActivity = activity;
		// UUID.fromString throws IllegalArgumentException on a malformed string, so a bad sUUID
		// fails construction.
		MY_UUID = UUID.fromString(sUUID);
		MAX_LENGTH = _MAX_LENGTH;
		pIPlugin = _pIPlugin;
		mCustomDeviceList = new CustomDeviceList(mActivity, pIPlugin);
		mDeviceList = new DeviceList(mActivity, PluginBluetooth.this);


		VERSION_SDK = Build.VERSION.SDK_INT;

		// The adapter lookup goes through runOnUiThread, so when this is called off that thread,
		// mBluetoothAdapter is set only once the Runnable runs.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

				if (mBluetoothAdapter != null) {
					SAVE_DEVICE_NAME = mBluetoothAdapter.getName();

				}

				// setName("") makes the visible name " :: " followed by the manufacturer.
				setName("");



			}
		});

	}

	public boolean supportBluetooth() {
		Log.i(TAG, "supportBluetooth");
		if (mBluetoothAdapter == null) {
			return false;
		} else {
			return true;
		}

	}

	public boolean isEnabledBluetooth() {
		Log.i(TAG, "isEnabledBluetooth");
		return mBluetoothAdapter.isEnabled();
	}

	public boolean isDiscoverable() {
		Log.i(TAG, "isDiscoverable");
		if (mBluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			return true;
		} else {
			return false;
		}
	}

	public void sendMessage(String message) {

		Log.i(TAG, "sendMessage: " + (mBluetoothService != null ? String.valueOf(mBluetoothService.getState()) : "null"));

		// Writes happen only when the service exists and reports state 3, and an empty string
		// sends nothing.
		if (mBluetoothService == null || mBluetoothService.getState() != 3) {
			return;
		}

		if (message.length() > 0) {

			byte[] send = message.getBytes();

			mBluetoothService.write(send);
		}
	}

	public void setName(String name) {
		if (mBluetoothAdapter != null) {
			// Appends the manufacturer, e.g. setName("Host") gives "Host :: " plus
			// Build.MANUFACTURER.
			mBluetoothAdapter.setName(name + " :: " + Build.MANUFACTURER);
		}
	}

	public void scanDevice() {
		mDeviceList.openDeviceList();

	}

	public void connectDevice(String address) {
		// Needs initBluetooth or an enable result to have created mBluetoothService first.
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothService.connect(device);
	}


	public void scanDeviceCustom() {
		Log.i(TAG, "scanDeviceCustom");
		mCustomDeviceList.openDeviceList();
	}

	public void connectDeviceCustom(int index) {
		Log.i(TAG, "connectDeviceCustom: " + index);
		// index is the device's position among the latest custom scan's foundDevice reports.
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mCustomDeviceList.getDeviceAdres(index));
		mBluetoothService.connect(device);
	}


	public void stopBluetooth() {
		// Does nothing unless the service exists. Otherwise it stops the service, removes both
		// receivers and restores the saved adapter name.
		if (mBluetoothService != null) {

			mBluetoothService.stop();
			mBluetoothService = null;
			mDeviceList.unregisterReceiver();
			mCustomDeviceList.unregisterReceiver();

			if (mBluetoothAdapter != null && SAVE_DEVICE_NAME != null) {

				mBluetoothAdapter.setName(SAVE_DEVICE_NAME);

			}


		}

	}

	public void destroyBluetooth() {

		if (mBluetoothService != null) {

			mBluetoothService.stop();

			mBluetoothService = null;
			mDeviceList.unregisterReceiver();
			mCustomDeviceList.unregisterReceiver();


			if (mBluetoothAdapter != null && SAVE_DEVICE_NAME != null) {

				mBluetoothAdapter.setName(SAVE_DEVICE_NAME);

			}


		}

	}

	public void startBluetoothService() {
		Log.i(TAG, "startBluetooth 0");


		if (mBluetoothService != null) {
			// Starts the service only from state 0, and only once it has been created.
			if (mBluetoothService.getState() == 0) {
				Log.i(TAG, "startBluetooth 1");
				mBluetoothService.start();
			}

		}

	}

	public void showToast(final String str){

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
			}
		});

	}

	public void initBluetooth() {
		Log.i(TAG, "initBluetooth");
		// When Bluetooth is off, the system enable request is shown and setup waits for
		// onPluginActivityResult. When it is on, the service is built once and then reused.
		if (!mBluetoothAdapter.isEnabled()) {

			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

			mActivity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

		} else {

			if (mBluetoothService == null) {
				setupBluetoothService();
			}
		}

	}

	private void setupBluetoothService() {
		Log.i(TAG, "setupBluetoothService");
		mBluetoothService = new BluetoothService(mActivity, mBluetoothAdapter, mHandler, MAX_LENGTH);
		pIPlugin.discoverable(isDiscoverable());

	}

	public void ensureDiscoverable() {

		// Asks only when not already connectable and discoverable, and the request passes a
		// duration of 0.
		if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);
			mActivity.startActivityForResult(discoverableIntent, REQUEST_DISCOVERABLE);
		}

	}

	/**
	 * The Handler is built with no Looper, so it is bound to the thread that constructs
	 * PluginBluetooth, and its callbacks run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:

					// Only STATE_CONNECTED is acted on, and other states are ignored.
					switch (msg.arg1) {
					// A connection is reported to the host with BluetoothService.M_INDEX.
					case BluetoothService.STATE_CONNECTED:

						pIPlugin.connect(BluetoothService.M_INDEX);

						break;
					}
					break;
				case MESSAGE_WRITE:

					break;
				case MESSAGE_READ:

					// Forwards the byte buffer in obj with the length in arg1.
					pIPlugin.message((byte[])msg.obj, msg.arg1);
					break;
				case MESSAGE_DEVICE_NAME:

					mDeviceList.removeProgressDialog();
					break;
				case MESSAGE_TOAST:

					mDeviceList.removeProgressDialog();
					Toast.makeText(mActivity.getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT)
							.show();

					break;
				case MESSAGE_CONNECTION_LOST:
					mDeviceList.removeProgressDialog();
					pIPlugin.peerLeft();
					break;
			}
		}
	};

	public void onPluginActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// Success builds and starts the service, while refusal shows the
			// bt_not_enabled_leaving string as a toast.
			if (resultCode == Activity.RESULT_OK) {

				setupBluetoothService();
				// Listens at once, as the lobby does when Bluetooth was already on.
				startBluetoothService();

			} else {

				showToast(mActivity.getResources().getText(R.string.bt_not_enabled_leaving).toString());

			}
			// falls through to the discoverable check

		case REQUEST_DISCOVERABLE:
			// Reached from both request codes, and only resultCode 1 reports discoverable to the
			// host.
			if (resultCode == 1) {

				pIPlugin.discoverable(true);

			}
			break;
		}

	}

}
