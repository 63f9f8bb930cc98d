/*
 * Plain holder for one friend's status entry: ids, friend name and picture, status picture,
 * timestamp and a view flag, all read and set through getters and setters. It carries no Gson
 * annotations and is not Parcelable, so it cannot be put into an intent or bundle as it is.
 */
package com.lorvinia.application.models;

public class StatusModel
{
    /**
     * Every value, including the timestamp and the isview flag, is a String and stays null until
     * its setter runs.
     */
    private String statusId,friendId,friend_name,friend_pic,status_pic,timestamp,isview;

    public StatusModel()
    {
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

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_pic() {
        return friend_pic;
    }

    public void setFriend_pic(String friend_pic) {
        this.friend_pic = friend_pic;
    }

    public String getStatus_pic() {
        return status_pic;
    }

    public void setStatus_pic(String status_pic) {
        this.status_pic = status_pic;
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
}
