/*
 * Returns true only when the sign-in response contains "SID=" followed later by "LSID=", with
 * non-empty text between the two markers and after the second.
 */
package com.telmelio.timers4me.datasync;

public class Authentication {

	public static boolean authorize(String googleAccount, String password) {
		boolean is_authorize = false;
		String response = GoogleAuthentication.authorize(googleAccount, password);
		if (response != null) {
			int sidIndex = response.indexOf("SID=");
			int lsidIndex = response.indexOf("LSID=");
			if (sidIndex >= 0 && lsidIndex > sidIndex) {
				// Example: "SID=abcLSID=xyz" yields "abc" and "xyz"; response lines are joined
				// without separators, so the SID text runs up to LSID.
				String SID = response.substring(sidIndex + 4, lsidIndex);
				String tokenSidvalue = response.substring(lsidIndex + 5);

				if (SID != null && tokenSidvalue != null) {
					if (!SID.equals("") && !tokenSidvalue.equals("")) {
						is_authorize = true;
					}
				}
			}
		}
		return is_authorize;
	}

}
