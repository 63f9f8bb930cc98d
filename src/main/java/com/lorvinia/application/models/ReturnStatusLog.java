/*
 * Wraps a Gson-parsed status-log reply: an Integer success flag and the StatusLog list under
 * status_array, where each entry carries its own list of viewers. As a Parcelable it writes
 * success with writeValue and the list with writeList, and the parcel constructor reads them back
 * in the same order.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnStatusLog implements Parcelable
{

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("status_array")
    @Expose
    private List<StatusLog> statusArray = null;
    public final static Creator<ReturnStatusLog> CREATOR = new Creator<ReturnStatusLog>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ReturnStatusLog createFromParcel(Parcel in) {
            return new ReturnStatusLog(in);
        }

        public ReturnStatusLog[] newArray(int size) {
            return (new ReturnStatusLog[size]);
        }

    }
            ;

    protected ReturnStatusLog(Parcel in) {
        // readValue gives back null when null was written, so the cast keeps an absent success as
        // null.
        this.success = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.statusArray = in.readArrayList((StatusLog.class.getClassLoader()));
    }

    public ReturnStatusLog() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public List<StatusLog> getStatusArray() {
        return statusArray;
    }

    public void setStatusArray(List<StatusLog> statusArray) {
        this.statusArray = statusArray;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(statusArray);
    }

    public int describeContents() {
        return 0;
    }

}
