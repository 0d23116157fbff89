package com.cydenex.dropbox;

/**
 * The Dropbox addresses. The setting dropbox.server (a base URL, e.g. http://127.0.0.1:6082)
 * sends the calls for all three hosts to one other server; unset, they go to Dropbox itself.
 */
public class DropboxServer {
	public static String url(String host) {
		return System.getProperty("dropbox.server", "https://" + host);
	}
}
