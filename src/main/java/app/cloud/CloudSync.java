package app.cloud;

import android.app.Activity;

import c.b.b.a.j.e_2;
import c.b.b.a.j.f_2;
import c.b.b.a.j.k;

import com.google.firebase.database.p;

import app.backup.model.BackupRecord;
import app.backup.model.Donation;
import app.backup.model.UserProfile;
import app.device.DeviceIdProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared singleton; getInstance resets the activity and the database handle on every call.
 */
public class CloudSync {

    public com.google.firebase.database.g_2 database;
    private Activity activity;
    private ResultCallback listener;

    private static CloudSync instance;

    public static CloudSync getInstance(Activity activity) {
        if (instance == null) {
            instance = new CloudSync();
        }
        instance.setActivity(activity);
        instance.database = com.google.firebase.database.g_2.c();
        return instance;
    }

    /**
     * Only saveBackupRecord reports to this listener. It is shared, so a later caller replaces an
     * earlier one.
     */
    public CloudSync setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Orders by created_at and asks for one entry; null means there are none or there was an
     * error.
     */
    public void fetchLatestBackup(final ResultCallback<BackupRecord> callback) {
        database.a().b("users-backup").b(DeviceIdProvider.getInstance().getUserId(activity)).a("created_at").a(1).a(new p() {
            @Override
            public void a(com.google.firebase.database.a_2 dataSnapshot) {
                if (dataSnapshot.b() == 0) {
                    callback.onResult(null);
                    return;
                }
                BackupRecord backupRecord = null;
                // Keeps only the last child in the loop; the snapshot key becomes the uuid.
                for (com.google.firebase.database.a_2 data : dataSnapshot.a()) {
                    backupRecord = data.a(BackupRecord.class);
                    backupRecord.setUuid(data.c());
                }
                callback.onResult(backupRecord);
            }

            @Override
            public void a(com.google.firebase.database.b_2 databaseError) {
                callback.onResult(null);
            }
        });
    }

    /**
     * Fetches up to 10 entries ordered by created_at. Empty results and errors both give null, not
     * an empty list.
     */
    public void fetchBackupList(final ResultCallback<List<BackupRecord>> callback) {
        database.a().b("users-backup").b(DeviceIdProvider.getInstance().getUserId(activity)).a("created_at").a(10).b(new p() {
            @Override
            public void a(com.google.firebase.database.a_2 dataSnapshot) {
                if (dataSnapshot.b() == 0) {
                    callback.onResult(null);
                    return;
                }
                List<BackupRecord> list = new ArrayList<BackupRecord>();
                for (com.google.firebase.database.a_2 data : dataSnapshot.a()) {
                    BackupRecord backupRecord = data.a(BackupRecord.class);
                    backupRecord.setUuid(data.c());
                    list.add(backupRecord);
                }
                callback.onResult(list);
            }

            @Override
            public void a(com.google.firebase.database.b_2 databaseError) {
                callback.onResult(null);
            }
        });
    }

    public void saveUser(final UserProfile user, final ResultCallback<UserProfile> callback) {
        // The callback fires only on success and may be null; a failure is silent.
        database.a().b("users").b(user.getUuid()).a(UserProfile.getUserForSave(user)).a(new e_2<Void>() {
            @Override
            public void a(k<Void> task) {
                if (task.e() ) {
                    if (callback != null) {
                        callback.onResult(user);
                    }
                }
            }
        });
    }

    /**
     * Stores the record under the given key, stamped with the current time; the listener receives
     * TRUE or FALSE.
     */
    public void saveBackupRecord(String key, String path) {
        BackupRecord record = new BackupRecord();
        record.setCreated_at(Calendar.getInstance().getTimeInMillis());
        record.setFile_path(path);

        com.google.firebase.database.g_2.c().a().b("users-backup").b(DeviceIdProvider.getInstance().getUserId(activity)).b(key).a(record)
                .a(new c.b.b.a.j.g_2<Void>() {
                    @Override
                    public void a(Void taskSnapshot) {
                        if(CloudSync.this.listener != null) {
                            CloudSync.this.listener.onResult(Boolean.TRUE);
                        }
                    }
                })
                .a(new f_2() {
                    @Override
                    public void a(Exception e) {
                        if(CloudSync.this.listener != null) {
                            CloudSync.this.listener.onResult(Boolean.FALSE);
                        }
                    }
                });

    }

    public void saveDonation(Donation donation) {
        database.a().b("users-donates").b(donation.getUuid()).a(donation).a(new e_2<Void>() {
            @Override
            public void a(k<Void> task) {
                task.e();
            }
        });
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
