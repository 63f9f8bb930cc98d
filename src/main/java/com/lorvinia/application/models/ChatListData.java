/*
 * Carries one chat-list row: the friend's ids, name, number and picture, an online flag, the last
 * message with its type, sender and time, and an unread count, all as strings. Gson fills the
 * fields by the names in @SerializedName, the setters let a row be built by hand, and Parcelable
 * lets a row travel in an Intent or Bundle.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the chat list: the friend, the last message and the unread count, filled by Gson or
 * from Firebase's chat_list_details, and passable through a Parcel.
 */
public class ChatListData implements Parcelable {

    @SerializedName("friendId")
    @Expose
    private String friendId;
    @SerializedName("friend_list_id")
    @Expose
    private String friendListId;
    @SerializedName("friend_mobile_no")
    @Expose
    private String friendMobileNo;
    @SerializedName("friend_name")
    @Expose
    private String friendName;
    @SerializedName("friend_pic")
    @Expose
    private String friendPic;
    /**
     * Online state as the server sends it, a string rather than a boolean.
     */
    @SerializedName("isonline")
    @Expose
    private String isonline;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("msg_type")
    @Expose
    private String msgType;
    @SerializedName("send_by")
    @Expose
    private String sendBy;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * Unread count kept as text; callers must parse it before doing arithmetic.
     */
    @SerializedName("unreadmsg_count")
    @Expose
    private String unreadmsgCount;

    /**
     * Reads the values in the order writeToParcel writes them.
     */
    protected ChatListData(Parcel in) {
        // readValue with the String class loader returns the stored String or null, so null fields
        // survive the round trip.
        friendId = (String) in.readValue(String.class.getClassLoader());
        friendListId = (String) in.readValue(String.class.getClassLoader());
        friendMobileNo = (String) in.readValue(String.class.getClassLoader());
        friendName = (String) in.readValue(String.class.getClassLoader());
        friendPic = (String) in.readValue(String.class.getClassLoader());
        isonline = (String) in.readValue(String.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        msgType = (String) in.readValue(String.class.getClassLoader());
        sendBy = (String) in.readValue(String.class.getClassLoader());
        timestamp = (String) in.readValue(String.class.getClassLoader());
        unreadmsgCount = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by code that builds a row through the setters; Gson also uses a no-argument constructor
     * when one exists.
     */
    public ChatListData() {
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendListId() {
        return friendListId;
    }

    public void setFriendListId(String friendListId) {
        this.friendListId = friendListId;
    }

    public void setFriendMobileNo(String friendMobileNo) {
        this.friendMobileNo = friendMobileNo;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUnreadmsgCount() {
        return unreadmsgCount;
    }

    public void setUnreadmsgCount(String unreadmsgCount) {
        this.unreadmsgCount = unreadmsgCount;
    }

    /**
     * writeValue tags each value with its type, so null strings are written too; adding a field
     * means adding it here and in the parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(friendId);
        dest.writeValue(friendListId);
        dest.writeValue(friendMobileNo);
        dest.writeValue(friendName);
        dest.writeValue(friendPic);
        dest.writeValue(isonline);
        dest.writeValue(msg);
        dest.writeValue(msgType);
        dest.writeValue(sendBy);
        dest.writeValue(timestamp);
        dest.writeValue(unreadmsgCount);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild rows from a parcel; newArray serves
     * typed arrays.
     */
    public static final Parcelable.Creator<ChatListData> CREATOR = new Parcelable.Creator<ChatListData>() {
        @Override
        public ChatListData createFromParcel(Parcel in) {
            return new ChatListData(in);
        }

        @Override
        public ChatListData[] newArray(int size) {
            return new ChatListData[size];
        }
    };
}
