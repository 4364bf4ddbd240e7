/*
 * Copies the app's SQLite database file to and from one backup file, named after the database with
 * a .bak suffix, in the external storage root. Both directions need that directory to be writable
 * and return quietly when it is not or when the copy fails.
 */
package app.data.db;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DatabaseBackup {

    public static File backup(Context ctx) {
        // Stays null unless the copy finishes, so callers get null both when storage is not
        // writable and when any step throws.
        File result = null;

        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                String backupDBPath = String.format("%s.bak", DatabaseHelper.DATABASE_NAME);
                File currentDB = ctx.getDatabasePath(DatabaseHelper.DATABASE_NAME);
                File backupDB = new File(sd, backupDBPath);
                // Both channels are closed whether the copy succeeds or throws.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                result = backupDB;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void restore(Context ctx) {
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                File currentDB = ctx.getDatabasePath(DatabaseHelper.DATABASE_NAME);
                String backupDBPath = String.format("%s.bak", DatabaseHelper.DATABASE_NAME);
                File backupDB = new File(sd, backupDBPath);
                // Opening the output stream truncates the live database file before the backup
                // bytes are written into it.
                try (FileChannel src = new FileInputStream(backupDB).getChannel();
                     FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
