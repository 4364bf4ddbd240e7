// Stand-in for com.google.firebase.storage.FileDownloadTask (firebase-storage, not served): copies an
// object of the FirebaseStorage stand-in's folder into a local file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final File object;
    private final File destination;

    FileDownloadTask(File object, File destination) {
        this.object = object;
        this.destination = destination;
    }

    @Override
    TaskSnapshot run() throws Exception {
        if (!object.isFile()) {
            throw new FileNotFoundException("Object does not exist at location.");
        }
        copy(object, destination, bytes -> { });
        return new TaskSnapshot();
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
