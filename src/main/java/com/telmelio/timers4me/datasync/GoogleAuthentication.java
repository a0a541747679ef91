/*
 * Performs a sign-in request by filling the account and password into a fixed URL and returns the
 * body of a successful reply as one string. Null or empty credentials, an encoding failure, an I/O
 * error or a non-200 status all give null, which Authentication treats as a failed authorization.
 */
package com.telmelio.timers4me.datasync;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GoogleAuthentication {
	private static final String AUTH_URL = "https://www.google.com/accounts/ClientLogin?accountType=HOSTED_OR_GOOGLE&Email=#googleAccount#&Passwd=#password#";
		
	public static String authorize(String googleAccount, String password) {
		String url = null;
		if (googleAccount != null && password != null) {
			if (!googleAccount.equals("") && !password.equals("")) {
				try {
					url = AUTH_URL.replace("#googleAccount#", encode(googleAccount)).replace("#password#",
							encode(password));
				} catch (UnsupportedEncodingException e) {
					url = null;
				}
			}
		}

		String response = null;
		if (url != null) {
			try {
				response = getAuthResponse(url);
			} catch (IOException e) {
				response = null;
			}
		}
		return response;
	}

	/**
	 * URL-encoding keeps characters such as & or = in the values from breaking the query string.
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}

	private static String getAuthResponse(String url) throws IOException {
		URL apiurl = new URL(url);
		HttpURLConnection urlConnection = (HttpURLConnection) apiurl.openConnection();
		String resultString = null;
		try {
			InputStream in = null;
			StringBuilder sbuilder = new StringBuilder();

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(urlConnection.getInputStream());

				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				// Lines are concatenated without line breaks, so the response comes back as one
				// line.
				String tmp = reader.readLine();
				while (tmp != null) {
					sbuilder.append(tmp);
					tmp = reader.readLine();
				}
				resultString = sbuilder.toString();
			}
			// the response is read and returned
		} finally {
			// Runs even when reading throws, releasing the connection before the IOException
			// reaches authorize.
			urlConnection.disconnect();
		}
		return resultString;
	}
}
