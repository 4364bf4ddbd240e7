/*
 * Reads and writes backup records, user profiles and donations in the Firebase Realtime Database.
 * Backup records are stored under users-backup/<userId>/<key>, with the user id read from
 * DeviceIdProvider at call time. They are read back ordered by created_at, and each node key is
 * copied into the record's uuid. saveBackupRecord reports to the shared listener set by
 * setListener, while the fetch methods and saveUser take their own callbacks. One shared instance
 * is reused, and getInstance rebinds its activity and database on each call.
 */
package app.cloud;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.backup.model.BackupRecord;
import app.backup.model.Donation;
import app.backup.model.UserProfile;
import app.device.DeviceIdProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CloudSync {

    public FirebaseDatabase database;
    private Activity activity;
    /**
     * Raw-typed and shared; only saveBackupRecord reports to it, passing Boolean.TRUE or
     * Boolean.FALSE.
     */
    private ResultCallback listener;

    private static CloudSync instance;

    /**
     * Each call replaces the activity used to look up the user id, so the latest caller's activity
     * applies to later requests.
     */
    public static CloudSync getInstance(Activity activity) {
        if (instance == null) {
            instance = new CloudSync();
        }
        instance.setActivity(activity);
        instance.database = FirebaseDatabase.getInstance();
        return instance;
    }

    public CloudSync setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void fetchLatestBackup(final ResultCallback<BackupRecord> callback) {
        // Ordering by created_at and keeping the last 1 selects the record with the greatest
        // timestamp, which is the newest; the listener fires once and then detaches.
        database.getReference().child("users-backup").child(DeviceIdProvider.getInstance().getUserId(activity)).orderByChild("created_at").limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty node or a cancelled read gives null rather than an error.
                if (dataSnapshot.getChildrenCount() == 0) {
                    callback.onResult(null);
                    return;
                }
                BackupRecord backupRecord = null;
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    backupRecord = data.getValue(BackupRecord.class);
                    // saveBackupRecord writes no uuid field, so the node key is copied in as the
                    // record's id.
                    backupRecord.setUuid(data.getKey());
                }
                callback.onResult(backupRecord);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onResult(null);
            }
        });
    }

    public void fetchBackupList(final ResultCallback<List<BackupRecord>> callback) {
        // Returns up to the 10 newest records, oldest first by created_at. The listener stays
        // attached, so the callback runs again on every later change under the node, and each call
        // adds another listener.
        database.getReference().child("users-backup").child(DeviceIdProvider.getInstance().getUserId(activity)).orderByChild("created_at").limitToLast(10).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An empty node gives null, not an empty list, so callers must check for null.
                if (dataSnapshot.getChildrenCount() == 0) {
                    callback.onResult(null);
                    return;
                }
                List<BackupRecord> list = new ArrayList<BackupRecord>();
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    BackupRecord backupRecord = data.getValue(BackupRecord.class);
                    backupRecord.setUuid(data.getKey());
                    list.add(backupRecord);
                }
                callback.onResult(list);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onResult(null);
            }
        });
    }

    public void saveUser(final UserProfile user, final ResultCallback<UserProfile> callback) {
        // Writes whatever UserProfile.getUserForSave returns under users/<uuid>; the uuid must
        // already be set, as AuthManager.signUp does.
        database.getReference().child("users").child(user.getUuid()).setValue(UserProfile.getUserForSave(user)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The callback runs only on success and receives the original profile; on failure
                // it is not called at all.
                if (task.isSuccessful() ) {
                    if (callback != null) {
                        callback.onResult(user);
                    }
                }
            }
        });
    }

    public void saveBackupRecord(String key, String path) {
        BackupRecord record = new BackupRecord();
        // Set to epoch milliseconds at write time; this is the created_at value that both fetch
        // methods sort by.
        record.setCreated_at(Calendar.getInstance().getTimeInMillis());
        record.setFile_path(path);

        // Uses the default database instance directly instead of the database field; setValue
        // replaces any record already stored under the key.
        FirebaseDatabase.getInstance().getReference().child("users-backup").child(DeviceIdProvider.getInstance().getUserId(activity)).child(key).setValue(record)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void taskSnapshot) {
                        // The listener is read when the write finishes, so a listener set after
                        // this call but before completion is the one that gets told.
                        if(CloudSync.this.listener != null) {
                            CloudSync.this.listener.onResult(Boolean.TRUE);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if(CloudSync.this.listener != null) {
                            CloudSync.this.listener.onResult(Boolean.FALSE);
                        }
                    }
                });

    }

    public void saveDonation(Donation donation) {
        // Stores the donation under users-donates/<uuid>, replacing any earlier value with that
        // key.
        database.getReference().child("users-donates").child(donation.getUuid()).setValue(donation).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    /**
     * Can also be used raw, as the shared listener field is, in which case onResult receives an
     * Object.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
