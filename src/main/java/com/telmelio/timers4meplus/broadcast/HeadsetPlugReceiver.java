/*
 * Shows a short toast when a broadcast carries a key event with key code 79; any other intent, or
 * one without a key event, is ignored.
 */
package com.telmelio.timers4meplus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
		if ((keyEvent != null) && (keyEvent.getKeyCode() == 79))
			Toast.makeText(context, "点击", Toast.LENGTH_SHORT).show();
	}
}
