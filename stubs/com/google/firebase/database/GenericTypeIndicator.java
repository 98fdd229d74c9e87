// Stand-in for Firebase Realtime Database: subclassed as new GenericTypeIndicator<List<Quote>>() {}
// so that DataSnapshot.getValue can read the type it names.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
