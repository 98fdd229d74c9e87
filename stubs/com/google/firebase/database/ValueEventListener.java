// Stand-in for Firebase Realtime Database: receives a node's value or the reason it can't be read.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
