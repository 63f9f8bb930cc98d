/*
 * Shared gateway that turns a URL, a method and a form body into a Volley request on the
 * application's RequestQueue, then relays the outcome to one ApiRequestDelegate.
 * volleySimpalRequest builds a VolleySimpalRequest with this object as both the success and the
 * error listener. Volley later calls onResponse with the ResponseModel that request filled in, or
 * calls onErrorResponse, and each passes the result on to the delegate. Only one delegate is held,
 * so the last setApiRequestDelegate call decides who receives every pending and future reply.
 */
package com.lorvinia.application.apimanager.request;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvinia.application.GetSet;
import com.lorvinia.application.apimanager.response.ApiResponse;
import com.lorvinia.utils.Logg;
import com.google.gson.Gson;

import java.util.HashMap;

public class ApiRequest implements Response.Listener<Object>, Response.ErrorListener {

	/**
	 * The value of Type.Simple is written into ResponseModel.RequestType by VolleySimpalRequest.
	 */
	public enum Type{
		Simple(1),
		Multipart(2),
		Stream(3);
		
	    private final int value;    
		private Type(int valueIn) {
	        value = valueIn;
	    }
	 
	    public int getValue() {
	        return value;
	    }
	}
	
	private static ApiRequest mInstance;
	/**
	 * Obtained from GetSet.getInstance() when this object is constructed.
	 */
	RequestQueue requestQueue;
	ApiResponse.ResponseModel responseModel;
	ApiResponse apiResponse;
	ApiRequestDelegate apiRequestDelegate;
	/**
	 * Replaced with a freshly built Headers map on every request.
	 */
	HashMap<String, String> requestHeader ;
	Gson gson;
	
	
	private ApiRequest(){
		requestQueue = GetSet.getInstance().getRequestQueue();
		requestHeader = new HashMap<String, String>();
		apiResponse = new ApiResponse();		
		responseModel = apiResponse.new ResponseModel();
	}
	
	public ApiRequest(ApiRequestDelegate apiRequestDelegate){
        this.apiRequestDelegate = apiRequestDelegate;

		requestQueue = GetSet.getInstance().getRequestQueue();
		requestHeader = new HashMap<String, String>();
		apiResponse = new ApiResponse();
		responseModel = apiResponse.new ResponseModel();
	}
	
	
	public static synchronized ApiRequest getInstance() {
		if (mInstance != null) {
			return mInstance;
		}
		return mInstance = new ApiRequest();
	}	
	
	public void setApiRequestDelegate(ApiRequestDelegate requestDelegate) {
		this.apiRequestDelegate = requestDelegate;
	}
	
	public void volleySimpalRequest(int method, String actionToCall, String requestBody) {
		try {
			Headers headers = new Headers();
			requestHeader = headers.getRequestHeaders();
			Logg.i("actionToCall",actionToCall);
			Logg.i("requestBody",requestBody);

			VolleySimpalRequest simpleRequest;
			// Volley's DefaultRetryPolicy: a 2500 ms timeout, zero retries and a backoff
			// multiplier of 1, so a slow reply fails once and is not resent.
			DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 0, 1.0f);
			
			// Any method other than POST goes through the constructor that forces GET.
			if (method == Request.Method.POST) {					
				simpleRequest = new VolleySimpalRequest(method, actionToCall, requestHeader, requestBody, this, this);					
				simpleRequest.setRetryPolicy(retryPolicy);
			} else {
				simpleRequest = new VolleySimpalRequest(actionToCall, requestHeader, requestBody, this, this);				
				simpleRequest.setRetryPolicy(retryPolicy);
			}
			
			// Queued asynchronously, so this method returns before any reply arrives. Exceptions
			// during setup are only printed.
			requestQueue.add(simpleRequest);
		} catch (Exception exp) {
			System.out.println("volleySimpalRequest Error:"+exp.toString());
		}
	}

	public void volleyMultipartRequest(String actionToCall, String requestBody, String tag) {
		try {			
			Headers headers = new Headers();
			requestHeader = headers.getRequestHeaders();
		} catch (Exception exp) {
			System.out.println("Error:"+exp.toString());
		}
	}

	public void volleyStreamRequest(String actionToCall, String requestBody, String tag) {
		try {
			Headers headers = new Headers();
			requestHeader = headers.getRequestHeaders();
			final VolleyStreamRequest vsRequest = new VolleyStreamRequest(Request.Method.POST, actionToCall, requestHeader, requestBody, this, this);
			// A 7500 ms timeout with up to three retries, longer than the policy for simple
			// requests.
			vsRequest.setRetryPolicy(new DefaultRetryPolicy(7500, 3, 1.0f));
			requestQueue.add(vsRequest);
		} catch (Exception exp) {
			System.out.println("Error:"+exp.toString());
		}
	}

	/**
	 * Receives whatever deliverResponse passed. Exceptions from the delegate, including a null
	 * delegate, are caught and printed. The log comes after the hand-off, so it is skipped when
	 * the delegate throws.
	 */
	@Override
	public void onResponse(Object response) {
		try {
			apiRequestDelegate.handlingResponse(response);
			Log.d("response", String.valueOf(response));
		} catch (Exception e) {
			System.out.println("Error:"+e.toString());
		}
	}


	/**
	 * Passes only volleyError.toString(), so the delegate receives a String and not the
	 * VolleyError itself.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		apiRequestDelegate.handlingError(volleyError.toString());
	}

}
