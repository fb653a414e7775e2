package com.telnozo.base.util;

import java.security.MessageDigest;

/**
 * Hashes a password to upper-case hex, the form FileDecEncUtil reads its key bytes from.
 */
public class PasswordHasher {

    public static String hash(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
