// Stand-in for com.google.firebase.firestore.WriteBatch (firebase-firestore, not served): writes kept
// until commit, then applied to the in-memory FirebaseFirestore stand-in together.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    private final FirebaseFirestore firestore;
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, Object>> values = new ArrayList<>();
    private final List<Boolean> merges = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    // The object's fields are taken now; later changes to it are not written.
    public WriteBatch set(DocumentReference documentRef, Object data) {
        return add(documentRef, BeanMapper.toFields(data), false);
    }

    WriteBatch add(DocumentReference documentRef, Map<String, Object> fields, boolean merge) {
        paths.add(documentRef.getPath());
        values.add(fields);
        merges.add(merge);
        return this;
    }

    public Task<Void> commit() {
        firestore.apply(paths, values, merges);
        return Tasks.forResult(null);
    }
}
