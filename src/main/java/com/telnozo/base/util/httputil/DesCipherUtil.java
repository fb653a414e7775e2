package com.telnozo.base.util.httputil;

import android.content.Context;

import com.telnozo.base.util.Base64Codec;
import com.telnozo.base.util.DeviceIdUtil;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipherUtil {
	private static String logTag = "---DES3---";

	public static String decrypt(final String inStr, final String key) {
		SecretKeyFactory keyFactory;
		SecretKey desKey;
		try {
			if (!StringUtil.isBlank(inStr)) {
				byte[] tmpB = null;
				final DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
				keyFactory = SecretKeyFactory.getInstance("desede");
				desKey = keyFactory.generateSecret(dks);
				final Cipher c1 = Cipher.getInstance("desede/CBC/PKCS5Padding"); // desede:DESede
				final IvParameterSpec iv = new IvParameterSpec(
						"01234567".getBytes());

				c1.init(Cipher.DECRYPT_MODE, desKey, iv);

				final byte[] inStrBytes = Base64Codec.decode(inStr);
				tmpB = c1.doFinal(inStrBytes);

				final String result = new String(tmpB, "utf-8");
				return result;
			}
		} catch (final Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	public static byte[] compress(byte[] data) throws IOException {
		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();

		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		try {
			while (!deflater.finished()) {
				int count = deflater.deflate(buf);
				bos.write(buf, 0, count);
			}
			bos.close();
			return bos.toByteArray();
		} finally {
			deflater.end();
			if (bos != null) {
				bos.close();
			}
		}
	}
	
	public static String encrypt(final String inStr, final String key) {
		SecretKeyFactory keyFactory;
		SecretKey desKey;
		try {
			final DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
			keyFactory = SecretKeyFactory.getInstance("desede");
			desKey = keyFactory.generateSecret(dks);
			final Cipher c1 = Cipher.getInstance("desede/CBC/PKCS5Padding"); // desede:DESede
			final IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());

			c1.init(Cipher.ENCRYPT_MODE, desKey, iv);

			byte[] tmpB = c1.doFinal(inStr.getBytes("utf-8"));
			String result = Base64Codec.encode(tmpB);

			return result;
		} catch (final Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	public static final String buildSecretKey(final Context context,
			final String clientSecret) {
		try {
			String key;
			key = DeviceIdUtil.getDeviceId(context).substring(0, 8);
			final String realKey = key + clientSecret;
			LogUtil.logDebug(logTag, "getSecretKey");
			return realKey;
		} catch (final Exception e) {

		}
		return "";
	}

	/**
	 * 解压缩
	 * 
	 * @param data
	 *            待解压缩的数据
	 * @return byte[] 解压缩后的数据
	 */
	public static byte[] decompress(byte[] data) throws DataFormatException,
			IOException {
		byte[] output = new byte[0];

		Inflater decompresser = new Inflater();
		decompresser.setInput(data);

		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024 * 8];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				if (i == 0 && decompresser.needsInput()) {
					throw new DataFormatException("incomplete compressed data");
				}
				o.write(buf, 0, i);
			}
			output = o.toByteArray();
		} finally {
			decompresser.end();
		}
		
		return output;
	}
}
