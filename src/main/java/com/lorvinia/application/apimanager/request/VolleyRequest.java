/*
 * General Volley request that sends a caller-supplied string body and headers and hands the raw
 * reply text to a listener. The body is encoded as UTF-8 and labelled form-urlencoded. The reply
 * bytes are decoded with the charset named in the response headers and given to mListener on
 * delivery. Network failures are logged by category and passed on unchanged.
 */
package com.lorvinia.application.apimanager.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorvinia.utils.Logg;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class VolleyRequest extends Request {
    private final Response.Listener mListener;
    private HashMap<String, String> mCustomHeaders;
    private String mBody;
    private String mContentType;
    public Context context;

    public VolleyRequest(int method, String url, HashMap<String, String> customHeaders, String body,Response.Listener listener,Response.ErrorListener errorListener) { //initiate the volley request
        super(method, url, errorListener);
        this.mCustomHeaders = customHeaders; //send headers to the request
        this.mBody = body; //set your body
        this.mListener = listener;
        this.mContentType = "application/x-www-form-urlencoded"; //defaults to urlencoded
    }

    @Override
    public HashMap<String, String> getHeaders() throws AuthFailureError {
        // Custom headers, when given, replace Volley's defaults entirely instead of being merged
        // with them.
        if(mCustomHeaders!=null)
            return mCustomHeaders; //returns our custom headers
        return new HashMap<String, String>(super.getHeaders());
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no payload. UTF-8 encoding makes a non-ASCII character such as "é"
            // take two bytes.
            return mBody == null ? null : mBody.getBytes("utf-8"); //converts the String body to byte array
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // With the defaults this yields "application/x-www-form-urlencoded; charset=utf-8".
        return mContentType+"; charset=" + getParamsEncoding(); //return our encoding
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
            String parsed = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }  catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError e) {
        // NoConnectionError is a subclass of NetworkError, so it is logged as network. The error
        // is returned unchanged, so Volley still delivers it to the error listener.
        if (e instanceof NetworkError) {
            Logg.e("NetworkError","network");
        } else if (e instanceof ServerError) {
            Logg.e("NetworkError","server ");
        } else if (e instanceof AuthFailureError) {
            Logg.e("NetworkError","auth");
        } else if (e instanceof ParseError) {
            Logg.e("NetworkError","parse");
        } else if (e instanceof TimeoutError) {
            Logg.e("NetworkError","timeout");
        } else{
            Logg.e("NetworkError",e.getMessage());
        }
        return e;
    }

    @Override
    protected void deliverResponse(Object response) {
        this.mListener.onResponse(response);
    }

    @Override
    public int compareTo(Object another) {
        return super.compareTo((Request) another);
    }

    @Override
    protected String getParamsEncoding() {
        return "utf-8"; //sets out encoding to utf-8
    }
}
