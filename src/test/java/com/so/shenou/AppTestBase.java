package com.so.shenou;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.so.shenou.constant.Constants;
import com.so.shenou.data.entity.BaseEntity;
import com.so.shenou.service.controller.AMBaseController;
import com.so.shenou.ui.activity.login.LoginActivity;
import com.so.shenou.util.android.ShareManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in that Constants.HOST_ADDRESS points at. One screen is
 * in front, as on Android: a screen that comes to the front pauses the others, and the test's screens
 * are paused at its end, so the app's listeners follow onResume/onPause.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;
	/**
	 * A set, so resuming a screen again adds no duplicate. Linked, so screens are paused in the
	 * order they came to the front.
	 */
	private final Set<Activity> resumed = new LinkedHashSet<Activity>();

	@Before
	public void startServer() throws Exception {
		// Port 0 gives each test a free port, so tests never share a backend.
		server = BackendServer.start(0);
		// The app builds its request URLs from this static field, so it must be set before any
		// screen starts.
		Constants.HOST_ADDRESS = server.getBaseUrl();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				// Pausing a screen fires onActivityPaused, which removes it from the set, so the
				// loop iterates over a copy.
				for (Activity other : new ArrayList<Activity>(resumed)) {
					// A screen brought back with back() must not pause itself.
					if (other != activity) {
						ShadowInstrumentation.getInstrumentation().callActivityOnPause(other);
					}
				}
				resumed.add(activity);
			}

			public void onActivityPaused(Activity activity) {
				resumed.remove(activity);
			}

			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	@After
	public void stopServer() {
		// Iterates over a copy because each pause removes the screen from the set. Pausing before
		// the server stops lets the app's onPause listeners run as on a device.
		for (Activity activity : new ArrayList<Activity>(resumed)) {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		}
		server.stop();
	}

	/** Restarts the backend stand-in on its seed as changed by the edit: accounts and data start afresh. */
	protected void reseed(Consumer<JsonObject> edit) throws Exception {
		// The seed is read from BackendServer.SEED each time, so edits from an earlier reseed do
		// not add up.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.SEED)), "UTF-8")).getAsJsonObject();
		edit.accept(seed);
		Path file = Files.createTempFile("seed", ".json");
		// The temporary seed file is removed when the JVM exits.
		file.toFile().deleteOnExit();
		Files.write(file, seed.toString().getBytes("UTF-8"));
		server.stop();
		// The new server gets a new port, so HOST_ADDRESS must follow it. Screens that are already
		// open pick it up on their next request.
		server = new BackendServer(0, file);
		Constants.HOST_ADDRESS = server.getBaseUrl();
	}

	/** Brings a screen back to the front, as when the screens above it close. */
	protected static void back(Activity activity) {
		// This only resumes the screen. The resume callback then pauses whatever else is in front.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	/** Runs the main looper until the condition holds; requests answer on their own threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 30-second deadline, polled every 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Idling first runs the work that request threads posted to the main thread, so the
			// condition can see its results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}

	/** The activity that the given one started last, created and resumed as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so a second call returns the one started
		// after it, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the resume callback pauses the screen given as
		// from.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Logs in through the login screen as a seed account (password 123456): userType 0 traveller,
	 * 1 translator. Returns the login screen, whose next started activity is where it went.
	 */
	protected static LoginActivity loginAs(String countryCode, String mobile, int userType) throws Exception {
		final LoginActivity login = start(LoginActivity.class);
		login.doCodeSelected(countryCode);
		((TextView) login.findViewById(R.id.phone)).setText(mobile);
		((TextView) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(userType == 0 ? R.id.lly_login_usertype_normal : R.id.lly_login_usertype_translator).performClick();
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishing marks success. Otherwise waitFor fails after 30 s.
		waitFor(() -> login.isFinishing());
		// A successful login must leave a saved token.
		assertEquals(false, ShareManager.getToken(login).equals(""));
		return login;
	}

	/** Sends one request through a controller of the app and waits for its reply, as a screen's listener would. */
	protected static BaseEntity call(AMBaseController controller, String command, Runnable request) throws Exception {
		// An array, because the lambda can only capture effectively final locals.
		final BaseEntity[] reply = new BaseEntity[1];
		// Any listener for this command is removed before and after the call, so repeated calls do
		// not stack listeners.
		controller.removeListener(command);
		controller.addListener((cmd, entity, obj) -> reply[0] = entity, command);
		request.run();
		waitFor(() -> reply[0] != null);
		controller.removeListener(command);
		// Code 0 means success. On failure the server's message becomes the assertion text.
		assertEquals(reply[0].getErrorMessage(), 0, reply[0].getCode());
		return reply[0];
	}

	/** Taps the screen's "get code" and types the code the stand-in then sent to that phone, as its owner reads it. */
	protected String typeSmsCode(Activity screen, String countryCode, String mobile) throws Exception {
		// The code is noted before the tap, so a code from an earlier request is not taken as the
		// new one.
		final String before = server.lastSmsCode(countryCode, mobile);
		screen.findViewById(R.id.btn_get_captcha).performClick();
		// Also waits for the latest dialog to close, so the screen has finished handling the reply
		// before the code is typed.
		waitFor(() -> !Objects.equals(before, server.lastSmsCode(countryCode, mobile)) && !ShadowDialog.getLatestDialog().isShowing());
		((TextView) screen.findViewById(R.id.captcha)).setText(server.lastSmsCode(countryCode, mobile));
		return server.lastSmsCode(countryCode, mobile);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// Launched with an explicit intent whose context is the application, as the test's first
		// screen.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}
}
