/*
 * Carries one nearby-user entry: an id, name and picture, a distance, latitude and longitude
 * strings, and a friend-request flag. Gson fills it from the JSON keys named in the annotations,
 * and the Parcelable side writes and reads the seven values by position, so both sides must list
 * them in the same order.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearByListData implements Parcelable {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("friend_name")
    @Expose
    private String friendName;
    @SerializedName("friend_profile_pic")
    @Expose
    private String friendProfilePic;
    /**
     * Distance is the only non-string field, kept as a boxed Integer so it stays null when the
     * JSON key is absent instead of defaulting to 0.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;
    /**
     * Latitude and longitude arrive and stay as strings; callers must parse them before any
     * arithmetic.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    /**
     * The key string must match the JSON exactly as spelled, since Gson looks up this name and the
     * field stays null when no key matches.
     */
    @SerializedName("longitute")
    @Expose
    private String longitute;
    /**
     * The friend-request state is a raw string, not a boolean.
     */
    @SerializedName("friend_requested_send")
    @Expose
    private String friendRequestedSend;

    protected NearByListData(Parcel in) {
        userId = (String) in.readValue(String.class.getClassLoader());
        friendName = (String) in.readValue(String.class.getClassLoader());
        friendProfilePic = (String) in.readValue(String.class.getClassLoader());
        // Distance is read with Integer's loader and cast to Integer, matching its writeValue
        // call; a written null comes back as null.
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        latitude = (String) in.readValue(String.class.getClassLoader());
        longitute = (String) in.readValue(String.class.getClassLoader());
        friendRequestedSend = (String) in.readValue(String.class.getClassLoader());
    }

    public NearByListData() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendProfilePic() {
        return friendProfilePic;
    }

    public void setFriendProfilePic(String friendProfilePic) {
        this.friendProfilePic = friendProfilePic;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitute() {
        return longitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }

    public String getFriendRequestedSend() {
        return friendRequestedSend;
    }

    public void setFriendRequestedSend(String friendRequestedSend) {
        this.friendRequestedSend = friendRequestedSend;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeValue(friendName);
        dest.writeValue(friendProfilePic);
        dest.writeValue(distance);
        dest.writeValue(latitude);
        dest.writeValue(longitute);
        dest.writeValue(friendRequestedSend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NearByListData> CREATOR = new Parcelable.Creator<NearByListData>() {
        @Override
        public NearByListData createFromParcel(Parcel in) {
            return new NearByListData(in);
        }

        @Override
        public NearByListData[] newArray(int size) {
            return new NearByListData[size];
        }

    };
}
