/*
 * Walks the first two screens: it starts the launcher and prints its visible texts. It then lets 2
 * s of the main looper's delayed work run so the launcher can start its next screen, builds that
 * screen from the started intent and prints it. Nothing is asserted.
 */
package com.quanotia;

import android.app.Activity;
import android.content.Intent;

import com.quanotia.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command (mvn -q test -Dtest=StartApp). It starts the app as the
 * host would, from the launcher, against the stub server, and prints what each screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void run() {
		Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		show(screen);
		idleFor(2000);
		// If the launcher started nothing, next is null and classOf fails.
		Intent next = startedBy(screen);
		screen = Robolectric.buildActivity(classOf(next), next).setup().get();
		show(screen);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The started activity's class is loaded by its name so Robolectric can build it with
			// the same intent.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(Activity screen) {
		System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
		System.out.print(texts(screen.getWindow().getDecorView()));
	}
}
