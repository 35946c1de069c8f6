/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The 128-bit key is
 * derived from a seed string through a seeded SHA1PRNG SecureRandom. The public string methods
 * chain key derivation, the byte-level cipher and hex conversion: encrypt returns uppercase hex of
 * the ciphertext, and decrypt parses that hex back to bytes before decrypting. Both return null
 * when any step throws. hexToBytes and bytesToHex are public and usable on their own.
 */
package com.ta.utdid2.android.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * seed.getBytes() and cleartext.getBytes() use the platform default charset, so the matching
     * decrypt needs the same charset to restore the text. A null seed or cleartext throws inside
     * the try, is printed, and yields null.
     */
    public static String encrypt(String seed, String cleartext) {
        byte[] rawKey = null;
        try {
            rawKey = generateKey(seed.getBytes());

            byte[] result = encrypt(rawKey, cleartext.getBytes());
            if (result != null) {
                return bytesToHex(result);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Any failure, such as malformed hex, a null argument or a padding error from a different
     * seed, returns null with nothing logged, unlike encrypt.
     */
    public static String decrypt(String seed, String encrypted) {
        try {
            byte[] rawKey = generateKey(seed.getBytes());

            byte[] enc = hexToBytes(encrypted);

            byte[] result = decrypt(rawKey, enc);
            
            return new String(result);
        }
        catch (Exception e) {
        }
        return null;
    }

    private static byte[] generateKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance(KEY_ALGORITHM);

        // The generator is seeded before it produces any output and is then asked for 128 bits,
        // which gives a 16-byte AES key. No key is stored, so decrypt rebuilds it from the seed in
        // exactly the same way as encrypt.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");

        sr.setSeed(seed);

        kgen.init(128, sr);

        SecretKey skey = kgen.generateKey();

        return skey.getEncoded();
    }

    private static byte[] encrypt(byte[] key, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(key, KEY_ALGORITHM);

        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);

        // The IV is a new zero-filled array of the cipher's block size, 16 bytes for AES. decrypt
        // builds it the same way, so no IV is carried with the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

        byte[] encrypted = cipher.doFinal(clear);

        return encrypted;
    }

    private static byte[] decrypt(byte[] key, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(key, KEY_ALGORITHM);

        Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);

        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    public static byte[] hexToBytes(String hex) {

        // Each pair of hex digits becomes one byte. An odd-length string drops its last digit, and
        // a non-hex pair throws NumberFormatException. Example: "7F80" gives 0x7F, then
        // Integer.valueOf("80", 16) is 128, which byteValue wraps to -128.
        int bytesLen = hex.length() / 2;
        byte[] bytes = new byte[bytesLen];

        for (int i = 0; i < bytesLen; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return bytes;

    }

    public static String bytesToHex(byte[] bytes) {
        // A null array gives an empty string rather than null.
        if (bytes == null)
            return "";

        StringBuffer sb = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            appendHex(sb, bytes[i]);
        }

        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        final String HEX = "0123456789ABCDEF";

        // The shift and the 0x0f mask strip sign extension. So byte -1 (0xFF) gives "FF", and byte
        // 10 gives "0A".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

}
