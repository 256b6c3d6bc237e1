/*
 * Runs a Bluetooth discovery with no UI and reports each found device to an IPluginBluetooth
 * callback by name, or by address when the name is null. Names and addresses are kept in two
 * parallel lists that are reset by each openDeviceList, so the host picks a device by its report
 * order and getDeviceAdres turns that index back into an address. Registration and discovery run
 * on the activity's UI thread, and unregisterReceiver undoes the registration once.
 */
package com.jalnoza.pl_bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

public class CustomDeviceList {

	private BluetoothAdapter mBtAdapter;
	private IPluginBluetooth pIPlugin;

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private Activity mActivity;

	private boolean isRegisterReceiver = false;

	/**
	 * Entry i of each list belongs to the same device, which getDeviceAdres relies on.
	 */
	private ArrayList<String> mNewDeviceName;
	private ArrayList<String> mNewDeviceAdress;

	public CustomDeviceList(Activity activity, IPluginBluetooth _pIPlugin) {

		mActivity = activity;
		pIPlugin = _pIPlugin;

	}
	
	public void openDeviceList(){

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

				mActivity.registerReceiver(mReceiver, filter);

				filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

				mActivity.registerReceiver(mReceiver, filter);

				mBtAdapter = BluetoothAdapter.getDefaultAdapter();
				isRegisterReceiver = true;
				mNewDeviceName = new ArrayList<String>();
				mNewDeviceAdress = new ArrayList<String>();
				
				doDiscovery();

			}
		});
		

	}

	public void unregisterReceiver() {

		// The flag is cleared before posting, so repeated calls post only one unregister.
		if (isRegisterReceiver == true) {
			isRegisterReceiver = false;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivity.unregisterReceiver(mReceiver);
				}
			});
		}
	}

	private void doDiscovery() {

		// Cancelling first restarts a running scan from scratch.
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		// Request discover from BluetoothAdapter
		mBtAdapter.startDiscovery();
	}


	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					if(device.getName() != null){
						mNewDeviceName.add(device.getName());
						mNewDeviceAdress.add(device.getAddress());
						pIPlugin.foundDevice(device.getName());
					}else if(device.getName() == null && device.getAddress() != null){
						mNewDeviceName.add(device.getAddress());
						mNewDeviceAdress.add(device.getAddress());
						pIPlugin.foundDevice(device.getAddress());	
					}				
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

				pIPlugin.discoveryFinished();


			}
		}
	};

	public String getDeviceAdres(int index){
		return mNewDeviceAdress.get(index);
	}	
	
}
