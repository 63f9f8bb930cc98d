/*
 * Carries one contact entry (list-entry id, friend id, name, picture and online flag), all held as
 * strings. Gson fills the fields from the JSON keys named in @SerializedName, and the Parcelable
 * methods let an instance travel through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, because values are read back by position, not by
 * name.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactList implements Parcelable {

    /**
     * The JSON keys differ from the field names, so renaming a field leaves parsing intact, but
     * changing an annotation string changes which key Gson reads.
     */
    @SerializedName("friend_list_id")
    @Expose
    private String friendListId;
    @SerializedName("friendId")
    @Expose
    private String friendId;
    @SerializedName("friend_name")
    @Expose
    private String friendName;
    @SerializedName("friend_pic")
    @Expose
    private String friendPic;
    /**
     * The online flag stays the raw string from JSON; nothing here turns it into a boolean.
     */
    @SerializedName("isonline")
    @Expose
    private String isonline;

    /**
     * Reads the five values in exactly the order writeToParcel writes them; readValue gives back
     * null for a null that was written, so absent fields survive the round trip.
     */
    protected ContactList(Parcel in) {
        friendListId = (String) in.readValue(String.class.getClassLoader());
        friendId = (String) in.readValue(String.class.getClassLoader());
        friendName = (String) in.readValue(String.class.getClassLoader());
        friendPic = (String) in.readValue(String.class.getClassLoader());
        isonline = (String) in.readValue(String.class.getClassLoader());
    }

    public ContactList() {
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

    public String getIsonline() {
        return isonline;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(friendListId);
        dest.writeValue(friendId);
        dest.writeValue(friendName);
        dest.writeValue(friendPic);
        dest.writeValue(isonline);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ContactList> CREATOR = new Parcelable.Creator<ContactList>() {
        @Override
        public ContactList createFromParcel(Parcel in) {
            return new ContactList(in);
        }

        @Override
        public ContactList[] newArray(int size) {
            return new ContactList[size];
        }

    };
}
