package common

import android.content.Context
import android.net.Uri
import app.credentials.AppGlobals
import com.rensabex.li.interactworkspace.WSAApplication
import com.rensabex.li.interactworkspace.utils.WSAPreference
import org.json.JSONException
import org.json.JSONObject

/** Shared helpers: JSON field readers, the app's preferences and context. */
object CommonUtils {
    /** The field's string; null when the field is absent (a JSON null throws, as in AppAuth). */
    @JvmStatic
    fun getStringIfDefined(json: JSONObject, field: String): String? {
        if (!json.has(field)) {
            return null
        }
        // Android's getString would turn a JSON null into the text "null", so a null value throws
        // instead.
        if (json.isNull(field)) {
            throw JSONException("field \"$field\" is mapped to a null value")
        }
        return json.getString(field)
    }

    @JvmStatic
    fun getUriIfDefined(json: JSONObject, field: String): Uri? = getStringIfDefined(json, field)?.let { Uri.parse(it) }

    /** The field's object as a string map, in key order; empty when the field is absent. */
    @JvmStatic
    fun getStringMap(json: JSONObject, field: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        if (!json.has(field)) {
            return map
        }
        // Throws if the field is not a JSON object.
        val jsonObject = json.getJSONObject(field)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Values that are not strings come back as their text.
            map[key] = jsonObject.getString(key)
        }
        return map
    }

    @JvmStatic
    fun getPreference(): WSAPreference = WSAApplication.preferences()

    @JvmStatic
    fun getContext(): Context = AppGlobals.appContext
}
