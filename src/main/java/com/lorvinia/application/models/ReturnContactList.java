/*
 * Wraps a contact-list response: a success string and the ContactList entries under
 * friend_list_array. Gson fills it from JSON, and it can pass through a Parcel.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReturnContactList implements Parcelable {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("friend_list_array")
    @Expose
    private List<ContactList> friendListArray = null;

    protected ReturnContactList(Parcel in) {
        success = (String) in.readValue(String.class.getClassLoader());
        // Creates the list first because readList appends to the list passed in; a list written as
        // null therefore comes back as an empty list.
        friendListArray = new ArrayList<>();
        in.readList(friendListArray, ContactList.class.getClassLoader());
    }

    public ReturnContactList() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<ContactList> getFriendListArray() {
        return friendListArray;
    }

    public void setFriendListArray(List<ContactList> friendListArray) {
        this.friendListArray = friendListArray;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        // Each ContactList goes through writeValue as a Parcelable along with its class name, and
        // is read back using ContactList's class loader.
        dest.writeList(friendListArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReturnContactList> CREATOR = new Parcelable.Creator<ReturnContactList>() {
        @Override
        public ReturnContactList createFromParcel(Parcel in) {
            return new ReturnContactList(in);
        }

        @Override
        public ReturnContactList[] newArray(int size) {
            return new ReturnContactList[size];
        }

    };
}
