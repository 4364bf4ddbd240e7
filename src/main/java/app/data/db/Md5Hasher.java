package app.data.db;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Hasher {

    /**
     * Returns the digest as hex text, or "" if hashing fails.
     */
    public static String md5(final String s) {
        String result = "";
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes every UTF-8 byte, so multibyte characters count whole.
            digest.update(s.getBytes(StandardCharsets.UTF_8));
            result = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
