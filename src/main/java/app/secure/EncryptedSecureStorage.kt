/*
 * Stores strings in an EncryptedSharedPreferences file whose keys and values are encrypted under a
 * master key from the Android keystore. Every lateinit property must be set before init, and init
 * must run before any read or write, or the access throws UninitializedPropertyAccessException.
 */
package app.secure

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import android.content.Context

class EncryptedSecureStorage {

    lateinit var context: Context
    lateinit var valueEncryptionScheme: EncryptedSharedPreferences.PrefValueEncryptionScheme
    lateinit var keyEncryptionScheme: EncryptedSharedPreferences.PrefKeyEncryptionScheme
    lateinit var keyGenParameterSpec: KeyGenParameterSpec
    lateinit var sharedPreferences: SharedPreferences
    lateinit var fileName: String

    @Synchronized
    fun getString(key: String): String {
        // A missing key reads as "", so callers cannot tell an absent key from an empty value.
        return sharedPreferences.getString(key, "") ?: ""
    }

    fun init() {
        val mainKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec)
        sharedPreferences = EncryptedSharedPreferences.create(
            fileName,
            mainKeyAlias,
            context,
            keyEncryptionScheme,
            valueEncryptionScheme,
        )
    }

    fun putString2(key: String, value: String): Boolean {
        // commit writes synchronously and returns whether the write reached storage, unlike the
        // apply in putString.
        return sharedPreferences.edit().putString(key, value).commit()
    }

    /**
     * apply writes in the background; a null value removes the key, so getString reads "" again.
     */
    @Synchronized
    fun putString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

}
