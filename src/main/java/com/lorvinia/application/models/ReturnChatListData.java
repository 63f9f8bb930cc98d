/*
 * Wraps a chat-list response: a success string and the list of ChatListData items under
 * chat_list_message. Gson fills it from JSON, and it can pass through a Parcel.
 */
package com.lorvinia.application.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReturnChatListData implements Parcelable {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("chat_list_message")
    @Expose
    private List<ChatListData> chatListMessage = null;


    public ReturnChatListData() {
    }

    /**
     * The list is created before readList because readList appends into the list it is given and
     * the field would otherwise be null; after this constructor the list is never null, and a list
     * written as null comes back empty.
     */
    protected ReturnChatListData(Parcel in) {
        this.success = (String) in.readValue(String.class.getClassLoader());
        this.chatListMessage = new ArrayList<>();
        in.readList(this.chatListMessage, ChatListData.class.getClassLoader());

    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<ChatListData> getChatListMessage() {
        return chatListMessage;
    }

    public void setChatListMessage(List<ChatListData> chatListMessage) {
        this.chatListMessage = chatListMessage;
    }
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        // writeList writes the size and then each element with writeValue, so every element must
        // be a type Parcel can write.
        dest.writeList(this.chatListMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReturnChatListData> CREATOR = new Parcelable.Creator<ReturnChatListData>() {
        @Override
        public ReturnChatListData createFromParcel(Parcel source) {
            return new ReturnChatListData(source);
        }

        @Override
        public ReturnChatListData[] newArray(int size) {
            return new ReturnChatListData[size];
        }

    };

}
