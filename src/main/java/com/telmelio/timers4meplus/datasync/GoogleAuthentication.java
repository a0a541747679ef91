/*
 * Builds a ClientLogin request URL by putting the URL-encoded account and password in place of the
 * placeholder tokens, opens an HTTP connection to it and returns whatever getAuthResponse gives. A
 * null or empty account or password skips the request and gives null, and an IOException while
 * connecting or reading also gives null. The connection is disconnected in a finally block
 * whatever the outcome.
 */
package com.telmelio.timers4meplus.datasync;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GoogleAuthentication {
	private static final String AUTH_URL = "https://www.google.com/accounts/ClientLogin?"
			+"accountType=HOSTED_OR_GOOGLE"
			+"&Email="+"#googleAccount#"
			+"&Passwd="+"#password#";
	
	public static String authorize(String googleAccount, String pwd) {
		String response = null;
		if(googleAccount != null && pwd != null && !googleAccount.equals("") && !pwd.equals("")){
			// Encoding first stops characters such as & or = in the credentials from splitting the
			// query string.
			String authGoogleUrl = AUTH_URL.replace("#googleAccount#", encode(googleAccount)).replace("#password#", encode(pwd));
			try {
				response = getAuthResponse(authGoogleUrl);
			} catch (IOException e) {
				return null;
			}
		}
		return response;
	}
	
	// URL-encodes a query parameter value
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	// Reads and discards the response body; always returns null
	private static String getAuthResponse(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
				String line;
				// The body is read only when the connection reports an error stream.
				if (connection.getErrorStream() != null) {
					BufferedInputStream reader = new BufferedInputStream(connection.getInputStream());
					BufferedReader in = new BufferedReader(new InputStreamReader(reader));
					line = in.readLine();
					while (line != null) {
						line = in.readLine();
					}
				}
			} finally {
				connection.disconnect();
			}
		return null;
	}
}
