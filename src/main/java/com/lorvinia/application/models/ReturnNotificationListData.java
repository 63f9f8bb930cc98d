/*
 * Holds a server reply that Gson parses from JSON: a success value and a list of
 * NotificationListData entries under the key message. As a Parcelable it can travel between
 * Android components. writeToParcel writes success with writeValue and then the list with
 * writeList, and the parcel constructor must read them back in that same order.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnNotificationListData implements Parcelable
{

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private List<NotificationListData> message = null;
    /**
     * Android uses this creator to rebuild single instances and typed arrays when a parcel is
     * unmarshalled.
     */
    public final static Creator<ReturnNotificationListData> CREATOR = new Creator<ReturnNotificationListData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ReturnNotificationListData createFromParcel(Parcel in) {
            return new ReturnNotificationListData(in);
        }

        public ReturnNotificationListData[] newArray(int size) {
            return (new ReturnNotificationListData[size]);
        }

    }
            ;

    protected ReturnNotificationListData(Parcel in) {
        this.success = ((String) in.readValue((String.class.getClassLoader())));
        // readArrayList returns an untyped list, and a list written as null comes back as null.
        this.message = in.readArrayList((NotificationListData.class.getClassLoader()));
    }

    public ReturnNotificationListData() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<NotificationListData> getMessage() {
        return message;
    }

    public void setMessage(List<NotificationListData> message) {
        this.message = message;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(message);
    }

    public int describeContents() {
        return 0;
    }

}
