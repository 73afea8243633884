/*
 * Appends URL-encoded query parameters to a base URL, in the order they were added.
 */
package com.eltavo.audiobooks.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UrlBuilder {

	/**
	 * Parallel lists: index i of keys pairs with index i of values.
	 */
	private ArrayList keys;
	private ArrayList values;
	private String baseUrl;

	public UrlBuilder(String url) {
		this.keys = new ArrayList();
		this.values = new ArrayList();
		this.baseUrl = "";
		this.baseUrl = url;
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public String build() {
		if (keys == null || keys.size() == 0) {
			return baseUrl + "";
		}

		StringBuilder query = new StringBuilder();
		boolean first = true;
		for (int i = 0; i < keys.size(); i++) {
			// For example, base "u" with a=1 and b="x y" builds "u?a=1&b=x+y", because URLEncoder
			// turns a space into a plus.
			if (first) {
				query.append("?");
				first = false;
			} else {
				query.append("&");
			}
			String key = (String) keys.get(i);
			String value = (String) values.get(i);
			if (value != null) {
				try {
					query.append(URLEncoder.encode(key, "utf-8") + "="
							+ URLEncoder.encode(value, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return baseUrl + query.toString();
	}

	public void addParam(String key, Object value) {
		// Pairs with an empty key or value are dropped, so addParam("page", "") leaves the URL
		// unchanged; a null value throws here.
		if (isEmpty(key) || isEmpty(value.toString())) {
			return;
		}
		keys.add(key);
		values.add(value.toString());
	}

}
