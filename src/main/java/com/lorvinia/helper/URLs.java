/*
 * Gathers the server endpoints as constants, each built by appending a path segment to ROOT_URL,
 * so changing the root moves all of them together.
 */
package com.lorvinia.helper;

public class URLs {

    public static final String ROOT_URL = "https://192.168.94.1/SimplifiedCodingChat/v1/";
    public static final String URL_REGISTER = ROOT_URL + "register";
    public static final String URL_STORE_TOKEN = ROOT_URL + "storegcmtoken/";
    public static final String URL_SEND_MESSAGE = ROOT_URL + "send";
    public static final String URL_FETCH_MESSAGES = ROOT_URL + "messages";
}
