/*
 * Holds a Gson-parsed reply that pairs a success string with a list of RecentlyUpdateStatusData
 * entries read from the JSON key massage. It is Parcelable, so it can be passed in intents or
 * bundles. writeToParcel writes success and then the list, and the parcel constructor reads them
 * in that same order, so any added field must change in both places.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnRecentlyUpdateStatusData implements Parcelable
{

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * The JSON key is spelled massage, so the annotation must keep that spelling even if the field
     * or its accessors are renamed.
     */
    @SerializedName("massage")
    @Expose
    private List<RecentlyUpdateStatusData> massage = null;
    public final static Creator<ReturnRecentlyUpdateStatusData> CREATOR = new Creator<ReturnRecentlyUpdateStatusData>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ReturnRecentlyUpdateStatusData createFromParcel(Parcel in) {
            return new ReturnRecentlyUpdateStatusData(in);
        }

        public ReturnRecentlyUpdateStatusData[] newArray(int size) {
            return (new ReturnRecentlyUpdateStatusData[size]);
        }

    }
            ;

    protected ReturnRecentlyUpdateStatusData(Parcel in) {
        this.success = ((String) in.readValue((String.class.getClassLoader())));
        // Entries are rebuilt as RecentlyUpdateStatusData because that class's loader is the one
        // passed in for unmarshalling.
        this.massage = in.readArrayList((RecentlyUpdateStatusData.class.getClassLoader()));
    }

    public ReturnRecentlyUpdateStatusData() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<RecentlyUpdateStatusData> getMassage() {
        return massage;
    }

    public void setMassage(List<RecentlyUpdateStatusData> massage) {
        this.massage = massage;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(massage);
    }

    public int describeContents() {
        return  0;
    }

}
