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

    private static final String encrySuffix = ".telnozo";
    private final String TAG = FileDecEncUtil.class.getSimpleName();

    public static void main(String[] args) throws Exception{
        FileDecEncUtil fileDecEncUtil = FileDecEncUtil.INSTANCE;
        String encKey = fileDecEncUtil.getKeyGenerator();

        System.out.println(encKey);

        String destPath = "E:";
        File sChosenFile = new File(destPath+"/test.mp4");
        fileDecEncUtil.encrypt(sChosenFile,encKey);

        String decPath = destPath+"/test.mp4";

        File destFile = new File(decPath + encrySuffix);
        fileDecEncUtil.decrypt(destFile, encKey, new File(destPath+"/test222.mp4"));
    }

    /**
     *
     * @param parFile 普通文件
     * @param encKey 加密的key. 密钥长度:48位
     * @return 加密是否成功
     */
    public boolean encrypt(File parFile,
                        String encKey) {
        FileInputStream pfis = null;
        FileOutputStream fileOutputStream = null;

        try {
            if (encKey.length() != 48) {
                System.out.println("Password length must be equal to 48！");
                return false;
            }
            String pwdhash = PasswordHasher.hash(encKey);
            String realKey = pwdhash.substring(0, 16);
            int buffSize = 1024;
            byte[] realKeyBytes = getKeyByStr(realKey);
            byte[] datas = new byte[buffSize];

            pfis = new FileInputStream(parFile);
            String destPath = parFile.getPath()+encrySuffix;
            fileOutputStream = new FileOutputStream(destPath);

            int len;
            while ((len = pfis.read(datas)) != -1) {
                byte[] bytes = encryptByDES(Arrays.copyOf(datas, len), realKeyBytes);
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
                if (pfis != null) {
                    pfis.close();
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
        FileInputStream pfis = null;
        FileOutputStream pfos = null;

        try {
            if (realKey.length() != 48) {
                System.out.println("Password length must be equal to 48！");
                return false;
            }

            String secPath = secFile.getPath();
            String sufStr = secPath.substring(secPath.length() - 8);

            if(!sufStr.toLowerCase().equals(encrySuffix)){
                System.out.println("Not a valid encrypted file！");
                return false;
            }else{
                String newName = secPath.substring(0,secPath.length() - 8);
            }

            String pwdhash = PasswordHasher.hash(realKey);

            String realKeyStr = pwdhash.substring(0, 16);
            byte[] realKeyBytes = getKeyByStr(realKeyStr);

            final int buffSize = 1024;
            byte[] decDatas = new byte[buffSize+8];

            pfis = new FileInputStream(secFile);
            pfos = new FileOutputStream(destFile);

            int len;
            while((len = pfis.read(decDatas)) != -1){
                byte[] temp = decryptByDES(Arrays.copyOf(decDatas, len), realKeyBytes);
                pfos.write(temp,0,temp.length);
            }
            System.out.println("Decryption success！");
            return true;

        }catch (Exception e) {
            e.printStackTrace();
            System.out.println("Decryption failed, please check the password！");
        } finally {
            try {
                if (pfis != null)
                    pfis.close();

                if (pfos != null)
                    pfos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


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

    private String getByteStr(byte[] b) {
        String tempstr = "";

        for (int i = 0; i < b.length; i++) {
            int rightNum = b[i] & 0xF;
            int leftNum = (b[i] & 0xFF) / 16;

            tempstr += getHexValue(leftNum);
            tempstr += getHexValue(rightNum);
        }
        return tempstr;
    }

    private String getHexValue(int n) {
        String in;
        switch (n) {
            case 0:
                in = "0";
                break;
            case 1:
                in = "1";
                break;
            case 2:
                in = "2";
                break;
            case 3:
                in = "3";
                break;
            case 4:
                in = "4";
                break;
            case 5:
                in = "5";
                break;
            case 6:
                in = "6";
                break;
            case 7:
                in = "7";
                break;
            case 8:
                in = "8";
                break;
            case 9:
                in = "9";
                break;
            case 10:
                in = "A";
                break;
            case 11:
                in = "B";
                break;
            case 12:
                in = "C";
                break;
            case 13:
                in = "D";
                break;
            case 14:
                in = "E";
                break;
            case 15:
                in = "F";
                break;
            default:
                in = null;
        }
        return in;
    }

    private int getChrInt(char ch) {
        int r = (ch == "0".charAt(0) ? 0 : 0);
        r = (ch == "1".charAt(0) ? 1 : r);
        r = (ch == "2".charAt(0) ? 2 : r);
        r = (ch == "3".charAt(0) ? 3 : r);
        r = (ch == "4".charAt(0) ? 4 : r);
        r = (ch == "5".charAt(0) ? 5 : r);
        r = (ch == "6".charAt(0) ? 6 : r);
        r = (ch == "7".charAt(0) ? 7 : r);
        r = (ch == "8".charAt(0) ? 8 : r);
        r = (ch == "9".charAt(0) ? 9 : r);

        r = (ch == "A".charAt(0) ? 10 : r);
        r = (ch == "B".charAt(0) ? 11 : r);
        r = (ch == "C".charAt(0) ? 12 : r);
        r = (ch == "D".charAt(0) ? 13 : r);
        r = (ch == "E".charAt(0) ? 14 : r);
        r = (ch == "F".charAt(0) ? 15 : r);
        return r;

    }

    private byte[] getKeyByStr(String key) {
        byte[] by = new byte[key.length() / 2];
        for (int i = 0; i < key.length() / 2; i++) {
            by[i] = new Integer(getChrInt(key.charAt(i * 2)) * 16
                    + getChrInt(key.charAt(i * 2 + 1))).byteValue();
        }
        return by;
    }

    /**
     * 生成key
     * @return key
     */
    private String getKeyGenerator() {
        String str = "";
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("DES");
            keyGen.init(56);
            SecretKey k1 = keyGen.generateKey();

            SecretKey k2 = keyGen.generateKey();
            SecretKey k3 = keyGen.generateKey();
            byte[] bytke1 = k1.getEncoded();
            byte[] bytke2 = k2.getEncoded();
            byte[] bytke3 = k3.getEncoded();
            final String tkey1 = getByteStr(bytke1);
            final String tkey2 = getByteStr(bytke2);
            final String tkey3 = getByteStr(bytke3);
            str = tkey1 + tkey2 + tkey3;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
