// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). No push service is run:
// init/stop/resume only keep a flag in memory, and setAlias remembers the alias and answers
// through the callback with code 0 on the main looper. The intent actions and bundle keys are
// JPush's documented strings, so a receiver written against them works unchanged.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	/** Broadcast action: the device got its registration id. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	/** Broadcast action: a custom message arrived. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Broadcast action: a notification was shown. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Broadcast action: the user opened a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	/** Title of a custom message. */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	/** Content of a custom message. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** Extra fields (JSON text) of a message or notification. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	/** Content of a notification. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static boolean debugMode = false;
	private static boolean inited = false;
	private static boolean pushStopped = false;
	private static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	/**
	 * Remembers the alias and answers, like JPush, later on the main thread: code 0, the alias,
	 * no tags.
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, null);
				}
			});
		}
	}

	/** Stand-in only: the alias last set through setAlias (null if none). */
	public static String getAlias() {
		return alias;
	}
}
