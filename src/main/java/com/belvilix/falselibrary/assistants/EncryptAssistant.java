/*
 * Hashes a string's UTF-8 bytes with MD5 and spells out the 16 digest bytes in hexadecimal.
 */
package com.belvilix.falselibrary.assistants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptAssistant {

    /**
     * Returns the digest as 32 lowercase hexadecimal characters.
     */
    public static String md5(String string) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte value : digest) {
            // The mask gives 0 to 255, so a byte of -1 becomes 255 and prints as ff, and %02x pads
            // 10 to 0a.
            builder.append(String.format("%02x", value & 0xff));
        }
        return builder.toString();
    }
}
