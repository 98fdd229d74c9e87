// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served):
// the database is one JSON tree in a file, named by the system property database.file
// (stubs/database.json when unset). Only the members the app calls are here.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * The file is already kept on disk, so there is nothing more to enable.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        // No path check is made here, unlike Firebase, which rejects characters like '#'.
        return new DatabaseReference(path, false);
    }
}
