/*
 * Hashes strings or bytes with MD5 or SHA-256 and returns the digest as uppercase hexadecimal; the
 * String overloads encode their input as UTF-8, and every public method ends in one private helper
 * that looks up the algorithm by name.
 */
package com.work.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要,结果为大写十六进制
 */
public class EncryptUtils {

    public static String getMD5(String data) {
        return getMD5(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMD5(byte[] data) {
        return digest("MD5", data);
    }

    public static String getSHA256(String data) {
        return digest("SHA-256", data.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // %02X prints each byte as two uppercase hex digits, negative bytes included, so
                // an MD5 result is 32 characters and a SHA-256 result is 64.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
