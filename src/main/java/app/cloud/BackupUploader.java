/*
 * Uploads a local database backup to Firebase Storage with a progress notification, records it in
 * the Realtime Database through CloudSync, and downloads stored backups back to a local file.
 * uploadBackup builds the backup file on a thread-pool worker and uploads it under a per-user path
 * inside a fresh UUID folder. It updates the notification as bytes are sent, and when the upload
 * succeeds it asks CloudSync to save a record keyed by that UUID. The BackupListener hears of
 * success only after that save. One shared instance holds the activity, the notification objects
 * and the listener, and getInstance and setListener replace these on each call.
 */
package app.cloud;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.selnovio.R;

import app.data.db.DatabaseBackup;
import app.data.db.DatabaseHelper;
import app.device.DeviceIdProvider;

import java.io.File;
import java.util.UUID;

public class BackupUploader extends NotificationCompat {

    /**
     * Every notify and cancel call uses this id, so each upload reuses and replaces the same
     * single notification.
     */
    public static int notificationId = 1;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Activity activity;
    /**
     * Shared by all uploads, so setting a new listener redirects the outcome of an upload that is
     * already running.
     */
    private BackupListener listener;

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public BackupUploader setListener(BackupListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FileCallback<T> {
        void onResult(T result);
    }

    private static BackupUploader instance;
    /**
     * Each call replaces the activity and builds a fresh notification builder, dropping any title,
     * text or progress that an earlier upload set.
     */
    public static BackupUploader getInstance(Activity activity) {
        if (instance == null) {
            instance = new BackupUploader();
        }
        instance.activity = activity;
        instance.notificationManager = (NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE);
        instance.notificationBuilder = new NotificationCompat.Builder(activity);

        return instance;
    }

    /**
     * Always writes to meu-negocio.bak in external storage, overwriting earlier downloads. The
     * callback gets null on failure, a setup exception included.
     */
    public void downloadBackup(String path, final FileCallback<File> callback) {
        try {
            final File root = Environment.getExternalStorageDirectory();
            final String fileName = String.format("%s.bak", DatabaseHelper.DATABASE_NAME);
            final File file = new File(root, fileName);

            // The path is relative to the storage root, for example one built by uploadBackup in
            // the form userId/backups/uuid/fileName.
            StorageTask task = FirebaseStorage.getInstance().getReference().child(path).getFile(file);
            task.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    callback.onResult(file);
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    callback.onResult(null);
                }
            });
        } catch(Exception e) {
            callback.onResult(null);
        }
    }

    /**
     * Does nothing when there is no user id. The listener's onSuccess fires only after both the
     * file upload and the record save complete; any failure reaches onFailure, on the main thread.
     */
    public void uploadBackup() {

        // Read on the calling thread before the worker starts; the worker reads it again to build
        // the upload path.
        String userId = DeviceIdProvider.getInstance().getUserId(activity);
        if (userId == null) {
            return;
        }

        // Runs on the shared thread pool rather than the serial executor, so it does not wait
        // behind other AsyncTasks.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                File file = null;
                try {
                    // A thrown exception is logged and treated like a null result, and both cases
                    // end in reportFailure.
                    file = DatabaseBackup.backup(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file == null) {
                    reportFailure();
                } else {
                    try {
                        // Only the builder is configured here; nothing appears until the first
                        // progress callback or the success notify.
                        notificationBuilder
                            .setContentTitle(activity.getString(R.string.progress_backup))
                            .setContentText(file.getName())
                            .setSmallIcon(R.drawable.ic_cloud_upload_white_24dp);

                        // A new UUID per upload gives each backup its own folder and also serves
                        // as its database record key, which keeps the two linked.
                        final String uuid = UUID.randomUUID().toString();
                        // With user id u1 and a file named x.bak, this yields
                        // u1/backups/<uuid>/x.bak on Android, where File.separator is a slash.
                        final String path = DeviceIdProvider.getInstance().getUserId(activity) +
                                File.separator + "backups" + File.separator + uuid +  File.separator + file.getName();

                        StorageReference reference = FirebaseStorage.getInstance().getReference().child(path);
                        try {
                            // putFile starts the upload at once; listeners added just after still
                            // receive the result, because the Tasks API also notifies listeners
                            // that are added after completion.
                            final StorageTask task = reference.putFile(Uri.fromFile(file));
                            task.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception exception) {
                                    // The notification is removed instead of being switched to an
                                    // error state.
                                    notificationManager.cancel(notificationId);
                                    reportFailure();
                                }
                            });
                            task.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    try {
                                        notificationBuilder
                                                .setProgress(0, 0, false)
                                                .setContentTitle(activity.getString(R.string.backup_success))
                                                .setSmallIcon(R.drawable.ic_cloud_check_white_24dp);
                                        // Passing 0, 0, false removes the progress bar, so the
                                        // success notification shows only the title and icon.
                                        notificationManager.notify(notificationId, notificationBuilder.build());
                                    } catch(Exception e) {
                                        notificationBuilder
                                                .setProgress(0, 0, false)
                                                .setContentTitle(activity.getString(R.string.backup_success))
                                                .setSmallIcon(R.drawable.ic_cloud_check_white_24dp);
                                        notificationManager.notify(notificationId, notificationBuilder.build());
                                    }

                                    // The shared CloudSync listener is replaced here, so any
                                    // listener set on it elsewhere stops receiving results.
                                    CloudSync  sync = CloudSync.getInstance(activity);
                                    // A record that fails to save (FALSE) makes the backup fail.
                                    sync.setListener(new CloudSync.ResultCallback() {
                                        @Override
                                        public void onResult(Object result) {
                                            if (!Boolean.TRUE.equals(result)) {
                                                reportFailure();
                                            } else if(listener != null) {
                                                listener.onSuccess();
                                            }
                                        }
                                    });
                                    // The uuid becomes the record's key under the user's node, and
                                    // path becomes its file_path, which downloadBackup can later
                                    // fetch.
                                    sync.saveBackupRecord(uuid, path);
                                }
                            });
                            task.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Example: 512 of 2048 bytes gives 100.0 * 512 / 2048 = 25.0,
                                    // shown as 25 of 100; the int cast truncates, so 99.9 shows as
                                    // 99.
                                    double progress = (100.0 * taskSnapshot.getBytesTransferred())
                                            / taskSnapshot.getTotalByteCount();

                                    notificationBuilder.setProgress(100, (int) progress, false);

                                    notificationManager.notify(notificationId, notificationBuilder.build());
                                }
                            });
                            task.addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                                    taskSnapshot.getUploadSessionUri();
                                }
                            });
                        } catch (Exception e) {
                            // A failure here, like an upload task failure, cancels the
                            // notification and calls onFailure.
                            notificationManager.cancel(notificationId);
                            reportFailure();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportFailure();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // The upload runs on a worker thread; the listener is told of a failure on the main thread,
    // as it is of a success.
    private void reportFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * onFailure can come from building the file, starting or running the upload, or saving the
     * record, and it carries no reason.
     */
    public interface BackupListener {
        public void onSuccess();
        public void onFailure();
    }
}
