// Stand-in for com.google.firebase.firestore.ListenerRegistration (firebase-firestore, not served): stops
// a snapshot listener of the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
