/*
 * Wraps receiver registration and foreground-service start behind static helpers.
 */
package app.compat2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

public abstract class ReceiverCompat {

	public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, String receiverPermission, Handler scheduler, int flags) {
		// Only the instant-app visibility bit survives; exported and not-exported bits are dropped
		// from the flags given to the five-argument call.
		int receiverFlags = flags&Context.RECEIVER_VISIBLE_TO_INSTANT_APPS;

		if ((flags&Context.RECEIVER_NOT_EXPORTED)!=0 && receiverPermission==null) {
			// A not-exported request with no permission becomes a package-scoped permission, e.g.
			// package "a.b" gives "a.b.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"; the app must
			// hold it or a RuntimeException is thrown.
			String rcvPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

			if (ContextCompat.checkSelfPermission(context, rcvPermission)==PackageManager.PERMISSION_GRANTED) {
				return context.registerReceiver(receiver, filter, rcvPermission, scheduler);
			} else {
				throw new RuntimeException("Permission " + rcvPermission
						+ " is required by your application to receive broadcasts, please add it to your manifest");
			}
		} else {
			return context.registerReceiver(receiver, filter, receiverPermission, scheduler, receiverFlags);
		}
	}

	public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {

		return context.startForegroundService(intent);
	}

}
