/*
 * Converts an input value into another form selected by the kind given at construction, using the
 * ImageRequest's context for resource lookups. Each kind casts the input to one expected type, so
 * a mismatched input throws ClassCastException. A null result means the input has no mapping.
 */
package app.mapper

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl
import image.ImageRequest
import util.isAssetUri

class ModelMapper(val kind: Int) {

    fun map(t: Any, aCommand: ImageRequest ): Any? =
        when (kind) {
            // The buffer wraps the array without copying it, so later changes to the array show
            // through the buffer.
            0 -> ByteBuffer.wrap(t as ByteArray)
            1 -> {  // Map file Uris to File; asset Uris are not mapped.
                val data = t as Uri
                if (data.isAssetUri) {
                    null
                } else if (data.scheme == null || data.scheme == ContentResolver.SCHEME_FILE) {
                    val path = data.path.orEmpty()
                    val hasLeadingSlash = path.firstOrNull()?.equals('/') == true
                    // The path must start with a slash and have at least one segment. For example,
                    // /data/a.png is accepted, but a relative path or a bare slash is not.
                    val isValidFilePath = hasLeadingSlash && data.pathSegments.firstOrNull() != null
                    if (isValidFilePath) {
                        // A file Uri uses its decoded path, and a Uri with no scheme uses its full
                        // string.
                        if (data.scheme == ContentResolver.SCHEME_FILE) data.path?.let { File(it) } else File(data.toString())
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            2 -> {
                val data = t as HttpUrl
                data.toString()
            }
            3 -> {
                val id = (t as Number).toInt()
                val context = aCommand.context
                val resources = context.resources

                // The resource name must exist for the id.
                val exists = try {
                    // getResourceEntryName throws NotFoundException for an unknown id, so the
                    // catch turns an unknown id into null.
                    resources.getResourceEntryName(id) != null
                } catch (e: Resources.NotFoundException) {
                    false
                }

                if (exists) {
                    // Create a resource Uri from the resource id.
                    "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$id".toUri()
                } else {
                    // The id is invalid, so there is nothing to map.
                    null
                }
            }
            4 -> {
                val data = t as Uri
                if (data.scheme != "android.resource" ||
                    data.authority.isNullOrBlank() ||
                    data.pathSegments.size != 2
                ) {
                    null
                } else {
                    val packageName = data.authority.orEmpty()
                    // If the package is not installed, getResourcesForApplication throws, and this
                    // code does not catch it.
                    val packageResources = aCommand.context.packageManager
                        .getResourcesForApplication(packageName)
                    val id = packageResources.getIdentifier(
                        data.pathSegments[1],
                        data.pathSegments[0],
                        packageName
                    )

                    // Resolve the symbolic resource name to its numeric id.
                    if (id == 0) error("Invalid android.resource URI: $data")
                    "${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id".toUri()
                }
            }

            else ->{
                // Any other kind treats the input as a string and parses it as a Uri.
                val data = t as String
                data.toUri()
            }

        }
}
