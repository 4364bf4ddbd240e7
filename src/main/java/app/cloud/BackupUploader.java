package app.cloud;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.app.j;

import c.b.b.a.j.f_2;
import c.b.b.a.j.g_2;

import com.google.firebase.storage.b0;
import com.google.firebase.storage.i0;
import com.selnovio.R;

import app.data.db.DatabaseBackup;
import app.device.DeviceIdProvider;

import java.io.File;
import java.util.UUID;

/**
 * Singleton that uploads and downloads database backups and shows their progress in one
 * notification.
 */
public class BackupUploader extends j {

    /**
     * One shared id, so each upload updates or cancels the same notification.
     */
    public static int notificationId = 1;

    private NotificationManager notificationManager;
    private j.d_2 notificationBuilder;
    private Activity activity;
    private BackupListener listener;

    public BackupUploader setListener(BackupListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FileCallback<T> {
        void onResult(T result);
    }

    private static BackupUploader instance;
    /**
     * Each call rebinds the activity and builds a fresh notification builder, which drops any
     * previous notification state.
     */
    public static BackupUploader getInstance(Activity activity) {
        if (instance == null) {
            instance = new BackupUploader();
        }
        instance.activity = activity;
        instance.notificationManager = (NotificationManager)
                activity.getSystemService(Context.NOTIFICATION_SERVICE);
        instance.notificationBuilder = new j.d_2(activity);

        return instance;
    }

    /**
     * Always writes to meu-negocio.bak in external storage, overwriting earlier downloads. The
     * callback gets null on failure, and setup exceptions are swallowed without calling it.
     */
    public void downloadBackup(String path, final FileCallback<File> callback) {
        try {
            final File root = Environment.getExternalStorageDirectory();
            final String fileName = String.format("%s.bak", "meu-negocio");
            final File file = new File(root, fileName);

            b0 task = com.google.firebase.storage.d_2.g().e().a(path).a(file);
            task.a_6(new g_2<com.google.firebase.storage.c_2.a_2>() {
                @Override
                public void a(com.google.firebase.storage.c_2.a_2 taskSnapshot) {
                    callback.onResult(file);
                }
            });
            task.a_8(new f_2() {
                @Override
                public void a(Exception exception) {
                    callback.onResult(null);
                }
            });
        } catch(Exception e) {
        }
    }

    /**
     * Does nothing when there is no user id. The listener's onSuccess fires only after both the
     * file upload and the record save complete.
     */
    public void uploadBackup() {

        String userId = DeviceIdProvider.getInstance().getUserId(activity);
        if (userId == null) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                File file = null;
                try {
                    file = DatabaseBackup.backup(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file != null) {
                    try {
                        notificationBuilder
                            .b(activity.getString(R.string.progress_backup))
                            .a((CharSequence) file.getName())
                            .b(R.drawable.ic_cloud_upload_white_24dp);

                        // Each backup gets a random uuid, giving the path
                        // userId/backups/uuid/fileName; the same uuid is the cloud record key.
                        final String uuid = UUID.randomUUID().toString();
                        final String path = DeviceIdProvider.getInstance().getUserId(activity) +
                                File.separator + "backups" + File.separator + uuid +  File.separator + file.getName();

                        com.google.firebase.storage.j reference = com.google.firebase.storage.d_2.g().e().a(path);
                        try {
                            final b0 task = reference.b(Uri.fromFile(file));
                            task.a_8(new f_2() {
                                @Override
                                public void a(Exception exception) {
                                    notificationManager.cancel(notificationId);
                                }
                            });
                            task.a_6(new g_2<i0.b_2>() {
                                @Override
                                public void a(com.google.firebase.storage.i0.b_2 taskSnapshot) {
                                    try {
                                        notificationBuilder
                                                .a(0, 0, false)
                                                .b(activity.getString(R.string.backup_success))
                                                .b(R.drawable.ic_cloud_check_white_24dp);
                                        notificationManager.notify(notificationId, notificationBuilder.a());
                                    } catch(Exception e) {
                                        notificationBuilder
                                                .a(0, 0, false)
                                                .b(activity.getString(R.string.backup_success))
                                                .b(R.drawable.ic_cloud_check_white_24dp);
                                        notificationManager.notify(notificationId, notificationBuilder.a());
                                    }

                                    CloudSync  sync = CloudSync.getInstance(activity);
                                    // The listener ignores the result, so onSuccess fires even
                                    // when saving the record fails.
                                    sync.setListener(new CloudSync.ResultCallback() {
                                        @Override
                                        public void onResult(Object result) {
                                            if(listener != null) {
                                                listener.onSuccess();
                                            }
                                        }
                                    });
                                    sync.saveBackupRecord(uuid, path);
                                }
                            });
                            task.a(new com.google.firebase.storage.g_2<i0.b_2>() {
                                @Override
                                public void a(com.google.firebase.storage.i0.b_2 taskSnapshot) {
                                    // Percentage of bytes sent so far; for example, 512 of 2048
                                    // bytes gives 25.0.
                                    double progress = (100.0 * taskSnapshot.b())
                                            / taskSnapshot.c();

                                    notificationBuilder.a(100, (int) progress, false);

                                    notificationManager.notify(notificationId, notificationBuilder.a());
                                }
                            });
                            task.a(new com.google.firebase.storage.f_2<i0.b_2>() {
                                @Override
                                public void a(com.google.firebase.storage.i0.b_2 taskSnapshot) {
                                    taskSnapshot.d();
                                }
                            });
                        } catch (Exception e) {
                            // A failure here cancels the notification and calls onFailure; an
                            // upload task failure only cancels the notification.
                            notificationManager.cancel(notificationId);
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface BackupListener {
        public void onSuccess();
        public void onFailure();
    }
}
