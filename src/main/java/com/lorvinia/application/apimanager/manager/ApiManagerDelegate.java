/*
 * Callback contract through which ApiManager hands parsed server replies to the component that
 * registered it.
 */
package com.lorvinia.application.apimanager.manager;

/**
 * Interface For Api Manager Calls
 */
public interface ApiManagerDelegate {

    public void onReceiveResponse(Object data);

    public void onReceiveError(Object data);
}
