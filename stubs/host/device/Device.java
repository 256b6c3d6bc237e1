package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureArray;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.tictactoe.AndroidActivity;
import com.jalnoza.pl_online.PluginOnline;
import com.jalnoza.tictactoe.GameRenderer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The device driver, a stand-in for the phone: it launches AndroidActivity under Robolectric,
 * serves the GL thread's frames on a landscape 1280x720 screen drawn by Mesa (Screen), turns the
 * player's lines into touches, keys and answers, and prints what a player would notice.
 */
public class Device {

	public static final int WIDTH = 1280, HEIGHT = 720;
	private static final List<String> STAND_INS = Arrays.asList("Analytics", "PluginAds", "PluginOnline", "HouseAdsServer");
	private static final javax.microedition.khronos.opengles.GL10 GL10 = Screen.gl10();
	private static Screen screen;
	public static final HouseAdsServer houseAds = newHouseAdsServer();
	/**
	 * Whether the house-ads server runs when the next game starts.
	 */
	public static boolean houseAdsOn = true;

	public final List<String> printed = new ArrayList<String>();
	private final PrintStream out;
	private ActivityController<AndroidActivity> controller;
	public AndroidActivity activity;
	private AndroidGraphics graphics;
	private String scene = "";
	private int toasts, logs;
	private Dialog dialog;
	private String dialogText;
	private boolean finished;
	private Radio radio;
	/**
	 * Activities started for a result and not answered yet.
	 */
	public final List<ShadowActivity.IntentForResult> asked = new ArrayList<ShadowActivity.IntentForResult>();

	public static Device launch(PrintStream out) throws Exception {
		Device device = new Device(out);
		device.start();
		return device;
	}

	private Device(PrintStream out) {
		this.out = out;
	}

	private void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		radio = new Radio(this);
		houseAds(houseAdsOn);
		PluginOnline.otherPlayer = message -> print("online> " + message);
		controller = Robolectric.buildActivity(AndroidActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		if (screen == null)
			screen = new Screen(WIDTH, HEIGHT);
		else
			screen.newContext();
		graphics.setGL20(screen.gl20());
		// the surface is there: the game is created and sized
		graphics.onSurfaceChanged(GL10, WIDTH, HEIGHT);
		frame(0);
		activity.onWindowFocusChanged(true);
	}

