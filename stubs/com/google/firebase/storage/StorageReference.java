// Stand-in for com.google.firebase.storage.StorageReference (firebase-storage, not served): the path of
// an object of the FirebaseStorage stand-in.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    // Copies the bytes of the file the Uri names into the object at this path.
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(new File(uri.getPath()), new File(storage.root, path));
        task.start();
        return task;
    }

    // Copies the bytes of the object at this path into the file; fails when there is no such object.
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(new File(storage.root, path), destinationFile);
        task.start();
        return task;
    }
}
