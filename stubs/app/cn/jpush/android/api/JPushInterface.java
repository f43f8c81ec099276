/*
 * Stand-in for the JPush push SDK's entry point, which no registry serves here; the push service
 * is not rebuilt. init and setDebugMode do nothing, so no message arrives from a push server. The
 * names of its custom-message broadcast and of that broadcast's message and extras fields are the
 * ones the app's PushMessageReceiver listens for.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
	}
}
