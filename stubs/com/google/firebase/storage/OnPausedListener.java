// Stand-in for com.google.firebase.storage.OnPausedListener (firebase-storage, not served): would be told
// when a StorageTask stand-in pauses, which these tasks never do.
package com.google.firebase.storage;

public interface OnPausedListener<ProgressT> {

    void onPaused(ProgressT snapshot);
}
