/*
 * Reads a SQL script from the assets folder and splits it into single statements for execSQL.
 */
package app.data.db;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SqlScriptReader {

    public static String[] splitStatements(final Context ctx, final String scriptFile) {
        // Lines are joined with no separator, then split on each semicolon, and each piece gets
        // its semicolon back; String.split drops trailing empty pieces, so a script reading "A;B;"
        // yields "A;" and "B;".
        final String[] statements = readAsset(ctx, scriptFile).split(";");

        for (int i = 0; i < statements.length; i++)
            statements[i] += ';';

        return statements;
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    private static String readAsset(Context ctx, String file) {
        try {
            AssetManager assetManager = ctx.getAssets();
            InputStream inputStream = assetManager.open(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

            return builder.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
