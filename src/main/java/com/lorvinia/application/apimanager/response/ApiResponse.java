/*
 * Base for response models; its inner model pairs a request's type and tag with the reply as
 * object and as text.
 */
package com.lorvinia.application.apimanager.response;

public class ApiResponse {
    public class ResponseModel
    {
        public int RequestType;
        public Object Response;
        public String RequestTag;
        public String StringResponse;
    }
}
