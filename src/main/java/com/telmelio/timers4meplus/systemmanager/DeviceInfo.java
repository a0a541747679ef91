/*
 * Static helpers that report device facts: whether Build.MODEL equals one of two fixed strings,
 * the running SDK level, and whether the keyguard is showing.
 */
package com.telmelio.timers4meplus.systemmanager;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class DeviceInfo {

	/** 是否為Kindle Fire
	 * @return true=Kindle Fire
	 */
	public static boolean isKindleFire() {
		// Exact, case-sensitive comparison with the model string.
		if(Build.MODEL.equals("Kindle Fire")){
			return true;
		}
		return false;
	}
	
	/** 是否為KFTHWI
	 * @return true=KFTHWI
	 */
	public static boolean isKFTHWT() {
		if(Build.MODEL.equals("KFTHWI")){
			return true;
		}
		return false;
	}
	
	/** 取得SystemVersion
	 * @return 系統版本
	 */
	public static int getSysVersion(){
		return android.os.Build.VERSION.SDK_INT;
	}
	
	 /**
     * 螢幕是否被鎖
     *
     * @return true=已被鎖定
     */
    public static final boolean isScreenLocked(Context c) {
        android.app.KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, meaning the lock screen is showing.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
	
}
