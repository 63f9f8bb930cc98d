/*
 * Only holds the nested Contact, an integer id and a contact number per row, read and written
 * through plain getters and setters without checks.
 */
package com.lorvinia.application.models;

/**
 * Rows of DatabaseHandler's contacts table.
 */
public class ContactModel {

    public static class Contact {

        private int id;
        private String contact_no;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContact_no() {
            return contact_no;
        }

        public void setContact_no(String contact_no) {
            this.contact_no = contact_no;
        }
    }
}
