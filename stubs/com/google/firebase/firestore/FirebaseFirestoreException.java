// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (firebase-firestore, not served).
// The in-memory store never fails, so nothing makes one; it is the type of EventListener's error.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {

    private FirebaseFirestoreException() {
    }
}
