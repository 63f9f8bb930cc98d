/*
 * Carries one recently updated status: status id, the posting friend's id, name and picture, the
 * status picture, a timestamp and a viewed flag, all strings. Gson fills the fields from the JSON
 * keys in the annotations, and the Parcelable methods pass the same seven values through a Parcel
 * in one fixed order. It holds the same data as FriendStatusList, but with Gson key mapping and
 * Parcel support.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentlyUpdateStatusData implements Parcelable {

    @SerializedName("statusId")
    @Expose
    private String statusId;
    @SerializedName("friendId")
    @Expose
    private String friendId;
    @SerializedName("friend_name")
    @Expose
    private String friendName;
    @SerializedName("friend_pic")
    @Expose
    private String friendPic;
    @SerializedName("status_pic")
    @Expose
    private String statusPic;
    /**
     * The timestamp is kept verbatim; no parsing or time-zone handling happens in this class.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * isview is the raw string from JSON, with no conversion to a boolean.
     */
    @SerializedName("isview")
    @Expose
    private String isview;

    /**
     * Reads back in writeToParcel's order: status id, friend id, name, friend picture, status
     * picture, timestamp, viewed flag; both sides must change together.
     */
    protected RecentlyUpdateStatusData(Parcel in) {
        statusId = (String) in.readValue(String.class.getClassLoader());
        friendId = (String) in.readValue(String.class.getClassLoader());
        friendName = (String) in.readValue(String.class.getClassLoader());
        friendPic = (String) in.readValue(String.class.getClassLoader());
        statusPic = (String) in.readValue(String.class.getClassLoader());
        timestamp = (String) in.readValue(String.class.getClassLoader());
        isview = (String) in.readValue(String.class.getClassLoader());
    }

    public RecentlyUpdateStatusData() {
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendPic() {
        return friendPic;
    }

    public void setFriendPic(String friendPic) {
        this.friendPic = friendPic;
    }

    public String getStatusPic() {
        return statusPic;
    }

    public void setStatusPic(String statusPic) {
        this.statusPic = statusPic;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsview() {
        return isview;
    }

    public void setIsview(String isview) {
        this.isview = isview;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusId);
        dest.writeValue(friendId);
        dest.writeValue(friendName);
        dest.writeValue(friendPic);
        dest.writeValue(statusPic);
        dest.writeValue(timestamp);
        dest.writeValue(isview);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<RecentlyUpdateStatusData> CREATOR = new Parcelable.Creator<RecentlyUpdateStatusData>() {
        @Override
        public RecentlyUpdateStatusData createFromParcel(Parcel in) {
            return new RecentlyUpdateStatusData(in);
        }

        @Override
        public RecentlyUpdateStatusData[] newArray(int size) {
            return new RecentlyUpdateStatusData[size];
        }

    };
}
