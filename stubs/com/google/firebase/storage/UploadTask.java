// Stand-in for com.google.firebase.storage.UploadTask (firebase-storage, not served): copies a local
// file into the FirebaseStorage stand-in's folder, telling its progress after each piece.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final File source;
    private final File object;

    UploadTask(File source, File object) {
        this.source = source;
        this.object = object;
    }

    @Override
    TaskSnapshot run() throws Exception {
        if (!source.isFile()) {
            throw new FileNotFoundException(source + " does not exist.");
        }
        final long total = source.length();
        final Uri sessionUri = Uri.fromFile(object);
        copy(source, object, bytes -> progress(new TaskSnapshot(bytes, total, sessionUri)));
        return new TaskSnapshot(total, total, sessionUri);
    }

    public static class TaskSnapshot {

        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri uploadSessionUri;

        TaskSnapshot(long bytesTransferred, long totalByteCount, Uri uploadSessionUri) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.uploadSessionUri = uploadSessionUri;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        // The upload goes straight to a local file, whose Uri stands for the upload session.
        public Uri getUploadSessionUri() {
            return uploadSessionUri;
        }
    }
}
