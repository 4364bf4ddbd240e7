// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database, not served): a path of
// the in-memory FirebaseDatabase stand-in.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    // A bean is stored through its getters, a map as its entries; null removes the value.
    public Task<Void> setValue(Object value) {
        database.write(path, BeanMapper.encode(value));
        return Tasks.forResult(null);
    }
}
