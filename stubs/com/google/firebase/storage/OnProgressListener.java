// Stand-in for com.google.firebase.storage.OnProgressListener (firebase-storage, not served): told of a
// StorageTask stand-in's progress, on the main thread.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
