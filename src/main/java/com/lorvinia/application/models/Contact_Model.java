package com.lorvinia.application.models;

/**
 * A contact as Contact_Adapter.readContacts lists them.
 */
public class Contact_Model {
}
