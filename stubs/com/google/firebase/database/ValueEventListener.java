// Stand-in for com.google.firebase.database.ValueEventListener (firebase-database, not served): told of
// the data at a path of the FirebaseDatabase stand-in, on the main thread. The in-memory database
// refuses no read, so onCancelled is never called.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
