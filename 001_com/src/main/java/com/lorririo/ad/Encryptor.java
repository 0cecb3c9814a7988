/*
 * Encrypts a string with RC4 keyed from MD5 hashes of the key and returns Base64 text; crypt, the
 * only public entry, always encodes. The decode branch reverses the same layout and checks a
 * 16-character MD5 tag before returning the text.
 */
package com.lorririo.ad;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Encryptor {

	private static int toUnsignedByte(byte a) {
		return (a + 256) % 256;
	}

	/**
	 * Lowercase hex MD5 of the default-charset bytes, each byte padded to two digits; empty if MD5
	 * is unavailable.
	 */
	private static String md5(String text) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = messageDigest
					.digest(text.getBytes());
			for (int i = 0; i < digest.length; i++) {
				String hex = Integer.toHexString(0xFF & digest[i]);
				if (hex.length() == 1) {
					hex = '0' + hex;
				}
				sb.append(hex);
			}
		} catch (NoSuchAlgorithmException e) {
		}
		return sb.toString();
	}

	private static String substringFrom(String text, int start) {
		return substringRange(text, start, text.length());
	}
	
	/**
	 * Returns up to length characters from start, clipped to the text, e.g. ("abcdef", 2, 3) gives
	 * "cde". A negative length takes the characters ending at start, e.g. ("abcdef", 4, -2) gives
	 * "cd". A negative start takes start + length characters from index 0.
	 */
	private static String substringRange(String text, int start,
			int length) {
		// i ends up as the start index, and start is reused for the length to take
		int i = 0;
		if (start >= 0) {
			if (length < 0) {
				int j = length * -1;
				if (start - j >= 0) {
					i = start - j;
					start = j;
				}
			} else {
				i = start;
				start = length;
			}
			if (i > text.length())
				return "";
		} else {
			if (length < 0)
				return "";
			if (start + length <= 0)
				return "";
			start = length + start;
		}
		if (text.length() - i < start)
			start = text.length() - i;
		return text.substring(i, i + start);
	}

	public static String crypt(String text, String key) {

		return cryptWithMode(text, key,
				CipherMode.Encode);
	}

	/**
	 * keyA and keyB are MD5 of the two halves of the key's hex MD5. The RC4 key is keyA followed
	 * by MD5 of keyA.
	 */
	private static String cryptWithMode(String text, String key, CipherMode mode) {
		if ((text == null) || (key == null)) {
			return "";
		}
		try {
			String keyHash = md5(key);
			String keyA = md5(substringRange(keyHash, 0, 16));
			String keyB = md5(substringRange(keyHash, 16, 16));
			String cryptKey = keyA + md5(new StringBuilder(String.valueOf(keyA)).append("").toString());
			
			if (mode == CipherMode.Decode) {
				byte[] dataDec = Base64.decode(substringFrom(text, 0), Base64.DEFAULT);
				String plain = new String(rc4Transform(dataDec, cryptKey));
				// Decoding succeeds only if characters 10 to 25 match a fresh tag over the text
				// after position 26. Otherwise it retries with one and then two '=' appended, and
				// returns "2" if all three fail.
				if (substringRange(plain, 10, 16).equals(substringRange(md5(new StringBuilder(String.valueOf(substringFrom(plain, 26))).append(keyB).toString()), 0, 16)))
					return substringFrom(plain, 26);
				else {
					dataDec = Base64.decode(substringFrom(new StringBuilder(String.valueOf(text)).append("=").toString(), 0), Base64.DEFAULT);
					plain = new String(rc4Transform(dataDec, cryptKey));
					if (substringRange(plain, 10, 16).equals(substringRange(md5(new StringBuilder(String.valueOf(substringFrom(plain, 26))).append(keyB).toString()), 0, 16)))
						return substringFrom(plain, 26);
					else {
						dataDec = Base64.decode(substringFrom(new StringBuilder(String.valueOf(text)).append("==").toString(), 0), Base64.DEFAULT);
						plain = new String(rc4Transform(dataDec, cryptKey));
						if (substringRange(plain, 10, 16).equals(substringRange(md5(new StringBuilder(String.valueOf(substringFrom(plain, 26))).append(keyB).toString()), 0, 16)))
							return substringFrom(plain, 26);
						else
							return "2";
					}
				}
			} else {
				String prefix = "0000000000";
				// The plaintext is ten '0' characters, the first 16 hex digits of MD5(text +
				// keyB), then the text, encoded as GBK.
				byte[] data = rc4Transform((prefix + substringRange(md5(new StringBuilder(String.valueOf(text)).append(keyB).toString()), 0, 16) + text).getBytes("GBK"), cryptKey);
				return "" + Base64.encodeToString(data, Base64.NO_WRAP);
			}
		} catch (Exception e) {
			// Any exception, such as bad Base64 or an unknown charset, yields an empty string.
			return "";
		}
	}

	/**
	 * RC4: the key permutes a 256-byte box, then each data byte is XORed with a keystream byte, so
	 * running it twice with one key restores the input.
	 */
	private static byte[] rc4Transform(byte[] data, String key) {
		if ((data == null) || (key == null)) {
			return null;
		}
		byte[] result = new byte[data.length];
		byte[] keyBytes = key.getBytes();
		byte[] box = new byte[256];
		for (int j = 0; j < 256; j++)
		{
			box[j] = (byte)j;
		}
		int j = 0;
		for (int k = 0; k < 256; k++) {
			j = (j + toUnsignedByte(box[k]) + keyBytes[(k % keyBytes.length)]) % 256;
			byte tmp = box[k];
			box[k] = box[j];
			box[j] = tmp;
		}
		int k = 0;
		int m = 0;
		for (int n = 0; n < data.length; n++) {
			k = (k + 1) % 256;
			m = (m + toUnsignedByte(box[k])) % 256;
			byte tmp = box[k];
			box[k] = box[m];
			box[m] = tmp;
			result[n] = (byte)(data[n] ^ toUnsignedByte(box[((toUnsignedByte(box[k]) + toUnsignedByte(box[m])) % 256)]));
		
		}
		return result;
	}
}
