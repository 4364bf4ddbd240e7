// Stand-in for com.google.firebase.firestore.EventListener (firebase-firestore, not served): told of each
// new query result, on the main thread. The in-memory store has no failures, so error is always null.
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
