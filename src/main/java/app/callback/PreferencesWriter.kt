package app.callback

import android.content.SharedPreferences

class PreferencesWriter {

    lateinit var sharedPreferences: SharedPreferences

    /**
     * commit() writes synchronously and returns whether the write succeeded; a null value removes
     * the key.
     */
    fun saveString(key: String, value: String?) = sharedPreferences.edit().putString(key, value).commit()

    /** The stored string, or an empty string when the key is not set. */
    fun getString(key: String): String = sharedPreferences.getString(key, "") ?: ""
}
