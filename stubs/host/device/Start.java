package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs Play under Robolectric, outside Maven's test run.
 */
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
