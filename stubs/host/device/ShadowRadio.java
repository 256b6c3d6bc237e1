package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;
import java.util.UUID;

/**
 * Part of the device driver (a stand-in for the phone): the Bluetooth adapter, which keeps the
 * socket it listens on, so that the other phone (Radio) can connect to it.
 */
@Implements(BluetoothAdapter.class)
public class ShadowRadio extends ShadowBluetoothAdapter {

	static volatile BluetoothServerSocket listening;

	@Implementation
	@Override
	protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
		listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
		return listening;
	}
}
