/*
 * Plain holder for one status entry seen from a friend's side: status id and picture, a timestamp,
 * a viewed flag and the posting friend's id, name and picture. It has no annotations or Parcel
 * support, so callers fill it with the setters after the no-argument constructor.
 */
package com.lorvinia.application.models;

public class FriendStatusList {


    private String statusId;

    private String status_pic;

    /**
     * The timestamp stays an unparsed string; any ordering or formatting is left to callers.
     */
    private String timestamp;

    /**
     * The viewed flag is also a raw string, with no boolean conversion here.
     */
    private String isview;

    private String friendId;

    private String friend_name;

    private String friend_pic;



    /**
     * Every field starts as null and is only filled through the setters.
     */
    public FriendStatusList()
    {
    }


    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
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

}
