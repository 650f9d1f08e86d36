/*
 * Owns one shared encrypted store set up with AES-256 schemes and the file name "pref", and gives
 * typed access to the session token, the external token and the login type. The store is opened
 * when the object is first touched. If opening fails, the app's preference files are wiped and
 * opening is tried once more.
 */
package app.secure

import android.content.Context
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.mapping.ApiMapper
import logging.LogEvent
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object EncryptedSecureStorageWrapper {

    val secureStorage: EncryptedSecureStorage = EncryptedSecureStorage().apply {
        // The context is read here, during the object's initialization, so it must be available
        // before the first access.
        context = ApiMapper.appContext
        keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
        keyEncryptionScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        valueEncryptionScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        fileName = "pref"
    }

    init {
        try {
            secureStorage.init()
        } catch (e: Exception) {
            Log.i("EncryptedSecureStorage", "calling clearSharedPreferences called")
            // The stored preferences could not be opened: wipe them and try again
            clearSharedPreferences(secureStorage.context)
            // The retry is not inside a try, so a second failure propagates out of the object's
            // initialization.
            secureStorage.init()
        }
        Log.d("EncryptedSecureStorage", "prepared EncryptedSharedPref")

        // No dispatcher is given, so launch runs on Dispatchers.Default and the log call does not
        // hold up initialization.
        CoroutineScope(Job()).launch {
            LogEvent("EncryptedSecureStorageWrapper", "EncryptedSecureStorageWrapper :: Initialized secureStorageForCertificates and secureStorage.")
        }
    }

    private fun clearSharedPreferences(context: Context) {
        try {
            Log.i("EncryptedSecureStorage", "clearSharedPreferences called")
            // This is the app's shared_prefs directory. Every file in it is cleared and deleted,
            // not only "pref".
            val dir = File(context.filesDir.parent + "/shared_prefs/")
            Log.i("EncryptedSecureStorage", "clearSharedPreferences dir = $dir")
            val children: Array<String?> = dir.list()
            Log.i("EncryptedSecureStorage", "clearSharedPreferences dir = ${children.size}")
            var i = 0
            while (i < children.size) {
                Log.i("EncryptedSecureStorage", "clearSharedPreferences deleting $i ${children[i]}")
                // The file name without ".xml" is the preferences name, so the contents are
                // cleared through the normal API before the file itself is deleted.
                val removed = context.getSharedPreferences(
                    children[i]?.replace(".xml", ""),
                    Context.MODE_PRIVATE
                )
                removed.edit().clear().commit()
                val newFile = File(dir, children[i])
                newFile.delete()
                i++
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the caller's second init still runs.
            Log.i("EncryptedSecureStorage", "clearSharedPreferences exception" + e.message)
        }
    }

    /**
     * Reads "ACCESS_TOKEN", the key setToken writes.
     */
    fun getToken(): String {
        return secureStorage.getString("ACCESS_TOKEN")
    }

    /**
     * A null token stores "", which getToken reads back as no token.
     */
    fun setToken(token: String?) {
        secureStorage.putString2("ACCESS_TOKEN", token ?: "")
    }

    /**
     * The external provider's (Microsoft or Google) access token, sent beside the session token.
     */
    fun getExternalToken(): String {
        return secureStorage.getString("EXTERNAL_ACCESS_TOKEN")
    }

    fun setExternalToken(token: String?) {
        secureStorage.putString2("EXTERNAL_ACCESS_TOKEN", token ?: "")
    }

    /**
     * The stored AuthProvider constant name, "" when nothing was stored.
     */
    fun getLoginType(): String {
        return secureStorage.getString("LOGIN_TYPE")
    }

    val storage: EncryptedSecureStorage
        get() = secureStorage

    fun getEncryptedStorage(): EncryptedSecureStorage {
        return secureStorage
    }
}
