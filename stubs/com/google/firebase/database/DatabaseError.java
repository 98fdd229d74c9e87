// Stand-in for Firebase Realtime Database: why the database file could not be read.
package com.google.firebase.database;

public class DatabaseError {

    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    public String getMessage() {
        return cause.toString();
    }

    /**
     * Gives back the read or parse exception itself, where Firebase's DatabaseError gives a
     * DatabaseException.
     */
    public Exception toException() {
        return cause;
    }
}
