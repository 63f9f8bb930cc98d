/*
 * Volley request that sends a string body and hands the raw response bytes to a listener without
 * parsing them. Caching is turned off in the constructor. Custom headers replace the default ones
 * when they are given. Volley calls parseNetworkResponse on a worker thread, and deliverResponse
 * then passes the bytes on.
 */
package com.lorvinia.application.apimanager.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;

public class VolleyStreamRequest extends Request<byte[]> {

    private HashMap<String, String> mCustomHeaders;
    private final Response.Listener<? super byte[]> mListener;
   private String mBody;

    /**
     * Headers and body are only stored here; Volley reads them through getHeaders and getBody when
     * it sends the request.
     */
    public VolleyStreamRequest(int method, String mUrl, HashMap<String, String> mCustomHeaders, String body , Response.Listener<? super byte[]> listener, Response.ErrorListener errorListener) {
        super(method, mUrl, errorListener);
        // this request would never use cache.
        setShouldCache(false);
        this.mCustomHeaders = mCustomHeaders;
        this.mBody=body;
        mListener=listener;
    }

    /**
     * A non-null header map is sent as is, replacing Volley's defaults rather than adding to them;
     * otherwise the defaults are copied into a new HashMap to match the return type.
     */
    @Override
    public HashMap<String, String> getHeaders() throws AuthFailureError {
        if(mCustomHeaders!=null)
            return mCustomHeaders;
        else
            return new HashMap<>(super.getHeaders());
    }

    /**
     * The body string is encoded with the platform's default charset.
     */
    @Override
    public byte[] getBody()
    {
        return mBody.getBytes();
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    /**
     * The response bytes pass through unchanged, with a cache entry built from the response
     * headers.
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));

    }
}
