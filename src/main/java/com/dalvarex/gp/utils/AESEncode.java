package com.dalvarex.gp.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password for the publisher's server with a key made from the game's client secret.
 */
public class AESEncode {

	public String encrypt(String content) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(UgameUtil.getInstance().CLIENT_SECRET.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
