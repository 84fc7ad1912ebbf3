package com.lorsavia.schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.util.Map;

import appserver.AppServer;
import cn.smssdk.SMSSDK;

/**
 * Runs the server stand-in on the manifest's port, empty, for each test ({@code @Rule}), waiting
 * while another test run on this machine holds the port; settle() lets the app's requests (the
 * xUtils 2 stand-in's "HttpUtils" threads, xUtils 3's pool) and their callbacks run.
 */
public class ServerRule extends ExternalResource {
	public final AppServer server = new AppServer();

	@Override
	protected void before() throws Throwable {
		SMSSDK.unregisterAllEventHandler(); // the register screens of earlier tests' activities
		// The port is retried every 50 ms for up to 60 s, then the bind error is thrown.
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try {
				server.start(AppServer.PORT);
				return;
			} catch (BindException e) { // another test run on this machine holds the port
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until no request is in flight and nothing is due; fails after 10 s. */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling can run reply callbacks that start new requests, so both conditions are
			// checked again after every idle.
			main.idle();
			if (!requestsRunning() && main.isIdle()) {
				return;
			}
			assertTrue("requests still running after 10 s", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean requestsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// An xUtils 2 "HttpUtils" thread counts as busy for as long as it is alive.
			if ("HttpUtils".equals(thread.getKey().getName()) && thread.getKey().isAlive()) {
				return true;
			}
			// xUtils 3 keeps its pool threads ("xTID#n"); one is busy while it runs a request.
			if (thread.getKey().getName().startsWith("xTID")) {
				// An idle pool thread has no org.xutils.http frame on its stack.
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("org.xutils.http")) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
