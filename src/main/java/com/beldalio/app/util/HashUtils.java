/*
 * Turns strings into hex digest text with java.security.MessageDigest and offers a reversible
 * per-character XOR. hashHex and hashHexCompact differ in how input becomes bytes and how bytes
 * become hex. saltedHash chains hashHexCompact twice, and hashHexIgnoreCase lowercases the text
 * before hashHex.
 */
package com.beldalio.app.util;

import android.annotation.SuppressLint;

import java.security.MessageDigest;

public class HashUtils {

	public static String hashHex(String text) {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest
					.getInstance("");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		int length = text.toCharArray().length;
		char[] ch = text.toCharArray();
		byte[] digest = new byte[length];
		for (int i = 0; i < ch.length; i++) {
			// Each char is narrowed to its low eight bits rather than encoded, so chars above 0xFF
			// lose their high byte.
			digest[i] = (byte) ch[i];
		}
		byte[] byteArray = messageDigest.digest(digest);

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF maps a negative byte into 0-255, so -1 becomes ff; single-digit
			// results get a leading zero, so 0x0A becomes 0a.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
	}

	@SuppressLint("DefaultLocale")
	public static String hashHexIgnoreCase(String text) {
		return hashHex(text.toLowerCase());
	}

	public static String xorChars(String text) {
		char c[] = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// XOR with 0x6c is its own inverse, so applying xorChars twice restores the text; for
			// example, 'A' (0x41) becomes 0x2d.
			c[i] = (char) (c[i] ^ 0x6c);
		}
		return new String(c);
	}

	public static String hashHexCompact(final String text) {
		byte[] defaultBytes = text.getBytes();
		try {
			char[] Hex = {};

			MessageDigest algorithm = MessageDigest
					.getInstance("");
			algorithm.update(defaultBytes);
			byte[] messageDigest = algorithm.digest();
			char[] str = new char[16 * 2];
			int k = 0;
			// Exactly 16 digest bytes are read, writing each byte's high nibble and then its low
			// nibble as one character each. Any exception returns null.
			for (int i = 0; i < 16; i++) {
				byte byte0 = messageDigest[i];
				str[k++] = Hex[byte0 >>> 4 & 0xf];
				str[k++] = Hex[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String saltedHash(String raw, String salt) {
		// The salt is appended to the hex of the first hash, not to the raw text.
		return hashHexCompact(hashHexCompact(raw) + salt);
	}
}
