/*
 * Wraps a nearby-users response: a success string and the NearByListData entries under the message
 * key. Gson fills it from JSON, and it can pass through a Parcel.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReturnNearByListData implements Parcelable {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private List<NearByListData> message = null;

    protected ReturnNearByListData(Parcel in) {
        success = (String) in.readValue(String.class.getClassLoader());
        // A new list is needed because readList appends into the given list; after unparcelling
        // the field is never null.
        message = new ArrayList<>();
        in.readList(message, NearByListData.class.getClassLoader());
    }

    public ReturnNearByListData() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<NearByListData> getMessage() {
        return message;
    }

    public void setMessage(List<NearByListData> message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        // writeList stores the count and then each NearByListData as a Parcelable, including its
        // Integer distance.
        dest.writeList(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReturnNearByListData> CREATOR = new Parcelable.Creator<ReturnNearByListData>() {
        @Override
        public ReturnNearByListData createFromParcel(Parcel in) {
            return new ReturnNearByListData(in);
        }

        @Override
        public ReturnNearByListData[] newArray(int size) {
            return new ReturnNearByListData[size];
        }

    };
}
