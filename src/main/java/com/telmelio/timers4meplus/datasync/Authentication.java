/*
 * Reports success only when the login response has a non-empty SID value followed by a non-empty
 * LSID value; a null response or any other layout gives false.
 */
package com.telmelio.timers4meplus.datasync;

public class Authentication {

	public static boolean authorize(String googleAccount, String pwd) {
		String authResponse = GoogleAuthentication.authorize(googleAccount, pwd);
		if (authResponse != null) {
			int sidIndex = authResponse.indexOf("SID=");
			int lsidIndex = authResponse.indexOf("LSID=");
			if(sidIndex >= 0 && lsidIndex > sidIndex) {
				// The SID value runs up to where LSID= begins.
				String sidString = authResponse.substring(sidIndex+"SID=".length(), lsidIndex);
				String lsidString = authResponse.substring(lsidIndex+"LSID=".length());
				if(sidString != null && lsidString != null 
					&& !sidString.equals("") && !lsidString.equals("") ) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return false;
	}
}
