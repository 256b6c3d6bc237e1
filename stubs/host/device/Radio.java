package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Part of the device driver (a stand-in for the phone): the Bluetooth radio, with Robolectric's
 * adapter as the radio, and the other phone at the far end of the link.
 */
class Radio {

	private final Device device;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final Map<String, BluetoothDevice> near = new LinkedHashMap<String, BluetoothDevice>();
	private final Set<BluetoothDevice> paired = new HashSet<BluetoothDevice>();
	private BluetoothSocket link;

	Radio(Device device) {
		this.device = device;
		ShadowRadio.listening = null;
		ShadowPeer.opened = null;
		shadowOf(adapter).setEnabled(true);
	}

	void run(String line) throws Exception {
		String[] word = line.split("\\s+");
		switch (word[0]) {
		case "on":
			shadowOf(adapter).setEnabled(true);
			answer(BluetoothAdapter.ACTION_REQUEST_ENABLE, Activity.RESULT_OK);
			break;
		case "off":
			answer(BluetoothAdapter.ACTION_REQUEST_ENABLE, Activity.RESULT_CANCELED);
			break;
		case "discoverable":
			shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
			answer(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, 1);
			break;
		case "near":
			BluetoothDevice other = phone(word[1], word[2]);
			if (word.length > 3 && word[3].equals("paired")) {
				shadowOf(other).setBondState(BluetoothDevice.BOND_BONDED);
				paired.add(other);
				shadowOf(adapter).setBondedDevices(paired);
			}
			break;
		case "join":
			if (ShadowRadio.listening == null) {
				device.print("? this phone is not listening");
				break;
			}
			link = shadowOf(ShadowRadio.listening).deviceConnected(phone(word[1], word[2]));
			break;
		case "say":
			if (link != null) {
				shadowOf(link).getInputStreamFeeder().write(line.substring(4).getBytes());
				shadowOf(link).getInputStreamFeeder().flush();
			}
			break;
		case "gone":
			if (link != null)
				shadowOf(link).getInputStreamFeeder().close();
			link = null;
			break;
		default:
			device.print("? bt " + line);
		}
	}

	private BluetoothDevice phone(String name, String address) {
		BluetoothDevice other = adapter.getRemoteDevice(address);
		shadowOf(other).setName(name);
		near.put(address, other);
		return other;
	}

	/**
	 * The player answers the pending request of this action.
	 */
	private void answer(String action, int result) {
		for (ShadowActivity.IntentForResult ask : device.asked)
			if (action.equals(ask.intent.getAction())) {
				device.asked.remove(ask);
				shadowOf(device.activity).receiveResult(ask.intent, result, null);
				return;
			}
		device.print("? no request " + action);
	}

	/**
	 * A scan finds the phones around that are not paired; what this phone sends arrives.
	 */
	void observe() throws IOException {
		if (adapter.isDiscovering()) {
			for (BluetoothDevice other : near.values())
				if (!paired.contains(other))
					device.activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
			adapter.cancelDiscovery();
			device.activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		}
		if (link == null && ShadowPeer.opened != null && ShadowPeer.opened.isConnected())
			link = ShadowPeer.opened;
		if (link != null) {
			InputStream sent = shadowOf(link).getOutputStreamSink();
			if (sent.available() > 0) {
				byte[] bytes = new byte[sent.available()];
				int count = sent.read(bytes);
				device.print("bt> " + new String(bytes, 0, count));
			}
		}
	}
}
