/*
 * Shows a dialog for picking a Bluetooth peer: paired devices are listed at once, and a scan
 * button starts a discovery whose unbonded finds fill a second list. Tapping a row that is not a
 * placeholder cancels discovery, closes the dialog and hands the row's address to
 * PluginBluetooth.connectDevice. A broadcast receiver registered when the dialog opens feeds the
 * new-device list and restores the scan button when discovery ends, and unregisterReceiver removes
 * it. The class also owns a progress dialog that PluginBluetooth's handler hides on connection
 * events.
 */
package com.jalnoza.pl_bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

public class DeviceList {

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	private ProgressDialog myProgressDialog;

	private PluginBluetooth manager;

	private Dialog dialog;

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private Activity mActivity;

	/**
	 * Set when a real device row is tapped, and read when discovery finishes to decide whether to
	 * restore the scan UI.
	 */
	private boolean isClick = false;
	private boolean isRegisterReceiver = false;

	String dialogErrorMsg = "";
	String dialogSuccessMsg = "";

	public DeviceList(Activity activity, PluginBluetooth _manager) {

		mActivity = activity;
		manager = _manager;
		// The progress dialog is made once here and reused by each show.
		myProgressDialog = new ProgressDialog(activity);

	}
	
	public void openDeviceList(){

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				dialog = new Dialog(mActivity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.device_list);
				dialog.show();

				// Reset on each open so that a previous pick does not hide the scan button in this
				// dialog.
				isClick = false;

				Button scanButton = (Button) dialog.findViewById(R.id.button_scan);
				scanButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						doDiscovery();
						v.setVisibility(View.GONE);
						dialog.findViewById(R.id.title_scanning).setVisibility(View.VISIBLE);
					}
				});

				mPairedDevicesArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.device_name);
				mNewDevicesArrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.device_name);

				ListView pairedListView = (ListView) dialog.findViewById(R.id.paired_devices);
				pairedListView.setAdapter(mPairedDevicesArrayAdapter);
				pairedListView.setOnItemClickListener(mDeviceClickListener);

				ListView newDevicesListView = (ListView) dialog.findViewById(R.id.new_devices);
				newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
				newDevicesListView.setOnItemClickListener(mDeviceClickListener);

				// Each open registers the receiver again for both actions, and the flag lets
				// unregisterReceiver know a registration is in place.
				isRegisterReceiver = true;
				IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
				mActivity.registerReceiver(mReceiver, filter);

				filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				mActivity.registerReceiver(mReceiver, filter);

				mBtAdapter = BluetoothAdapter.getDefaultAdapter();

				Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

				// Each bonded device becomes a row "name\naddress". With none, a placeholder row
				// is shown, and clicks ignore it.
				if (pairedDevices.size() > 0) {
					dialog.findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
					for (BluetoothDevice device : pairedDevices) {
						mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
					}
				} else {
					String noDevices = mActivity.getResources().getText(R.string.none_paired).toString();
					mPairedDevicesArrayAdapter.add(noDevices);
				}

				
			}
		});

	}

	public void closeDeviceList() {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;

			}
		});

	}

	public void unregisterReceiver() {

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

	public void showProgressDialog(final String str) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				myProgressDialog.setMessage(str);
				myProgressDialog.show();

			}
		});

	}

	public void removeProgressDialog() {

		// Runs on the caller's thread, unlike showProgressDialog, and PluginBluetooth calls it
		// from its handler.
		if (myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}

	}

	private void doDiscovery() {
		// Indicate scanning in the title

		dialog.findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

		// Needs openDeviceList to have set dialog and mBtAdapter first. Cancelling restarts an
		// ongoing scan.
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		// Request discover from BluetoothAdapter
		mBtAdapter.startDiscovery();
	}

	private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {

			if (mBtAdapter.isDiscovering()) {
				mBtAdapter.cancelDiscovery();
			}

			String info = ((TextView) v).getText().toString();

			// Check if not None
			if (info.equals(mActivity.getResources().getText(R.string.none_paired).toString())
					|| info.equals(mActivity.getResources().getText(R.string.none_found).toString())) {
				// Placeholder rows carry no address, so the tap is ignored and the dialog stays
				// open.
				return;
			}

			// Only a picked phone counts as a click, so a placeholder tap lets the finished scan
			// restore the scan button.
			isClick = true;

			// Get MAC address
			String address = info.substring(info.length() - 17);

			// The address is the row's last 17 characters, the length of a colon-separated MAC,
			// e.g. "Phone\n00:11:22:33:44:55" yields 00:11:22:33:44:55. The dialog closes before
			// the connect starts.
			closeDeviceList();

			manager.connectDevice(address);
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// If object BluetoothDevice is found
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get BluetoothDevice object from intent
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices are skipped because the paired list already shows them.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

				// The scan button comes back for another scan only when no device was picked.
				if (isClick == false) {
					dialog.findViewById(R.id.title_scanning).setVisibility(View.GONE);
					dialog.findViewById(R.id.button_scan).setVisibility(View.VISIBLE);
				}

				// An empty result gets the none_found placeholder, which clicks ignore.
				if (mNewDevicesArrayAdapter.getCount() == 0) {
					String noDevices = mActivity.getResources().getText(R.string.none_found).toString();
					mNewDevicesArrayAdapter.add(noDevices);
				}

			}
		}
	};

}
