/*
 * Provides triple-DES string encryption and decryption with Base64 transport, zlib compression
 * helpers, and a key builder that joins a device-ID prefix with a client secret. encrypt and
 * decrypt share the same key handling, CBC mode, PKCS5 padding and fixed IV, so text produced by
 * one round-trips through the other when given the same key. Both return null on any failure
 * instead of throwing, while compress and decompress propagate their errors.
 */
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
				byte[] plainBytes = null;
				// DESedeKeySpec reads the first 24 bytes of the key in the platform default
				// encoding and throws if there are fewer, which lands in the catch and yields
				// null.
				final DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
				keyFactory = SecretKeyFactory.getInstance("desede");
				desKey = keyFactory.generateSecret(dks);
				final Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding"); // desede:DESede
				// The IV must be exactly 8 bytes, the DES block size, and must match the one used
				// in encrypt.
				final IvParameterSpec iv = new IvParameterSpec(
						"01234567".getBytes());

				cipher.init(Cipher.DECRYPT_MODE, desKey, iv);

				final byte[] inStrBytes = Base64Codec.decode(inStr);
				plainBytes = cipher.doFinal(inStrBytes);

				return new String(plainBytes, "utf-8");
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

		// The input length is only a starting capacity; the stream grows if the compressed output
		// is larger.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		try {
			// After finish(), deflate is called in 1 KB chunks until all remaining output is
			// drained.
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
			final Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding"); // desede:DESede
			final IvParameterSpec iv = new IvParameterSpec("01234567".getBytes());

			cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);

			// The plain text is encoded as UTF-8, matching the UTF-8 decoding in decrypt.
			byte[] cipherBytes = cipher.doFinal(inStr.getBytes("utf-8"));
			return Base64Codec.encode(cipherBytes);
		} catch (final Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	public static final String buildSecretKey(final Context context,
			final String clientSecret) {
		try {
			String key;
			// A null device ID or one shorter than 8 characters throws here; the exception is
			// swallowed and an empty string is returned.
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

		Inflater inflater = new Inflater();
		inflater.setInput(data);

		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024 * 8];
			while (!inflater.finished()) {
				int count = inflater.inflate(buf);
				// A zero-byte result while the inflater still wants input means the stream ended
				// early; without this check the loop would spin forever.
				if (count == 0 && inflater.needsInput()) {
					throw new DataFormatException("incomplete compressed data");
				}
				out.write(buf, 0, count);
			}
			output = out.toByteArray();
		} finally {
			inflater.end();
		}
		
		return output;
	}
}
