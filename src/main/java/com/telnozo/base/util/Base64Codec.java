/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, +, / alphabet with =
 * padding. encode packs each three bytes into a 24-bit quantum and emits four 6-bit characters,
 * adding a space after every 15 groups. decode reverses this and skips whitespace and control
 * characters between groups, so those inserted spaces are harmless.
 */
package com.telnozo.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    private static final char[] ALPHABET;

    /**
     * Maps one Base64 character to its 6-bit value; '=' counts as 0 so a padded group still forms
     * a full quantum, and any other character throws.
     */
    private static final int charToValue(char c) {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        if (c >= 'a' && c <= 'z')
            return (c - 'a') + 26;
        if (c >= '0' && c <= '9')
            return ((c - '0') + 26) + 26;
        if (c == '+')
            return 62;
        if (c == '/')
            return 63;
        if (c == '=')
            return 0;
        else
            throw new RuntimeException("unexpected code: " + c);
    }

    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    }

    private static void decodeToStream (String data, OutputStream outputStream) throws IOException {
        int i = 0;
        int dataLength = data.length();
        while (true) {
            // 跳过空白字符
            while (i < dataLength && data.charAt(i) <= ' ')
                i++;

            if (i == dataLength)
                return;

            // Reads a full group of four, so a group cut short makes charAt throw, which decode
            // turns into a RuntimeException.
            char ch0 = data.charAt(i),
                    ch1 = data.charAt(i + 1),
                    ch2 = data.charAt(i + 2),
                    ch3 = data.charAt(i + 3);

            // Example: "TWE=" gives 19<<18 + 22<<12 + 4<<6 = 5071104, so octet0 is 77 ('M') and
            // octet1 is 97 ('a'), and the '=' in the fourth slot stops before a third byte.
            int quantum = (charToValue(ch0) << 18) +
                    (charToValue(ch1) << 12) +
                    (charToValue(ch2) << 6) +
                    charToValue(ch3);
            int octet0 = (quantum >> 16 ) & 0xff;
            outputStream.write(octet0);
            if (data.charAt(i + 2) == '=' ) {
                return;
            }
            int octet1 =  (quantum >> 8) & 0xff;
            outputStream.write(octet1);
            if (data.charAt(i + 3) == '=')
                return;
            int octet2 = quantum & 0xff;
            outputStream.write(octet2);
            i += 4;
        }
    }

    /**
     * Any failure inside, including a bad character or a truncated group, surfaces as a
     * RuntimeException with no message.
     */
    public static byte[] decode (String data) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            decodeToStream(data, stream);
        } catch (Exception e) {
            throw new RuntimeException();
        }
        byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return result;
    }


    public static String encode( byte[] data ) {
        int octet0, octet1, octet2, quantum;
        int octetArrayLen = data.length;
        StringBuffer strBuff = new StringBuffer(octetArrayLen * 3 / 2 );
        int lineGroups = 0;
        int octetsPerQuantum = 3;
        int octetArrayIndex = 0;

        for( int endIndex = octetArrayLen - 3 ; octetArrayIndex <= endIndex; ) {
            octet0 = data[octetArrayIndex] & 0xff;
            octet1 = data[octetArrayIndex + 1] & 0xff;
            octet2 = data[octetArrayIndex + 2] & 0xff;
            quantum = (octet0 << 16) | (octet1 << 8) | octet2;
            strBuff.append(ALPHABET [quantum >> 18 & 0x3f]);
            strBuff.append(ALPHABET [quantum >> 12 & 0x3f]);
            strBuff.append(ALPHABET [ quantum >> 6 & 0x3f]);
            strBuff.append(ALPHABET [ quantum & 0x3f]);
            // After 15 groups, which is 60 characters, a space is appended, and the decoder skips
            // it because it is at most ' '.
            if ( ++lineGroups >= 15 ) {
                strBuff.append(" ");
                lineGroups = 0;
            }
            octetArrayIndex += octetsPerQuantum;
        }
        // Leftover bytes: two remaining give three characters plus one '=', one remaining gives
        // two plus '==', and a length divisible by three adds nothing.
        if( octetArrayIndex == octetArrayLen - 2 ) {
            // Two Octet Remaining
            octet0 = data[octetArrayIndex] & 0xff;
            octet1 = data[octetArrayIndex+1] & 0xff;
            quantum = (octet0 << 16) | (octet1 << 8);
            strBuff.append(ALPHABET [quantum >> 18 & 0x3f]);
            strBuff.append(ALPHABET [quantum >> 12 & 0x3f]);
            strBuff.append(ALPHABET [quantum >> 6 & 0x3f]);
            strBuff.append("=");
        } else if( octetArrayIndex == octetArrayLen - 1 ) {
            // One octet Remaining.
            octet0 = data[octetArrayIndex] & 0xff;
            strBuff.append(ALPHABET [(octet0 >> 2) & 0x3f]);
            // Example: the single byte 77 gives 77>>2 = 19 ('T') and (77<<4)&0x3f = 16 ('Q'),
            // producing "TQ==".
            strBuff.append(ALPHABET [(octet0 << 4) & 0x3f]);
            strBuff.append("==");
        }

        return strBuff.toString();
    }
}
