/*
 * Plain holder of a message's sender id, message id, text and send time, all strings. The empty
 * constructor and the setters let a data mapper create it and fill each field by name.
 */
package com.lorvinia.helper;

/**
 * One chat message as stored under chathistory1/<friend_list_id> in Firebase.
 */
public class Message {

    private String usersId;
    private String messageId;
    private String message;
    private String sentAt;

    public Message() {
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSentAt() {
        return sentAt;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }
}
