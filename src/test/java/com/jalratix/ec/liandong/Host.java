package com.jalratix.ec.liandong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * The host's part for tests and the start run: the stand-in server, the main looper while the app
 * waits on the network, the activities and services the app asks the system to start, and what a
 * screen shows.
 */
public final class Host {

	public static final int PORT = 9980;

	private static StubServer server;

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	private static final Map<String, Service> services = new HashMap<>();

	private Host() {
	}

	/**
	 * Starts the stand-in server for a test on a fresh install with its storage mounted: the app's
	 * database helpers and header map, kept in static fields that outlive a test's application, are
	 * dropped.
	 */
	public static StubServer startServer() {
		stopServer();
		freshInstall();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(TASKS);
		if (System.getProperty("host.log") != null) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		try {
			server = StubServer.start(PORT);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
		stack.clear();
		for (Service service : services.values()) {
			service.onDestroy();
		}
		services.clear();
	}

	/**
	 * Runs the app's AsyncTasks one at a time, as AsyncTask.execute does, and counts those not yet
	 * done, so settle() can wait.
	 */
	private static final AtomicInteger running = new AtomicInteger();

	private static final Executor TASKS = new Executor() {
		private final Executor threads = Executors.newSingleThreadExecutor();

		@Override
		public void execute(final Runnable task) {
			running.incrementAndGet();
			threads.execute(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						running.decrementAndGet();
					}
				}
			});
		}
	};

	private static void freshInstall() {
		Class<?>[] owners = {com.jalratix.ec.liandong.db.UserDBHelper.class,
				com.cyrotor.framework.local.NetworkDataDBHelper.class};
		try {
			for (Class<?> owner : owners) {
				File dir = new File(owner.getResource(owner.getSimpleName() + ".class").toURI()).getParentFile();
				for (String name : dir.list()) {
					if (!name.endsWith(".class")) {
						continue;
					}
					Class<?> c = Class.forName(owner.getPackage().getName() + "." + name.replace(".class", ""));
					for (Field field : c.getDeclaredFields()) {
						int mod = field.getModifiers();
						if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
								&& (SQLiteOpenHelper.class.isAssignableFrom(field.getType())
										|| SQLiteDatabase.class.isAssignableFrom(field.getType()))) {
							field.setAccessible(true);
							field.set(null, null);
						}
					}
				}
			}
			Field map = com.jalratix.ec.liandong.common.Heads.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<?, ?>) map.get(null)).clear();
		} catch (ReflectiveOperationException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device's position fix, as the host's location service gives it (GCJ-02, as AMap's). */
	public static void locate(double latitude, double longitude) {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location location = new Location(provider);
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).setProviderEnabled(provider, true);
			shadowOf(manager).simulateLocation(location);
		}
	}

	/**
	 * Runs the main looper until no request is running and nothing is due; the looper's clock moves
	 * on to delayed tasks up to ten seconds ahead.
	 */
	public static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long horizon = SystemClock.uptimeMillis() + 10000;
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			looper.idle();
			if (running.get() > 0 || !looper.isIdle()) {
				quiet = 0;
				sleep(20);
				continue;
			}
			long next = looper.getNextScheduledTaskTime().toMillis();
			if (next > 0 && next <= horizon) {
				looper.idleFor(Duration.ofMillis(Math.max(next - SystemClock.uptimeMillis(), 0)));
				quiet = 0;
			} else {
				quiet++;
				sleep(5);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts an activity as the system would, pausing the one on top, and lets it load. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
					PackageManager.GET_SERVICES).services) {
				service(info.name);
			}
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
			stack.add(controller);
			settle();
			return controller.get();
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(app(), cls));
	}

	/** Recreates a started activity as a rotation does, and returns the new instance. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T activity) {
		for (ActivityController<? extends Activity> controller : stack) {
			if (controller.get() == activity) {
				controller.recreate();
				settle();
				return (T) controller.get();
			}
		}
		throw new IllegalArgumentException("not started by the host: " + activity);
	}

	/**
	 * Starts what the app asked for since the last call: services first, then the newest activity
	 * (null when it asked for none). Finished activities are destroyed.
	 */
	public static Activity next() {
		Intent service;
		while ((service = shadowOf(app()).getNextStartedService()) != null) {
			startService(service);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				stack.remove(i).pause().stop().destroy();
			}
		}
		Intent intent = shadowOf(app()).getNextStartedActivity();
		Intent newer;
		while ((newer = shadowOf(app()).getNextStartedActivity()) != null) {
			intent = newer;
		}
		return intent == null ? null : launch(intent);
	}

	/** Starts a service as the system would: one instance, created on first use. */
	public static Service startService(Intent intent) {
		Service service = service(intent.getComponent().getClassName());
		service.onStartCommand(intent, 0, 1);
		settle();
		return service;
	}

	/** The running instance of a service, created when needed and ready to be bound. */
	@SuppressWarnings("unchecked")
	public static Service service(String name) {
		Service service = services.get(name);
		if (service == null) {
			try {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, service);
			ComponentName component = new ComponentName(app(), name);
			shadowOf(app()).setComponentNameAndServiceForBindService(component,
					service.onBind(new Intent().setComponent(component)));
		}
		return service;
	}

	/**
	 * Logs in from LoginActivity as a person would and returns the screen the app opens next
	 * (MainActivity for a seed account).
	 */
	public static Activity login(String mobile, String password) {
		Activity login = launch(new Intent(app(), com.jalratix.ec.liandong.activity.login.LoginActivity.class));
		((android.widget.EditText) login.findViewById(R.id.username)).setText(mobile);
		((android.widget.EditText) login.findViewById(R.id.psd)).setText(password);
		click(login, R.id.login);
		return next();
	}

	/** Taps a view of the screen and lets the app answer. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new IllegalArgumentException("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		settle();
	}

	/** The text of the newest toast, or null. */
	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file (needs the native graphics mode). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