	private static HouseAdsServer newHouseAdsServer() {
		try {
			return new HouseAdsServer();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void houseAds(boolean on) throws java.io.IOException {
		houseAdsOn = on;
		if (on)
			houseAds.start();
		else
			houseAds.stop();
	}

	public GameRenderer game() {
		return (GameRenderer) activity.getApplicationListener();
	}

	public Screen screen() {
		return screen;
	}

	public void print(String line) {
		printed.add(line);
		out.println(line);
	}

	/**
	 * Runs one of the player's lines.
	 */
	public void run(String line) throws Exception {
		String[] word = line.trim().split("\\s+", 2);
		String rest = word.length > 1 ? word[1] : "";
		switch (word[0]) {
		case "":
			break;
		case "wait":
			waitFor(Float.parseFloat(rest));
			break;
		case "tap":
			String[] xy = rest.split("\\s+");
			tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			break;
		case "key":
			key(rest.equals("BACK") ? KeyEvent.KEYCODE_BACK : KeyEvent.keyCodeFromString("KEYCODE_" + rest));
			break;
		case "text":
			text(rest);
			break;
		case "pause":
			pause();
			break;
		case "resume":
			resume();
			break;
		case "bt":
			radio.run(rest);
			break;
		case "houseads":
			houseAds(rest.equals("on"));
			break;
		case "online":
			online(rest);
			break;
		case "net":
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					rest.equals("on") ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
							ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
			break;
		case "dialog":
			dialog(rest);
			break;
		case "shot":
			screen.shot(new File(rest));
			print("shot " + rest);
			break;
		default:
			print("? " + line);
		}
	}

	/**
	 * Draws frames, about 60 a second, until the seconds pass on the game's clock, which counts a
	 * frame longer than 0.1 s as 0.017 s. On a slow machine the wall clock runs ahead of it.
	 */
	public void waitFor(float seconds) throws InterruptedException {
		for (float passed = 0; !finished && passed < seconds;) {
			long start = System.nanoTime();
			frame(16);
			// as GameRenderer.render counts the frame
			float delta = graphics.getDeltaTime();
			passed += delta > 0.1f ? 0.017f : delta;
			long rest = 16_666_667 - (System.nanoTime() - start);
			if (rest > 0)
				Thread.sleep(rest / 1_000_000, (int) (rest % 1_000_000));
		}
	}

	private void frame(long millis) {
		if (finished)
			return;
		drawFrame();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		observe();
	}

	private void drawFrame() {
		for (Runnable event; (event = ShadowGLView.EVENTS.poll()) != null;)
			event.run();
		graphics.onDrawFrame(GL10);
	}

	/**
	 * A touch at x, y of the game's 1024x600 design space, y up.
	 */
	public void tap(float x, float y) throws InterruptedException {
		float sx = GameRenderer.svX + x * GameRenderer.svW / 1024f;
		float sy = GameRenderer.svY + (600 - y) * GameRenderer.svH / 600f;
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		waitFor(0.05f);
		touch(MotionEvent.ACTION_UP, sx, sy);
		waitFor(0.05f);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
	}

	public void key(int code) throws InterruptedException {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		waitFor(0.05f);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		waitFor(0.05f);
	}

	/**
	 * Types into the open text-input dialog and presses OK.
	 */
	public void text(String words) throws InterruptedException {
		Dialog input = ShadowDialog.getLatestDialog();
		if (input == null || !input.isShowing() || !(shadowOf((AlertDialog) input).getView() instanceof EditText)) {
			print("? no text input open");
			return;
		}
		EditText field = (EditText) shadowOf((AlertDialog) input).getView();
		field.setText(words);
		((AlertDialog) input).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(0.1f);
	}

	/**
	 * The other player of an online match, through the online plug-in's stand-in.
	 */
	private void online(String line) {
		String[] word = line.split("\\s+", 2);
		PluginOnline online = PluginOnline.current;
		switch (word[0]) {
		case "invite":
			online.invitationFrom(word[1]);
			break;
		case "join":
			online.otherPlayerJoins(Integer.parseInt(word[1]));
			break;
		case "say":
			online.otherPlayerSays(word[1]);
			break;
		case "gone":
			online.otherPlayerLeaves();
			break;
		default:
			print("? online " + line);
		}
	}

	/**
	 * Taps row N (from 1, across the dialog's lists) or the button with the text.
	 */
	private void dialog(String what) throws InterruptedException {
		String[] word = what.split("\\s+", 2);
		List<View> found = new ArrayList<View>();
		if (dialog != null)
			find(dialog.getWindow().getDecorView(), found);
		int row = word[0].equals("ROW") ? Integer.parseInt(word[1]) : 0;
		for (View view : found)
			if (view instanceof ListView) {
				ListView list = (ListView) view;
				if (row > list.getAdapter().getCount()) {
					row -= list.getAdapter().getCount();
				} else if (row > 0) {
					list.performItemClick(list.getAdapter().getView(row - 1, null, list), row - 1, row - 1);
					waitFor(0.1f);
					return;
				}
			} else if (word[0].equals("BUTTON") && view instanceof android.widget.Button
					&& ((TextView) view).getText().toString().equals(word[1])) {
				view.performClick();
				waitFor(0.1f);
				return;
			}
		print("? no " + what + " in a dialog");
	}

	private static void find(View view, List<View> found) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		found.add(view);
		if (view instanceof ViewGroup && !(view instanceof ListView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), found);
	}

	/**
	 * The phone goes to the background, as when its home button is pressed.
	 */
	public void pause() {
		activity.onWindowFocusChanged(false);
		served(() -> controller.pause().stop());
		observe();
	}

	/**
	 * The phone comes back: its GL surface is made anew and has lost what was uploaded to it.
	 */
	public void resume() throws InterruptedException {
		controller.restart().resume();
		screen.newContext();
		Mesh.invalidateAllMeshes(activity);
		Texture.invalidateAllTextures(activity);
		Cubemap.invalidateAllCubemaps(activity);
		TextureArray.invalidateAllTextureArrays(activity);
		ShaderProgram.invalidateAllShaderPrograms(activity);
		FrameBuffer.invalidateAllFrameBuffers(activity);
		graphics.onSurfaceChanged(GL10, WIDTH, HEIGHT);
		frame(0);
		activity.onWindowFocusChanged(true);
		waitFor(0.05f);
	}

	/**
	 * Runs a lifecycle step while another thread serves the frames that libGDX waits for.
	 */
	private void served(Runnable step) {
		screen.release();
		AtomicBoolean stop = new AtomicBoolean();
		Thread server = new Thread(() -> {
			screen.makeCurrent();
			while (!stop.get()) {
				drawFrame();
				SystemClock.sleep(5);
			}
			screen.release();
		}, "GLThread");
		server.start();
		try {
			step.run();
		} finally {
			stop.set(true);
			try {
				server.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			screen.makeCurrent();
		}
	}

	/**
	 * At the end of the player's lines: the activity finishes.
	 */
	public void finish() {
		if (!finished) {
			activity.finish();
			observe();
		}
	}

	/**
	 * Prints what changed on the phone since the last look.
	 */
	private void observe() {
		String now = game().getScene() == null ? "" : game().getScene().getClass().getSimpleName();
		if (!now.equals(scene)) {
			scene = now;
			print("scene " + now);
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			print("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		if (dialog != null && !dialog.isShowing()) {
			print("dialog closed");
			dialog = null;
		}
		if (latest != null && latest.isShowing()) {
			String text = describe(latest);
			if (latest != dialog || !text.equals(dialogText)) {
				dialog = latest;
				dialogText = text;
				print("dialog: " + dialogText);
			}
		}
		try {
			radio.observe();
		} catch (java.io.IOException e) {
			print("? bt link: " + e);
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++)
			if (STAND_INS.contains(items.get(logs).tag))
				print("[" + items.get(logs).tag + "] " + items.get(logs).msg);
		ShadowActivity shadow = shadowOf(activity);
		for (ShadowActivity.IntentForResult ask; (ask = shadow.getNextStartedActivityForResult()) != null;)
			asked.add(ask);
		for (Intent started; (started = shadow.getNextStartedActivity()) != null;)
			print("activity started: " + started.getAction() + (started.getData() == null ? "" : " " + started.getData()));
		if (activity.isFinishing() && !finished) {
			served(() -> controller.pause().stop().destroy());
			finished = true;
			print("activity finished");
		}
	}

	private static String describe(Dialog dialog) {
		StringBuilder text = new StringBuilder();
		if (dialog instanceof AlertDialog) {
			CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
			CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
			if (title != null && title.length() > 0)
				text.append(title);
			if (message != null && message.length() > 0)
				text.append(text.length() > 0 ? " / " : "").append(message);
		}
		View content = dialog.getWindow().getDecorView();
		describeViews(content, text);
		return text.toString().trim();
	}

	private static void describeViews(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				text.append(" [").append(String.valueOf(list.getAdapter().getItem(i)).replace('\n', ' ')).append("]");
		} else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0
				&& view.getId() != android.R.id.message && view.getId() != android.R.id.title
				&& view.getClass().getSimpleName().indexOf("Title") < 0) {
			text.append(" | ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				describeViews(group.getChildAt(i), text);
		}
	}
}
