package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: the device driver runs the game on the lines read from standard input.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
		String line = lines.readLine();
		// the house-ads server is set before the game asks it for an ad
		for (; line != null && line.startsWith("houseads"); line = lines.readLine())
			Device.houseAds(line.endsWith("on"));
		Device device = Device.launch(System.out);
		for (; line != null; line = lines.readLine())
			device.run(line);
		device.finish();
	}
}
