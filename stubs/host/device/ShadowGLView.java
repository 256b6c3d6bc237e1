package device;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Part of the device driver (a stand-in for the phone): what is queued for the GL thread waits
 * for the driver's next frame, on the thread that holds the GL context.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLView extends ShadowGLSurfaceView {

	static final ConcurrentLinkedQueue<Runnable> EVENTS = new ConcurrentLinkedQueue<Runnable>();

	@Implementation
	protected void queueEvent(Runnable event) {
		EVENTS.add(event);
	}
}
