/*
 * Reads an asset named name + ".txt" fully into memory and decrypts it with AES/CBC/PKCS5Padding.
 * The key is built from AlarmHelper.selectedTranslation followed by the R.string.image resource,
 * and the plaintext is returned as ASCII. Read or decrypt failures are logged and give an empty
 * string, as does a key of the wrong length.
 */
package com.prilalin.helper;

import android.content.Context;
import android.util.Log;

import com.prilalin.AlarmHelper;
import com.prilalin.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AssetCipher {

    public static String loadProvider(Context context) {
        return (decryptAsset(context, "provider"));
    }

    private static String decryptAsset(Context context, String name) {
        String extension = ".txt";
        // The combined string must come to exactly 16 ASCII bytes, or decryptAes returns "".
        String _ikey = AlarmHelper.selectedTranslation + context.getResources().getString(R.string.image);
        try {
            InputStream is = context.getAssets().open(name + extension);
            // available() is taken as the full asset size, and a single read fills the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String decrypted = decryptAes(_ikey, buffer);
            return decrypted;
        } catch (IOException ex) {
            Log.e("File", "File read failed: " + ex.toString());
        } catch (Exception ex) {
            Log.e("File", ex.toString());
        }
        // Reached only after an exception has been logged.
        return "";
    }

    private static String decryptAes(String _ikey, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = _ikey.getBytes(Charset.forName("US-ASCII"));
        // 128 / 8 = 16, so only an AES-128 key is accepted.
        if (keyBytes.length != (128 / 8))
            return "";

        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

        // AES uses 16-byte blocks, so the IV must be 16 bytes long.
        byte[] ivBytes = new byte[16];
        AlgorithmParameterSpec iv = new IvParameterSpec(ivBytes);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // doFinal strips the PKCS5 padding. A wrong key usually fails the padding check with
        // BadPaddingException, which decryptAsset catches.
        byte[] cipherText = cipher.doFinal(data);
        // Bytes above 127 are not US-ASCII and decode to a replacement character.
        String decryptedData = new String(cipherText, Charset.forName("US-ASCII"));
        return decryptedData;
    }
}
