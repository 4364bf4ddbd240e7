// Stand-in for com.google.firebase.storage.StorageTask (firebase-storage, not served): a copy of the
// FirebaseStorage stand-in. The copy runs on the main thread soon after the task is made, so listeners
// added right away hear of its progress; success and failure listeners added after the end are told at
// once. Listeners are called on the main thread. Unlike the library's, this class is not a Task:
// callers only add listeners.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class StorageTask<ResultT> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();
    private boolean complete;
    private ResultT result;
    private Exception exception;

    StorageTask() {
    }

    // Does the copy, reporting progress; returns the final snapshot or throws.
    abstract ResultT run() throws Exception;

    void start() {
        mainHandler.post(() -> {
            ResultT snapshot = null;
            Exception failure = null;
            try {
                snapshot = run();
            } catch (Exception e) {
                failure = e;
            }
            List<OnSuccessListener<? super ResultT>> successes;
            List<OnFailureListener> failures;
            synchronized (this) {
                complete = true;
                result = snapshot;
                exception = failure;
                successes = new ArrayList<>(successListeners);
                failures = new ArrayList<>(failureListeners);
            }
            if (failure == null) {
                for (OnSuccessListener<? super ResultT> listener : successes) {
                    listener.onSuccess(snapshot);
                }
            } else {
                for (OnFailureListener listener : failures) {
                    listener.onFailure(failure);
                }
            }
        });
    }

    void progress(ResultT snapshot) {
        List<OnProgressListener<? super ResultT>> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(progressListeners);
        }
        for (OnProgressListener<? super ResultT> listener : listeners) {
            listener.onProgress(snapshot);
        }
    }

    // Copies the file in pieces, calling onCopied with the bytes copied so far after each one.
    static void copy(File from, File to, CopyListener onCopied) throws IOException {
        File folder = to.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        try (InputStream input = new FileInputStream(from); OutputStream output = new FileOutputStream(to)) {
            byte[] buffer = new byte[256 * 1024];
            long copied = 0;
            for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                output.write(buffer, 0, read);
                copied += read;
                onCopied.copied(copied);
            }
        }
    }

    interface CopyListener {
        void copied(long bytes) throws IOException;
    }

    public StorageTask<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (exception == null) {
            mainHandler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(final OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (exception != null) {
            mainHandler.post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public synchronized StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        if (!complete) {
            progressListeners.add(listener);
        }
        return this;
    }

    // Nothing pauses these tasks, so the listener is never called.
    public StorageTask<ResultT> addOnPausedListener(OnPausedListener<? super ResultT> listener) {
        return this;
    }
}
