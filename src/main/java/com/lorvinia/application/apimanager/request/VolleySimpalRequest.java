/*
 * Volley request that ApiRequest uses for plain form posts and GETs. It sends the given headers
 * and string body, decodes the reply to text, and wraps it in an ApiResponse.ResponseModel tagged
 * with the request URL. ApiManager.handlingResponse matches that tag against the ApiUrl constants
 * to route the reply. Errors go straight to the error listener.
 */
package com.lorvinia.application.apimanager.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorvinia.application.apimanager.response.ApiResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleySimpalRequest extends Request<String> {
	
    private final Response.Listener responseListener;
    private final Response.ErrorListener errorListener;
	private HashMap<String, String> requestHeaders;
	private String requestBody;
	private String requestBodyContentType;
	private String requestTag;
	private ApiResponse.ResponseModel responseModel;

    public VolleySimpalRequest(int method, String actionToCall, HashMap<String, String> requestHeaders, String requestBody, 
    		Response.Listener responseListener, Response.ErrorListener errorListener) {
    	super(method, actionToCall, errorListener);
		// The URL is kept as the tag so the reply can later be matched back to its endpoint.
		this.requestTag = actionToCall;
		
    	// ApiRequest always passes the non-null map from Headers, so on that path both the headers
    	// and the body are stored.
    	if(requestHeaders!=null) 
			this.requestHeaders = requestHeaders;
    	
    	if(requestHeaders!=null)
    		this.requestBody = requestBody;
    	
        this.responseListener = responseListener;
        this.errorListener = errorListener;       
        // Each request gets its own ResponseModel, so concurrent replies do not overwrite each
        // other's fields.
        this.responseModel = new ApiResponse().new ResponseModel();
        this.requestBodyContentType = "application/x-www-form-urlencoded";
    }
    
    public VolleySimpalRequest(String actionToCall, HashMap<String, String> requestHeaders, String requestBody, 
            Response.Listener responseListener, Response.ErrorListener errorListener) {
        // Forces Method.GET whatever the caller wanted. ApiRequest uses this path for every
        // non-POST call.
        super(Method.GET, actionToCall, errorListener);
        System.out.println("Your SimpalRepuest is Initializing");
		this.requestTag = actionToCall;
		
        if(requestHeaders!=null) 
			this.requestHeaders = requestHeaders;
        
        if(requestHeaders!=null)          
            this.requestBody = requestBody;
        
        this.responseListener = responseListener;
        this.errorListener = errorListener;       
        this.responseModel = new ApiResponse().new ResponseModel();
        this.requestBodyContentType = "application/x-www-form-urlencoded";
        System.out.println("Your SimpalRepuest had been Initialized");
    }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if(requestHeaders!=null)
			return requestHeaders;
		System.out.println("Your SimpalRepuest is Getting its Headers");
		return super.getHeaders();
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {				
		// getBytes without a charset uses the platform default, which is UTF-8 on Android.
		if(requestBody!=null)
			return requestBody.getBytes();
		System.out.println("Your SimpalRepuest is Getting its Body");
		return super.getBody();
	}
	
	@Override
	public String getBodyContentType() {
		if(requestBodyContentType!=null)
			return requestBodyContentType;
		return super.getBodyContentType();
	}
	
	/**
	 * Ignores null, so the form-urlencoded default stays in place.
	 */
	public void setBodyContentType(String type) {
		if(type!=null)
			this.requestBodyContentType = type;
	}	
	
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			System.out.println("Your SimpalRepuest had been processed");
			// Decoding uses the reply's declared charset. Any failure becomes a ParseError, which
			// Volley routes to deliverError.
			String parseResponse = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			Log.d("response", parseResponse);
			return Response.success(parseResponse, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
	
	@Override
	protected void deliverResponse(String response) {
		System.out.println("Delivering Your Response to You");
		// For a login call, RequestTag becomes ApiUrl.LOGIN and RequestType becomes 1, while
		// Response and StringResponse both hold the same reply text. ApiManager receives this very
		// object.
		responseModel.RequestTag = requestTag;
		responseModel.RequestType = ApiRequest.Type.Simple.getValue();
		responseModel.Response = response;
		responseModel.StringResponse = response.toString();
		responseListener.onResponse(responseModel);
	}

	@Override
	public void deliverError(VolleyError volleyError) {
		// errorListener is the ApiRequest given at construction. When it is null, the error is
		// dropped.
		if (errorListener != null) {
			System.out.println("Oops Some Error have been ocure");
			errorListener.onErrorResponse(volleyError);
		}
	}
}
