/*
 * Plain holder for a friend's id, name and picture as strings, set and read only through its
 * accessors; it has no Gson annotations and no Parcel support, unlike the Parcelable models beside
 * it.
 */
package com.lorvinia.application.models;

public class FriendStatusData {

    private String friendId;

    private String friend_name;

    private String friend_pic;



    /**
     * Every field stays null after construction.
     */
    public FriendStatusData()
    {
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
