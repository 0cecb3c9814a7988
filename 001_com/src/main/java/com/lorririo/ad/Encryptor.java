package com.lorririo.ad;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Encryptor {

	private static int toUnsignedByte(byte a) {
		return (a + 256) % 256;
	}

	private static String md5(String paramString) {
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = localMessageDigest
					.digest(paramString.getBytes());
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

	private static String substringFrom(String paramString, int paramInt) {
		return substringRange(paramString, paramInt, paramString.length());
	}
	
	private static String substringRange(String paramString, int paramInt1,
			int paramInt2) {
		// i ends up as the start index, paramInt1 as the length to take
		int i = 0;
		if (paramInt1 >= 0) {
			if (paramInt2 < 0) {
				int j = paramInt2 * -1;
				if (paramInt1 - j >= 0) {
					i = paramInt1 - j;
					paramInt1 = j;
				}
			} else {
				i = paramInt1;
				paramInt1 = paramInt2;
			}
			if (i > paramString.length())
				return "";
		} else {
			if (paramInt2 < 0)
				return "";
			if (paramInt1 + paramInt2 <= 0)
				return "";
			paramInt1 = paramInt2 + paramInt1;
		}
		if (paramString.length() - i < paramInt1)
			paramInt1 = paramString.length() - i;
		return paramString.substring(i, i + paramInt1);
	}

	public static String crypt(String paramString1, String paramString2) {

		return cryptWithMode(paramString1, paramString2,
				CipherMode.Encode);
	}

	private static String cryptWithMode(String text, String crypt, CipherMode mode) {
		if ((text == null) || (crypt == null)) {
			return "";
		}
		try {
			String str1 = md5(crypt);
			String str2 = md5(substringRange(str1, 0, 16));
			String str3 = md5(substringRange(str1, 16, 16));
			String str4 = str2 + md5(new StringBuilder(String.valueOf(str2)).append("").toString());
			
			if (mode == CipherMode.Decode) {
				byte[] dataDec = Base64.decode(substringFrom(text, 0), Base64.DEFAULT);
				String str5 = new String(rc4Transform(dataDec, str4));
				if (substringRange(str5, 10, 16).equals(substringRange(md5(new StringBuilder(String.valueOf(substringFrom(str5, 26))).append(str3).toString()), 0, 16)))
					return substringFrom(str5, 26);
				else {
					dataDec = Base64.decode(substringFrom(new StringBuilder(String.valueOf(text)).append("=").toString(), 0), Base64.DEFAULT);
					str5 = new String(rc4Transform(dataDec, str4));
					if (substringRange(str5, 10, 16).equals(substringRange(md5(new StringBuilder(String.valueOf(substringFrom(str5, 26))).append(str3).toString()), 0, 16)))
						return substringFrom(str5, 26);
					else {
						dataDec = Base64.decode(substringFrom(new StringBuilder(String.valueOf(text)).append("==").toString(), 0), Base64.DEFAULT);
						str5 = new String(rc4Transform(dataDec, str4));
						if (substringRange(str5, 10, 16).equals(substringRange(md5(new StringBuilder(String.valueOf(substringFrom(str5, 26))).append(str3).toString()), 0, 16)))
							return substringFrom(str5, 26);
						else
							return "2";
					}
				}
			} else {
				String str5 = "0000000000";
				byte[] data = rc4Transform((str5 + substringRange(md5(new StringBuilder(String.valueOf(text)).append(str3).toString()), 0, 16) + text).getBytes("GBK"), str4);
				return "" + Base64.encodeToString(data, Base64.NO_WRAP);
			}
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] rc4Transform(byte[] paramArrayOfByte, String paramString) {
		if ((paramArrayOfByte == null) || (paramString == null)) {
			return null;
		}
		byte[] arrayOfByte1 = new byte[paramArrayOfByte.length];
		byte[] arrayOfByte2 = paramString.getBytes();
		byte[] arrayOfByte3 = new byte[256];
		for (int j = 0; j < 256; j++)
		{
			arrayOfByte3[j] = (byte)j;
		}
		int j = 0;
		for (int k = 0; k < 256; k++) {
			j = (j + toUnsignedByte(arrayOfByte3[k]) + arrayOfByte2[(k % arrayOfByte2.length)]) % 256;
			byte tmp = arrayOfByte3[k];
			arrayOfByte3[k] = arrayOfByte3[j];
			arrayOfByte3[j] = tmp;
		}
		int k = 0;
		int m = 0;
		for (int n = 0; n < paramArrayOfByte.length; n++) {
			k = (k + 1) % 256;
			m = (m + toUnsignedByte(arrayOfByte3[k])) % 256;
			byte tmp = arrayOfByte3[k];
			arrayOfByte3[k] = arrayOfByte3[m];
			arrayOfByte3[m] = tmp;
			arrayOfByte1[n] = (byte)(paramArrayOfByte[n] ^ toUnsignedByte(arrayOfByte3[((toUnsignedByte(arrayOfByte3[k]) + toUnsignedByte(arrayOfByte3[m])) % 256)]));
		
		}
		return arrayOfByte1;
	}
}
