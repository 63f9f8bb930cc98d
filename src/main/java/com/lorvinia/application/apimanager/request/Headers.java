/*
 * Builds the header map for a request, holding only a form-urlencoded Content-Type.
 */
package com.lorvinia.application.apimanager.request;

import java.util.HashMap;

public class Headers {

	/**
	 * A new Headers object is created per request, so each request gets its own map.
	 */
	HashMap<String, String> hashMap = new HashMap<String, String>();

	/**
	 * Content Type For Args [Request]...
	 */
	public static final String ContentType = "Content-Type";
	
	/**
	 * Get Request Headers
	 */
	public HashMap<String, String> getRequestHeaders() {
		if(hashMap == null ){
			return hashMap;
		}
		hashMap.put(ContentType, "application/x-www-form-urlencoded");
		return hashMap;
	}
}
