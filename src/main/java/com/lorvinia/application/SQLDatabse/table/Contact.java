/*
 * Plain holder for one address-book entry: its name, number, id and image, all kept as strings and
 * set one by one through the setters, with no checks on the values.
 */
package com.lorvinia.application.SQLDatabse.table;

/**
 * One contact read from the phone's address book.
 */
public class Contact {

    private String contactName;
    private String contactNumber;
    /**
     * Address-book id of the entry, kept as text.
     */
    private String contctId;
    private String contactImg;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContctId() {
        return contctId;
    }

    public void setContctId(String contctId) {
        this.contctId = contctId;
    }

    public String getContactImg() {
        return contactImg;
    }

    public void setContactImg(String contactImg) {
        this.contactImg = contactImg;
    }
}
