/*
 * Reads and writes values named by PreferenceKey through a SharedPreferences and its Editor, which
 * callers assign to the two public fields. Getters fall back to the key's default or to an empty
 * value. Putters commit at once, except recent searches, which are kept as one joined string
 * capped at four pairs.
 */
package com.rensabex.li.interactworkspace.utils

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.collection.ArraySet
import app.booking2.PreferenceKey

class WSAPreference {
    /**
     * Must be set before remove or any putter runs; only putRecentSearches tolerates it being
     * null.
     */
    var editor: SharedPreferences.Editor? = null
    var preferences: SharedPreferences? = null
    fun getBoolean(key: PreferenceKey): Boolean {
        val defaultValue = key.defaultValue
        // Throws IllegalArgumentException when the key's default is not a Boolean, even if a
        // Boolean is stored.
        require(defaultValue is Boolean) { "Boolean value does not exist for ${key.name}" }
        return preferences!!.getBoolean(key.name, defaultValue)
    }


    // Entries are stored as "first@@@second", joined by "|||".
    fun getRecentSearches(): Set<Pair<String, String>> = (preferences?.getString("recentSearches", "") ?: "")
        .takeIf { it.isNotEmpty() }
        ?.split("|||")
        ?.map {
            // Each entry needs at least one separator: "a@@@b|||c@@@d" yields (a,b) and (c,d), and
            // any parts past the second are dropped.
            val (fst, snd) = it.split("@@@")
            Pair(fst, snd)
        }
        ?.toSet()
        .orEmpty()


    fun getString(key: PreferenceKey): String? = preferences!!.getString(key.name, "")


    fun getStringSet(key: PreferenceKey): MutableSet<String>? = preferences!!.getStringSet(key.name, ArraySet<String>())

    fun remove(key: PreferenceKey) {
        if (preferences!!.contains(key.name)) {
            editor!!.remove(key.name).commit()
        }
    }


    /**
     * Reads [key] as the type of its default value; a missing key gives that default.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: PreferenceKey): T = (preferences!!.all[key.name] ?: key.defaultValue) as T

    /**
     * Stores [value] under [key] with the putter of its type; null removes the key.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun set(key: PreferenceKey, value: Any?) {
        // A null value clears the key, and any other value that is neither Boolean nor Set, such
        // as 5, is stored as the string "5".
        when (value) {
            null -> remove(key)
            is Boolean -> putBoolean(key, value)
            is Set<*> -> putStringSet(key, (value as Set<String>).toMutableSet())
            else -> putString(key, value.toString())
        }
    }

    @SuppressLint("ApplySharedPref")
    fun putBoolean(key: PreferenceKey, value: Boolean) {
        editor!!.putBoolean(key.name, value).commit()
    }

    fun putRecentSearches(value: Set<Pair<String, String>>) {
        // Keeps the first four pairs in the set's iteration order, so a six-entry set loses its
        // last two.
        val newRecentSearch = value.take(4).toSet()
        editor?.putString(
            "recentSearches",
            newRecentSearch.map { "${it.first}@@@${it.second}" }.joinToString("|||")
        )?.apply()
    }

    @SuppressLint("ApplySharedPref")
    fun putString(key: PreferenceKey?, value: String?) {
        if(key != null) {
            editor!!.putString(key.name, value).commit()
        }
    }

    fun putStringSet(key: PreferenceKey, value: MutableSet<String>?) {
        editor!!.putStringSet(key.name, value).commit()
    }

}
