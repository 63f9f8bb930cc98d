/*
 * Account reply that Gson maps from the JSON keys otp_match, success and mail, each kept as a
 * string. @Expose marks all three for inclusion when Gson is set to honour that annotation. The
 * getters and setters only read and write the fields.
 */
package com.lorvinia.application.apimanager.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnAccount extends ApiResponse {

    @SerializedName("otp_match")
    @Expose
    private String otpMatch;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("mail")
    @Expose
    private String mail;

    public String getOtpMatch() {
        return otpMatch;
    }

    public void setOtpMatch(String otpMatch) {
        this.otpMatch = otpMatch;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

}
