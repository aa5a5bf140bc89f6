package com.telvavo.zzyy;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES keyed from a seed, with hex text out. The IV is a MAC of the text, so the same seed and text
 * always give the same result, and decrypt throws when the seed or the text does not match.
 */
public class SimpleCrypto {

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		byte[] clear = cleartext.getBytes("UTF-8");
		byte[] iv = mac(key, clear);
		byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv, clear);
		StringBuilder hex = new StringBuilder();
		for (byte b : iv) {
			hex.append(String.format("%02X", b));
		}
		for (byte b : body) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		if (encrypted.length() % 2 != 0 || encrypted.length() < 32) {
			throw new IllegalArgumentException("not an encrypted text");
		}
		byte[] all = new byte[encrypted.length() / 2];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		byte[] iv = Arrays.copyOfRange(all, 0, 16);
		byte[] clear = cipher(Cipher.DECRYPT_MODE, key, iv, Arrays.copyOfRange(all, 16, all.length));
		if (!MessageDigest.isEqual(iv, mac(key, clear))) {
			throw new IllegalArgumentException("wrong seed or text");
		}
		return new String(clear, "UTF-8");
	}

	// The first half of the seed's digest keys AES, the second half the MAC.
	private static byte[] mac(byte[] key, byte[] clear) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, 16, 16, "HmacSHA256"));
		return Arrays.copyOf(mac.doFinal(clear), 16);
	}

	private static byte[] cipher(int mode, byte[] key, byte[] iv, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(input);
	}
}
