// Stand-in for com.google.firebase.storage.FirebaseStorage (firebase-storage, not served): cloud storage
// as a folder of the running Application's files dir (files/firebase-storage), each object a file under
// its path.
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
