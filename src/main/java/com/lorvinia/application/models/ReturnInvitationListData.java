/*
 * Wraps an invitation-list response: a success string and the InvitationListData entries under the
 * message key. Gson fills it from JSON, and it can pass through a Parcel.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReturnInvitationListData implements Parcelable {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private List<InvitationListData> message = null;

    protected ReturnInvitationListData(Parcel in) {
        success = (String) in.readValue(String.class.getClassLoader());
        // readList fills an existing list rather than returning one, hence the fresh ArrayList; a
        // list written as null is read back as empty.
        message = new ArrayList<>();
        in.readList(message, InvitationListData.class.getClassLoader());
    }

    public ReturnInvitationListData() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<InvitationListData> getMessage() {
        return message;
    }

    public void setMessage(List<InvitationListData> message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        // Each InvitationListData entry is written as a Parcelable through writeValue and restored
        // with its own class loader on read.
        dest.writeList(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReturnInvitationListData> CREATOR = new Parcelable.Creator<ReturnInvitationListData>() {
        @Override
        public ReturnInvitationListData createFromParcel(Parcel in) {
            return new ReturnInvitationListData(in);
        }

        @Override
        public ReturnInvitationListData[] newArray(int size) {
            return new ReturnInvitationListData[size];
        }

    };
}
