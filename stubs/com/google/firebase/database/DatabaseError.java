// Stand-in for com.google.firebase.database.DatabaseError (firebase-database, not served). The in-memory
// FirebaseDatabase stand-in never fails, so nothing makes one; it is the type of onCancelled's argument.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() {
    }
}
