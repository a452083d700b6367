/*
 * Stores string values in a private SharedPreferences file, encrypted with AES-256-GCM through
 * Tink. The keyset lives in the same preferences file and is wrapped by an Android Keystore master
 * key. The shared Aead is created lazily by init on the first load or save, so callers need not
 * call init first. Each value is encrypted with its key name as associated data, so a ciphertext
 * copied under another name fails to decrypt.
 */
package jp.zalvilio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadKeyTemplates;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public class SecureStorage {
    private static final String PREF_FILE_NAME = "gat_prefs";
    private static final String KEYSET_NAME = "gat_keyset";
    private static final String MASTER_KEY_URI = "android-keystore://gat_master_key";

    private static Aead aead;

    public static void init(Context ctx) throws GeneralSecurityException, IOException {
        // Tink's AEAD key types must be registered before the keyset can be built or read.
        AeadConfig.register();
        // Reads the keyset from preferences, or generates and stores a new one when it is absent.
        KeysetHandle handle = new AndroidKeysetManager.Builder()
                .withSharedPref(ctx, KEYSET_NAME, PREF_FILE_NAME)
                .withKeyTemplate(AeadKeyTemplates.AES256_GCM)
                .withMasterKeyUri(MASTER_KEY_URI)
                .build()
                .getKeysetHandle();
        aead = handle.getPrimitive(Aead.class);
    }

    public static String loadKey(Context ctx, String keyName) {
        if (aead == null) {
            try {
                init(ctx);
            } catch (GeneralSecurityException | IOException e) {
                Log.e("SecureStorage", "init failed", e);
                return null;
            }
        }
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            String b64 = prefs.getString(keyName, null);
            // A missing key yields null, and so do init and decryption failures.
            if (b64 == null) return null;
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            // The associated data must match the key-name bytes used in saveKey, or decrypt
            // throws.
            byte[] decrypted = aead.decrypt(data, keyName.getBytes());
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            Log.e("SecureStorage", "decrypt failed", e);
            return null;
        }
    }

    public static void saveKey(Context ctx, String keyName, String value) {
        if (aead == null) {
            try {
                init(ctx);
            } catch (GeneralSecurityException | IOException e) {
                Log.e("SecureStorage", "init failed", e);
                return;
            }
        }
        try {
            byte[] encrypted = aead.encrypt(value.getBytes(), keyName.getBytes());
            String b64 = Base64.encodeToString(encrypted, Base64.DEFAULT);
            SharedPreferences prefs = ctx.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
            // apply() writes to disk asynchronously, but the new value is visible to later reads
            // right away.
            prefs.edit().putString(keyName, b64).apply();
        } catch (GeneralSecurityException e) {
            Log.e("SecureStorage", "encrypt failed", e);
        }
    }
}
