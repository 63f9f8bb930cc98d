/*
 * Turns app-level calls such as login, sign-up, messaging and location lookups into form-encoded
 * POST bodies, passes them to the shared ApiRequest, and routes each parsed reply back to one
 * ApiManagerDelegate. Every service method puts its fields into a map, encodes the map with
 * GetParameters, and calls volleySimpalRequest with a URL from ApiUrl. Replies come back through
 * handlingResponse, because each constructor registers this object as the single delegate of the
 * ApiRequest singleton. The delegate must be set, by the public constructor or by
 * setApiManagerDelegate, before any matched reply arrives.
 */
package com.lorvinia.application.apimanager.manager;

import com.android.volley.Request;
import com.lorvinia.application.apimanager.request.ApiRequest;
import com.lorvinia.application.apimanager.request.ApiRequestDelegate;
import com.lorvinia.application.apimanager.response.ApiResponse;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApiManager implements ApiRequestDelegate {
	
	/**
	 * Only Request is used below. Its value 1 is passed as the mode to GetParameters, which adds a
	 * "?" only for 0, so the bodies built here never start with "?".
	 */
	public enum Mode{
		Request(1),
		Responce(2);
		
	    private final int value;    
		private Mode(int valueIn) {
	        value = valueIn;
	    }
	 
	    public int getValue() {
	        return value;
	    }
	}
	
	/**
	 * Built lazily by getInstance. The public constructor bypasses it, so several managers can
	 * exist, but all of them share one ApiRequest and only the last one constructed receives
	 * replies.
	 */
	private static ApiManager mInstance;
	/**
	 * Always the ApiRequest singleton, whichever constructor ran.
	 */
	private ApiRequest apiRequest;
	private ApiResponse apiResponse;
	private Gson gson;
	/**
	 * Receives every reply matched in handlingResponse. It stays null after the private
	 * constructor until setApiManagerDelegate is called.
	 */
	private ApiManagerDelegate apiManagerDelegate;
	
	
	/**
	 * Used only by getInstance, and leaves apiManagerDelegate null.
	 */
	private ApiManager(){
		apiRequest = ApiRequest.getInstance();
		// Replaces any delegate that an earlier manager registered on the shared ApiRequest, so
		// all pending and later replies now come to this instance.
		apiRequest.setApiRequestDelegate(this);
		gson = new Gson();
	}

    /**
     * Sets the delegate first, then takes over the shared ApiRequest exactly as the private
     * constructor does. This instance is not stored in mInstance.
     */
    public ApiManager(ApiManagerDelegate apiManagerDelegate){
        this.apiManagerDelegate = apiManagerDelegate;

        apiRequest = ApiRequest.getInstance();
        apiRequest.setApiRequestDelegate(this);
        gson = new Gson();
    }
	
	
	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized ApiManager getInstance() {
		if (mInstance != null) {
			return mInstance;
		}
		return mInstance = new ApiManager();
	}


    public void setApiManagerDelegate(ApiManagerDelegate apiManagerDelegate){
        this.apiManagerDelegate = apiManagerDelegate;
    }


    /**
     * Joins every key of params as URL-encoded key=value pairs, in the order JSONObject.keys
     * yields them, with each value passed through toString. For example {"a":1,"b":"x y"} gives
     * "a=1&b=x+y", and an empty object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){

            String key= itr.next();
            Object value = params.get(key);

            // Puts "&" before every pair except the first, so the result has neither a leading nor
            // a trailing separator.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

	// Builds "key=value&key=value"; a leading "?" is added only for mode 0
	private String GetParameters(int mode, Map<String, String> param) throws UnsupportedEncodingException {
		// Each pair is UTF-8 URL-encoded and followed by "&", in HashMap order, so key order in
		// the body is not fixed. Example with mode 1 and {userId=7, isonline=1}: result grows to
		// "userId=7&isonline=1&" (in some order), the trailing "&" is cut, and the method returns
		// "userId=7&isonline=1".
		String requestParam = "";
		String result = "";

		if(mode == 0)
			requestParam = requestParam + "?";

		for(Map.Entry<String, String> entry: param.entrySet())
		{
			// String.valueOf turns a null value into the text "null" rather than failing.
			result = result + URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&";
		}

		// Guards the charAt call below. An empty map leaves result empty, so the body becomes ""
		// (or "?" for mode 0).
		if(result.length() > 0)
		{
			if(result.charAt(result.length() - 1) == '&')
				result = result.substring(0, result.length() - 1);
		}

		requestParam = requestParam + result;
		return requestParam;
	}


    /// APIs Request Calls
	public void loginService(String MobNo, String DeviceToken, String IMEI) {
		// Every service method follows this pattern: build the map, encode it, queue a POST. The
		// exchange finishes later in handlingResponse. An exception while building is only
		// printed, so the caller gets no signal.
		try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile_no", MobNo);
            map.put("device_token", DeviceToken);
            map.put("imei_no", IMEI);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            // The URL also serves as the request tag that handlingResponse matches on.
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.LOGIN, requestParam);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Sends the sign-up fields as a form body to ApiUrl.SIGNUP. The result reaches the delegate
     * asynchronously.
     */
    public void signUpService(String MobNo, String Dob, String Gender, String DeviceToken, String IMEI) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile_no", MobNo);
            map.put("dob", Dob);
            map.put("gender", Gender);
            map.put("device_token", DeviceToken);
            map.put("imei_no", IMEI);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.SIGNUP, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the online flag exactly as the caller supplied it, with no conversion.
     */
    public void updateOnlineOfflineStatus(String UserId, String IsOnline) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", UserId);
            map.put("isonline", IsOnline);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.UPDATE_ONLINE_OFFLINE, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The doubles become text through String.valueOf. For example 12.5 becomes "12.5", and values
     * below 0.001 in magnitude use exponent form such as "1.0E-5".
     */
    public void getLocationService(String UserId, double Latitude, double Longitude) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", UserId);
            map.put("latitude", String.valueOf(Latitude));
            map.put("longitude", String.valueOf(Longitude));


            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.GET_LOCATION, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the same three fields as getLocationService to a different URL, so the two replies can
     * be told apart only by their tag.
     */
    public void getFriendNearYouService(String UserId, double Latitude, double Longitude) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", UserId);
            map.put("latitude", String.valueOf(Latitude));
            map.put("longitude", String.valueOf(Longitude));


            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.GET_NEAR_BY_USER_FRIEND, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The reply is routed by the CHECK_NUMBER_REGISTER branch, which is the first one tested.
     */
    public void checkNumberRegister(String MobNo) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile_no", MobNo);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.CHECK_NUMBER_REGISTER, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getUserInformation(String UserId) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", UserId);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.GET_USER_INFORMATION, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void getChatListDetail(String UserId) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", UserId);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.CHAT_LIST_DETAILS, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * msg_type is always sent as "text", and the caller's Message goes in the msg field.
     */
    public void sendMessage(String UserId, String FriendListId, String FriendId, String Message) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", UserId);
            map.put("friend_list_id", FriendListId);
            map.put("friendId", FriendId);
            map.put("msg_type", "text");
            map.put("msg", Message);

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.SEND_MESSAGE, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * IsRead is always sent as "yes", alongside the user and friend-list ids.
     */
    public void chatHistory(String UserId, String FriendListId) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", UserId);
            map.put("friend_list_id", FriendListId);
            map.put("IsRead", "yes");

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.CHAT_HISTORY, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts statusId and friendId together with a fixed status of "yes" to
     * ApiUrl.UPDATE_USER_STATUS_LOG.
     */
    public void getUpdateUserStatusLog(String StatusId, String FriendId, String Status) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("statusId", StatusId);
            map.put("friendId", FriendId);
            map.put("status", "yes");

            String requestParam = GetParameters(Mode.Request.getValue(), map);
            apiRequest.volleySimpalRequest(Request.Method.POST, ApiUrl.UPDATE_USER_STATUS_LOG, requestParam);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	
    //// Delegate Implementation
	@Override
	public void handlingResponse(Object responseObject) {
		// ApiRequest passes the ResponseModel that VolleySimpalRequest.deliverResponse filled in.
		// Any other object fails this cast, and the exception is caught and printed in
		// ApiRequest.onResponse.
		ApiResponse.ResponseModel response = (ApiResponse.ResponseModel) responseObject;

        // RequestTag holds the full URL the request was sent to, so contains matches the whole
        // ApiUrl constant. Every matched branch forwards the same model unchanged, and a tag that
        // matches none of them is dropped without notice.
        if(response.RequestTag.contains(ApiUrl.CHECK_NUMBER_REGISTER))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.UPDATE_ONLINE_OFFLINE))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.GET_USER_INFORMATION))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.CHAT_LIST_DETAILS))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }

        else if(response.RequestTag.contains(ApiUrl.SIGNUP))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.LOGIN))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.UPDATE_USER_STATUS_LOG))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.SEND_MESSAGE))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.CHAT_HISTORY))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.GET_LOCATION))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
        else if(response.RequestTag.contains(ApiUrl.GET_NEAR_BY_USER_FRIEND))
        {
            apiManagerDelegate.onReceiveResponse(response);
        }
	}

	@Override
	public void handlingError(Object responseObject) {


	}

}
