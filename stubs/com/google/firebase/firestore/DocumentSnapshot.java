// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore, not served): the
// fields of one document of the FirebaseFirestore stand-in as they were when it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    // null when the document does not exist.
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : BeanMapper.toObject(data, valueType);
    }
}
