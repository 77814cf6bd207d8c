package com.quaderen.zhidetdemo03;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderen.zhidetdemo03.activity.LoginActivity;
import com.quaderen.zhidetdemo03.activity.MainActivity;
import com.quaderen.zhidetdemo03.server.Server;
import com.quaderen.zhidetdemo03.utils.MyStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh server stand-in, reached through the JVM's HTTP proxy settings,
 * with the app's AsyncTask work run in place and its results delivered when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected Server server;
	private static NetworkInfo network;

	@Before
	public void startServer() {
		server = Server.start(0);
		// HttpURLConnection sends plain http requests through this proxy, so the app's fixed
		// server address reaches the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server, not fixed, and is set again for each test.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Runs each AsyncTask's background work on the calling thread at once; its results still
		// wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// The screens' VmPolicy ends the JVM on a leaked cursor, and MyStatic.db outlives a test.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		// The app may have left db null or already closed it.
		if (MyStatic.db != null && MyStatic.db.isOpen()) {
			MyStatic.db.close();
		}
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts MainActivity as the launcher does and lets its loaders finish. */
	protected static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets the loaders' results reach the screen before any checks.
		idle();
		return main;
	}

	/** Opens the screen that {@code from} started last, checking that it is of the given class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building with the intent passes its extras to the new screen.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Takes the device off the network, as airplane mode does; {@link #online()} undoes it. */
	protected static void offline() {
		// Saved here so online() puts back the same network; the two calls are meant to come in
		// pairs.
		network = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	protected static void online() {
		shadowOf(connectivity()).setActiveNetworkInfo(network);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Idles after the click, so tasks and toasts it starts are done before the caller checks.
		idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		// Returns the latest toast of the test, so a check after an action that shows no toast
		// sees an earlier one.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Signs in through the login screen, as a user does, and returns the screen it opens. */
	protected static MainActivity signIn(String phone, String password) {
		// Builds the login screen directly instead of reaching it through MainActivity.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_passwd, password);
		click(login.getWindow().getDecorView(), R.id.bt_login_commit);
		return next(login, MainActivity.class);
	}
}
