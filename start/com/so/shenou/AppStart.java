/*
 * Runs the app from its launcher entry against a backend server started on a free port, following
 * each screen the app starts on its own. Each activity is built from the intent the previous one
 * started and set up. It is then dumped as its visible texts and a PNG, and polled for the next
 * activity it starts. The walk ends when a screen starts nothing within about five seconds. Native
 * graphics mode lets drawing the decor view produce real pixels for the images.
 */
package com.so.shenou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.so.shenou.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in on a free port, then the app launched as Android's launcher would,
 * each screen it goes to printed with its texts and saved as target/start-N-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// With port 0 the server picks a free port. The app's host constant points at its base URL
		// before any activity starts, so the app's requests go to it.
		BackendServer server = BackendServer.start(0);
		Constants.HOST_ADDRESS = server.getBaseUrl();
		// The finally block stops the server even when a screen throws.
		try {
			// The package manager resolves the launch intent, so the first screen is the app's
			// launcher activity.
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// n numbers the screens from 1 for the file names, and a null intent from show ends
			// the loop.
			for (int n = 1; intent != null; n++) {
				// The next screen's type is known only from the intent's component name, so it is
				// loaded by reflection.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				intent = show(n, activity);
			}
		} finally {
			server.stop();
		}
	}

	/** Prints and saves the screen, then waits up to 5 s for the activity it starts next. */
	private static Intent show(int n, Activity activity) throws Exception {
		// Idling runs the main looper's pending tasks so posted updates appear before the screen
		// is printed.
		shadowOf(Looper.getMainLooper()).idle();
		print(n, activity);
		Intent next = null;
		// 100 tries of 50 ms give the five seconds. Sleeping lets replies from other threads
		// arrive, and idling after each sleep delivers them before the started intent is checked.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static void print(int n, Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		StringBuilder texts = new StringBuilder();
		View root = activity.getWindow().getDecorView();
		collect(root, texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must exist there for
		// the stream to open.
		File png = new File("target/start-" + n + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + n + ": " + activity.getClass().getName() + "\n  texts:" + texts + "\n  saved: " + png);
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not visible is skipped together with all its children, so texts inside a
		// hidden parent are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each non-empty text is appended as " [text]" in depth-first order; two labels A and B
		// give " [A] [B]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
