/*
 * Relays custom push messages to the main screen. A custom-message broadcast from the push library
 * is repackaged into the main screen's own action, with the message text and extras copied under
 * its keys. This happens only while the main screen reports itself in the foreground.
 */
package com.selroren.orienteering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的自定义消息, and hands it on to MainActivity while it is in front
 */
public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, or any message arriving while MainActivity is not in front, is dropped
		// with no trace.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			// The relayed broadcast has no component set, so it reaches whichever receiver
			// MainActivity registered for the action.
			context.sendBroadcast(msgIntent);
		}
	}
}
