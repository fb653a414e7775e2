/*
 * Encrypts and decrypts files with DES in independent chunks, keyed by a 48-character string. The
 * key string goes through PasswordHasher.hash, and the first 16 characters of the hash are read as
 * hexadecimal into an 8-byte DES key. Each read of up to 1024 plain bytes is encrypted on its own
 * and appended to a copy named with a .telnozo suffix. decrypt repeats the same key derivation and
 * reads in buffers sized to one encrypted chunk, and generateKey yields keys in the expected
 * 48-character form.
 */
package com.telnozo.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public enum FileDecEncUtil {
    INSTANCE;

    /**
     * Eight characters long, because decrypt compares exactly the last eight characters of the
     * path against it, ignoring case.
     */
    private static final String ENCRYPTED_SUFFIX = ".telnozo";
    private final String TAG = FileDecEncUtil.class.getSimpleName();

    /**
     * Round trip: generates a key, writes test.mp4.telnozo next to the source, then decrypts that
     * file into a separate output file.
     */
    public static void main(String[] args) throws Exception{
        FileDecEncUtil fileDecEncUtil = FileDecEncUtil.INSTANCE;
        String encKey = fileDecEncUtil.generateKey();

        System.out.println(encKey);

        String destPath = "E:";
        File plainFile = new File(destPath+"/test.mp4");
        fileDecEncUtil.encrypt(plainFile,encKey);

        String decPath = destPath+"/test.mp4";

        File destFile = new File(decPath + ENCRYPTED_SUFFIX);
        fileDecEncUtil.decrypt(destFile, encKey, new File(destPath+"/test222.mp4"));
    }

    /**
     *
     * @param plainFile 普通文件
     * @param encKey 加密的key. 密钥长度:48位
     * @return 加密是否成功
     */
    public boolean encrypt(File plainFile,
                        String encKey) {
        FileInputStream in = null;
        FileOutputStream fileOutputStream = null;

        try {
            // decrypt enforces the same 48-character rule, and generateKey produces exactly that
            // length.
            if (encKey.length() != 48) {
                System.out.println("Password length must be equal to 48！");
                return false;
            }
            String pwdhash = PasswordHasher.hash(encKey);
            // Sixteen hex characters become the eight key bytes that DESKeySpec reads.
            String realKey = pwdhash.substring(0, 16);
            int buffSize = 1024;
            byte[] realKeyBytes = getKeyByStr(realKey);
            byte[] buffer = new byte[buffSize];

            in = new FileInputStream(plainFile);
            // The ciphertext path is the plain path plus the suffix, so a.mp4 becomes
            // a.mp4.telnozo, and any existing file there is overwritten.
            String destPath = plainFile.getPath()+ENCRYPTED_SUFFIX;
            fileOutputStream = new FileOutputStream(destPath);

            int len;
            while ((len = in.read(buffer)) != -1) {
                // Each chunk is a separate doFinal call, so a full 1024-byte chunk grows to 1032
                // bytes with the cipher's default padding, which is what decrypt's buffer size
                // expects. copyOf trims the final short read.
                byte[] bytes = encryptByDES(Arrays.copyOf(buffer, len), realKeyBytes);
                System.out.println(buffSize);
                System.out.println(bytes.length);
                fileOutputStream.write(bytes, 0, bytes.length);
            }
            System.out.println("Encryption success！");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    // 解密文件

    /**
     * @param secFile  待解密文件
     * @param realKey  密码
     * @param destFile 解密后的输出文件
     * */
    public boolean decrypt(File secFile,
                           String realKey,
                           File destFile) {
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            if (realKey.length() != 48) {
                System.out.println("Password length must be equal to 48！");
                return false;
            }

            String secPath = secFile.getPath();
            // Takes the last eight characters, so a path shorter than that throws, lands in the
            // catch and returns false.
            String suffix = secPath.substring(secPath.length() - 8);

            if(!suffix.toLowerCase().equals(ENCRYPTED_SUFFIX)){
                System.out.println("Not a valid encrypted file！");
                return false;
            }

            String pwdhash = PasswordHasher.hash(realKey);

            String realKeyStr = pwdhash.substring(0, 16);
            byte[] realKeyBytes = getKeyByStr(realKeyStr);

            final int buffSize = 1024;
            // Sized to 1024 plus the 8 bytes of padding that one encrypted chunk carries, and each
            // read must end on a chunk boundary for doFinal to succeed.
            byte[] buffer = new byte[buffSize+8];

            in = new FileInputStream(secFile);
            out = new FileOutputStream(destFile);

            int len;
            while((len = in.read(buffer)) != -1){
                // Errors from doFinal, such as a padding mismatch under a wrong key, reach the
                // catch below and return false.
                byte[] plainBytes = decryptByDES(Arrays.copyOf(buffer, len), realKeyBytes);
                out.write(plainBytes,0,plainBytes.length);
            }
            System.out.println("Decryption success！");
            return true;

        }catch (Exception e) {
            e.printStackTrace();
            System.out.println("Decryption failed, please check the password！");
        } finally {
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Builds a fresh DES key and cipher for every chunk. The key must be at least 8 bytes, and
     * DESKeySpec uses only the first 8.
     */
    private byte[] decryptByDES(byte[] cipherText, byte[] key)
            throws Exception {
        DESKeySpec desKey = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey);
        // 真正开始解密操作
        return cipher.doFinal(cipherText);
    }

    private byte[] encryptByDES(byte[] clearText, byte[] key)
            throws Exception {
        DESKeySpec desKey = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey);
        // 真正开始加密操作
        return cipher.doFinal(clearText);
    }

    /**
     * Renders bytes as uppercase hex, high nibble first; for example, byte 0xAB gives leftNum 10
     * and rightNum 11, so "AB".
     */
    private String getByteStr(byte[] bytes) {
        String hex = "";

        for (int i = 0; i < bytes.length; i++) {
            int rightNum = bytes[i] & 0xF;
            int leftNum = (bytes[i] & 0xFF) / 16;

            hex += getHexValue(leftNum);
            hex += getHexValue(rightNum);
        }
        return hex;
    }

    /**
     * Maps 0–15 to one uppercase hex digit and anything else to null.
     */
    private String getHexValue(int n) {
        String hex;
        switch (n) {
            case 0:
                hex = "0";
                break;
            case 1:
                hex = "1";
                break;
            case 2:
                hex = "2";
                break;
            case 3:
                hex = "3";
                break;
            case 4:
                hex = "4";
                break;
            case 5:
                hex = "5";
                break;
            case 6:
                hex = "6";
                break;
            case 7:
                hex = "7";
                break;
            case 8:
                hex = "8";
                break;
            case 9:
                hex = "9";
                break;
            case 10:
                hex = "A";
                break;
            case 11:
                hex = "B";
                break;
            case 12:
                hex = "C";
                break;
            case 13:
                hex = "D";
                break;
            case 14:
                hex = "E";
                break;
            case 15:
                hex = "F";
                break;
            default:
                hex = null;
        }
        return hex;
    }

    /**
     * Reverses getHexValue for '0'–'9' and uppercase 'A'–'F'; every other character, lowercase
     * letters included, yields 0.
     */
    private int getChrInt(char ch) {
        int value = (ch == "0".charAt(0) ? 0 : 0);
        value = (ch == "1".charAt(0) ? 1 : value);
        value = (ch == "2".charAt(0) ? 2 : value);
        value = (ch == "3".charAt(0) ? 3 : value);
        value = (ch == "4".charAt(0) ? 4 : value);
        value = (ch == "5".charAt(0) ? 5 : value);
        value = (ch == "6".charAt(0) ? 6 : value);
        value = (ch == "7".charAt(0) ? 7 : value);
        value = (ch == "8".charAt(0) ? 8 : value);
        value = (ch == "9".charAt(0) ? 9 : value);

        value = (ch == "A".charAt(0) ? 10 : value);
        value = (ch == "B".charAt(0) ? 11 : value);
        value = (ch == "C".charAt(0) ? 12 : value);
        value = (ch == "D".charAt(0) ? 13 : value);
        value = (ch == "E".charAt(0) ? 14 : value);
        value = (ch == "F".charAt(0) ? 15 : value);
        return value;

    }

    /**
     * Reads pairs of hex characters into bytes, so 16 characters give 8 bytes, and an odd trailing
     * character is dropped by the integer division.
     */
    private byte[] getKeyByStr(String key) {
        byte[] bytes = new byte[key.length() / 2];
        for (int i = 0; i < key.length() / 2; i++) {
            // The (byte) cast keeps the low eight bits, so "FF" gives 255 stored as -1.
            bytes[i] = (byte) (getChrInt(key.charAt(i * 2)) * 16
                    + getChrInt(key.charAt(i * 2 + 1)));
        }
        return bytes;
    }

    /**
     * 生成key
     * @return key
     */
    private String generateKey() {
        String key = "";
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("DES");
            keyGen.init(56);
            SecretKey k1 = keyGen.generateKey();

            SecretKey k2 = keyGen.generateKey();
            SecretKey k3 = keyGen.generateKey();
            byte[] keyBytes1 = k1.getEncoded();
            byte[] keyBytes2 = k2.getEncoded();
            byte[] keyBytes3 = k3.getEncoded();
            final String keyHex1 = getByteStr(keyBytes1);
            final String keyHex2 = getByteStr(keyBytes2);
            final String keyHex3 = getByteStr(keyBytes3);
            // Three DES keys of 8 encoded bytes each become 16 hex characters apiece, 48 in total,
            // matching the length that encrypt and decrypt require; on failure the empty string is
            // returned.
            key = keyHex1 + keyHex2 + keyHex3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

}
