/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, the cipher text carried as
 * Base64. getDefault derives a 128-bit key from a password and salt with PBKDF2 and fixes the IV
 * for the instance; encrypt and decrypt then each build a new Cipher from that key and IV, so
 * calls share no cipher state. Text written by one instance is read back only by an instance built
 * from the same password, salt and IV.
 */
package com.caldatro.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored text: AES/CBC/PKCS5Padding with a key derived by PBKDF2 from a password and salt,
 * the cipher text carried as Base64.
 */
public class Encryption {
    /**
     * PBKDF2 rounds; changing this or the salt yields a different key, and text encrypted before
     * no longer decrypts.
     */
    private static final int ITERATIONS = 1000;
    /**
     * Key size in bits: 128 bits is a 16-byte AES key.
     */
    private static final int KEY_LENGTH = 128;

    private final SecretKeySpec secretKey;
    private final IvParameterSpec iv;

    private Encryption(SecretKeySpec secretKey, IvParameterSpec iv) {
        this.secretKey = secretKey;
        this.iv = iv;
    }

    /**
     * An Encryption for the key (password), salt and iv (16 bytes), or null when the platform
     * lacks the algorithms.
     */
    public static Encryption getDefault(String key, String salt, byte[] iv) {
        try {
            // Throws NoSuchAlgorithmException, a GeneralSecurityException, where the platform
            // lacks this algorithm.
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The salt is taken as UTF-8 bytes, so the same text always gives the same key; a null
            // key or salt throws NullPointerException, which is not caught here.
            PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_LENGTH);
            byte[] keyBytes = factory.generateSecret(spec).getEncoded();
            // IvParameterSpec takes an array of any length; an IV that is not 16 bytes only fails
            // when encrypt or decrypt calls init.
            return new Encryption(new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // Callers must check for null before use.
            return null;
        }
    }

    public String encrypt(String data) throws GeneralSecurityException {
        // A fresh Cipher per call, as a Cipher instance keeps state between init and doFinal.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 output on one line with no newlines.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // Input must be NO_WRAP Base64 from encrypt; a wrong key, IV or damaged text usually fails
        // the padding check and throws a GeneralSecurityException.
        byte[] decrypted = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
