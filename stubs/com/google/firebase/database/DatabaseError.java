/*
 * Stand-in for Firebase's DatabaseError (see FirebaseDatabase). The tree in this process never
 * refuses a read, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
