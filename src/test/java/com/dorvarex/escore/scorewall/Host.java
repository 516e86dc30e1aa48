/*
 * Acts as the host app for the tests and the example. It starts the ad service script as a child
 * process and routes HTTP through it as a proxy. It opens ShowWallActivity the way a host would,
 * then pumps the Robolectric main looper until background loading has reported back.
 */
package com.dorvarex.escore.scorewall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What a host app does, for the tests and the example: the ad service's stand-in, then the wall. */
final class Host {

	/** Starts stubs/ad_service.py on a free port (the given catalogue, or its own) and points the JVM's HTTP proxy at it. */
	static Process startAdService(String catalogue) throws Exception {
		// Without a catalogue path the script uses its own default offers.
		ProcessBuilder builder = catalogue == null ? new ProcessBuilder("python3", "stubs/ad_service.py")
				: new ProcessBuilder("python3", "stubs/ad_service.py", catalogue);
		new File("target").mkdirs();
		// The script's error output is appended to a log file under target, so that directory is
		// created first.
		Process service = builder.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/ad_service.log"))).start();
		// The first line the script prints is taken as its port; readLine blocks until that line
		// appears.
		String port = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
		// HttpURLConnection follows these system properties, so every request from the code under
		// test reaches the local service.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		return service;
	}

	/** ShowWallActivity.start as a host app calls it, then the started activity built and left to load. */
	static ActivityController<ShowWallActivity> open(int tabMode) {
		Application app = RuntimeEnvironment.getApplication();
		ShowWallActivity.start(app, tabMode);
		// Builds the activity from the exact Intent that start issued.
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<ShowWallActivity> wall = Robolectric.buildActivity(ShowWallActivity.class, intent).setup();
		// setup runs the lifecycle, but loading finishes on worker threads whose results only
		// arrive when the main looper is pumped.
		waitFor(() -> !ShowWallActivity.loading);
		return wall;
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		do {
			// Robolectric's main looper runs posted messages only when idled, so handler messages
			// from workers are delivered here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A short pause lets worker threads progress between idles; after ten seconds the
				// wait fails.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}
}
