/*
 * Creates and upgrades the app's SQLite schema by running SQL scripts from the assets folder.
 * onCreate runs the full script on a fresh database, and onUpgrade runs one migration script per
 * version step from the stored version up to the current one.
 */
package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "meu-negocio";
    /**
     * SQLiteOpenHelper compares this with the stored version when the database is opened and calls
     * onUpgrade when this is higher.
     */
    private static final int DATABASE_VERSION = 4;
    private Context ctx;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.ctx = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] sql = SqlScriptReader.splitStatements(ctx, "database.sql");

        for (String s : sql) db.execSQL(s);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The cases fall through, so every step from oldVersion up to the current version runs in
        // order; a jump of more than one version runs each later script.
        switch (oldVersion) {
            case 1:
                String[] sqlScripts2 = SqlScriptReader.splitStatements(ctx, "database_version2.sql");
                for (String s : sqlScripts2) db.execSQL(s);
            case 2:
                String[] sqlScripts3 = SqlScriptReader.splitStatements(ctx, "database_version3.sql");
                for (String s : sqlScripts3) db.execSQL(s);
            case 3:
                String[] sqlScripts4 = SqlScriptReader.splitStatements(ctx, "database_version04.sql");
                for (String s : sqlScripts4) db.execSQL(s);
                break;
            // A stored version outside 1 to 3 runs no script.
            default:
                break;
        }
    }

}
