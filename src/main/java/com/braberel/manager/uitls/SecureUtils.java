/*
 * Hashes text as UTF-8 bytes with the named MessageDigest algorithm and writes the digest as two
 * lower-case hex digits per byte.
 */
package com.braberel.manager.uitls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests in lower-case hex. */
public class SecureUtils {

    public static String getMD5(String text) {
        return digest("MD5", text);
    }

    /** SHA-1 of the text. */
    public static String getSHA(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        // A null text hashes the same as an empty one.
        if (text == null) text = "";
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff turns a negative byte such as -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
