package app.analytics;

import android.os.Environment;

import java.io.File;

/**
 * Where the form photos are written and read: a file is directory + File.separator + its name.
 */
public class ImageConfig {

    public static String directory =
            Environment.getExternalStorageDirectory() + File.separator + "images";
}
