// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore, not served): a
// document of the in-memory FirebaseFirestore stand-in. References are equal when their paths are.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    static String parentPath(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /**
     * Returns a task that is already complete, holding the document as stored at this call; the
     * library's task completes later, after a server or cache read.
     */
    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(this, firestore.documents.get(path)));
        }
    }

    public Task<Void> set(Object data) {
        return new WriteBatch(firestore).set(this, data).commit();
    }

    // SetOptions.merge() is the only option there is: fields not in data keep their values.
    public Task<Void> set(Object data, SetOptions options) {
        return new WriteBatch(firestore).add(this, BeanMapper.toFields(data), true).commit();
    }

    public Task<Void> delete() {
        return new WriteBatch(firestore).add(this, null, false).commit();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && path.equals(((DocumentReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
