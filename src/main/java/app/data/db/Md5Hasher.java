package app.data.db;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Hasher {

    /**
     * Returns the digest as hex text, or "" if hashing fails.
     */
    public static String md5(final String s) {
        String result = "";
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes only s.length() bytes of the default encoding, so multibyte characters are
            // cut off.
            digest.update(s.getBytes(), 0, s.length());
            result = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
