/*
 * Carries one invitation entry: the list-entry id, the inviting user's id, name, picture and date
 * of birth, all as strings. Gson maps the JSON keys given in @SerializedName onto the fields, and
 * the Parcelable methods copy the five values into and out of a Parcel in one fixed order.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitationListData implements Parcelable {

    @SerializedName("friend_list_id")
    @Expose
    private String friendListId;
    @SerializedName("friendId")
    @Expose
    private String friendId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    /**
     * The date of birth is kept exactly as received; no date parsing or validation happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;

    /**
     * Must read in the same order writeToParcel writes (list-entry id, friend id, name, picture,
     * date of birth); swapping two reads would silently put one string into the other field.
     */
    protected InvitationListData(Parcel in) {
        friendListId = (String) in.readValue(String.class.getClassLoader());
        friendId = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        profilePic = (String) in.readValue(String.class.getClassLoader());
        dob = (String) in.readValue(String.class.getClassLoader());
    }

    public InvitationListData() {
    }

    public String getFriendListId() {
        return friendListId;
    }

    public void setFriendListId(String friendListId) {
        this.friendListId = friendListId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * writeValue tags each value with its type, so null fields are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(friendListId);
        dest.writeValue(friendId);
        dest.writeValue(name);
        dest.writeValue(profilePic);
        dest.writeValue(dob);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InvitationListData> CREATOR = new Parcelable.Creator<InvitationListData>() {
        @Override
        public InvitationListData createFromParcel(Parcel in) {
            return new InvitationListData(in);
        }

        @Override
        public InvitationListData[] newArray(int size) {
            return new InvitationListData[size];
        }

    };
}
