/*
 * Callback pair that ApiRequest uses to hand a finished request's result, or its error text, to
 * the single registered listener.
 */
package com.lorvinia.application.apimanager.request;

public interface ApiRequestDelegate {
	
	public void handlingResponse(Object result);
	
	public void handlingError(Object result);
}
