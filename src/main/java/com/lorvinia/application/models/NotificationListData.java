/*
 * Carries one notification entry: a success marker, the receiving and sending user ids, the
 * sender's name and picture, a message id and type, the message text, a timestamp, a status and a
 * friend-list entry id, all as strings. Gson maps these from the JSON keys in the annotations, and
 * the Parcelable methods copy all eleven values through a Parcel. The Parcel constructor and
 * writeToParcel list the fields in the same order, so a new field has to be added at the same
 * position in both.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationListData implements Parcelable {

    /**
     * The success value is stored per entry, read from the same JSON object as the other fields.
     */
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * userId and fromUserId come from different keys (userId and from_userId), so the sender's id
     * is held apart from the entry's own user id.
     */
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("from_userId")
    @Expose
    private String fromUserId;
    @SerializedName("from_user_name")
    @Expose
    private String fromUserName;
    @SerializedName("from_profile_pic")
    @Expose
    private String fromProfilePic;
    @SerializedName("messageId")
    @Expose
    private String messageId;
    /**
     * The notification type is an unparsed string; any branching on its value happens outside this
     * class.
     */
    @SerializedName("notification_type")
    @Expose
    private String notificationType;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * friend_list_id is the same JSON key that the contact and invitation models map to their
     * list-entry id.
     */
    @SerializedName("friend_list_id")
    @Expose
    private String friendListId;

    /**
     * Reads eleven values in the exact order writeToParcel writes them; if one read is dropped or
     * moved, every later field receives its neighbour's value.
     */
    protected NotificationListData(Parcel in) {
        success = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
        fromUserId = (String) in.readValue(String.class.getClassLoader());
        fromUserName = (String) in.readValue(String.class.getClassLoader());
        fromProfilePic = (String) in.readValue(String.class.getClassLoader());
        messageId = (String) in.readValue(String.class.getClassLoader());
        notificationType = (String) in.readValue(String.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
        timestamp = (String) in.readValue(String.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        friendListId = (String) in.readValue(String.class.getClassLoader());
    }

    public NotificationListData() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromProfilePic() {
        return fromProfilePic;
    }

    public void setFromProfilePic(String fromProfilePic) {
        this.fromProfilePic = fromProfilePic;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFriendListId() {
        return friendListId;
    }

    public void setFriendListId(String friendListId) {
        this.friendListId = friendListId;
    }

    /**
     * Each writeValue stores a type tag before the string, so null fields are allowed and
     * round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(userId);
        dest.writeValue(fromUserId);
        dest.writeValue(fromUserName);
        dest.writeValue(fromProfilePic);
        dest.writeValue(messageId);
        dest.writeValue(notificationType);
        dest.writeValue(msg);
        dest.writeValue(timestamp);
        dest.writeValue(status);
        dest.writeValue(friendListId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NotificationListData> CREATOR = new Parcelable.Creator<NotificationListData>() {
        @Override
        public NotificationListData createFromParcel(Parcel in) {
            return new NotificationListData(in);
        }

        @Override
        public NotificationListData[] newArray(int size) {
            return new NotificationListData[size];
        }

    };
}
