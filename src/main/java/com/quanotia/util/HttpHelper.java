/*
 * Routes every request through one shared AsyncHttpClient; get, sendRequest and downloadFile all
 * issue the same GET. The URL fields are public statics from which callers build request
 * addresses.
 */
package com.quanotia.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's HTTP client and server addresses. apiUrl and apiUrlSecondary are the central server,
 * a setting (system property "quanotia.server", loopback by default); apiUrlPrimary is the chosen
 * region's server ("address" + "/jpv2") and rootUrl the same without "/jpv2", for file paths.
 */
public final class HttpHelper {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Static fields initialise in textual order, so apiUrl must come first: the fields below copy
	 * its value once.
	 */
	public static String apiUrl = System.getProperty("quanotia.server", "http://127.0.0.1:8686") + "/jpv2";

	public static String apiUrlSecondary = apiUrl;

	public static String apiUrlPrimary = apiUrl;

	/**
	 * replaceAll takes a regular expression and drops every "/jpv2". It is computed once, so later
	 * changes to apiUrl reach neither rootUrl nor videoRootUrl.
	 */
	public static String rootUrl = apiUrl.replaceAll("/jpv2", "");

	public static String videoRootUrl = rootUrl;

	public static String errorMessage = "网络连接失败，请稍后重试";

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
		client.get(context, url, handler);
	}

	public static void sendRequest(Context context, String url, AsyncHttpResponseHandler handler) {
		client.get(context, url, handler);
	}

	public static void getWithParams(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(context, url, params, handler);
	}

	/**
	 * Parameters go as a form body, and the handler receives the answer asynchronously.
	 */
	public static void postWithParams(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	public static void downloadFile(Context context, String url, AsyncHttpResponseHandler handler) {
		client.get(context, url, handler);
	}
}
