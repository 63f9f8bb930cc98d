/*
 * Records one viewer of a status: the friend's name, profile picture and view time, each a string
 * taken from the JSON keys in the annotations. StatusLog keeps a list of these and parcels them
 * with writeList, which calls this class's writeToParcel on the way out and its CREATOR on the way
 * back.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusViewersDetail implements Parcelable
{

    @SerializedName("friend_name")
    @Expose
    private String friendName;
    @SerializedName("friend_profile_pic")
    @Expose
    private String friendProfilePic;
    @SerializedName("view_time")
    @Expose
    private String viewTime;
    /**
     * Android looks this field up by name when it reads a StatusViewersDetail from a parcel, so it
     * must stay public, static and named CREATOR.
     */
    public final static Creator<StatusViewersDetail> CREATOR = new Creator<StatusViewersDetail>() {


        @SuppressWarnings({
                "unchecked"
        })
        public StatusViewersDetail createFromParcel(Parcel in) {
            return new StatusViewersDetail(in);
        }

        public StatusViewersDetail[] newArray(int size) {
            return (new StatusViewersDetail[size]);
        }

    }
            ;

    /**
     * Reads the three strings in exactly the order writeToParcel wrote them. Swapping two lines
     * would quietly put one value into another field, for example the name into the picture.
     */
    protected StatusViewersDetail(Parcel in) {
        this.friendName = ((String) in.readValue((String.class.getClassLoader())));
        this.friendProfilePic = ((String) in.readValue((String.class.getClassLoader())));
        this.viewTime = ((String) in.readValue((String.class.getClassLoader())));
    }

    public StatusViewersDetail() {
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

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(friendName);
        dest.writeValue(friendProfilePic);
        dest.writeValue(viewTime);
    }

    public int describeContents() {
        return 0;
    }

}
