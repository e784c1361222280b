package com.so.shenou;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps one screen in front as Android does: a screen that comes to the front pauses the others, and
 * the test's screens are paused at its end. The app's listeners follow onResume/onPause.
 */
public class ForegroundRule extends ExternalResource {
	private final Set<Activity> resumed = new LinkedHashSet<Activity>();

	@Override
	protected void before() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				for (Activity other : new ArrayList<Activity>(resumed)) {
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

	@Override
	protected void after() {
		for (Activity activity : new ArrayList<Activity>(resumed)) {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		}
	}

	/** Brings a screen back to the front, as when the screens above it close. */
	public static void back(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}
}
