package device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/**
 * Part of the device driver (a stand-in for the phone): a remote Bluetooth device, which keeps
 * the socket this phone opens to it, so that the other phone (Radio) answers on it.
 */
@Implements(BluetoothDevice.class)
public class ShadowPeer extends ShadowBluetoothDevice {

	static volatile BluetoothSocket opened;

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		opened = super.createRfcommSocketToServiceRecord(uuid);
		return opened;
	}
}
