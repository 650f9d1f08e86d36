/*
 * Builds the image cache location under a given parent directory. It resolves the fixed relative
 * name "image_cache" against the parent, running the rooted-path checks before joining the two.
 */
package app.imagecache

import app.mapping.ApiMapper
import java.io.File

abstract class ImageCacheUtils {
    companion object {


        @JvmStatic
        fun resolveImageCacheFile(parent: File): File {
            // The child is always "image_cache", which has no separator and no colon. Every root
            // check below fails, so the parent-join branch always runs.
            val child = File("image_cache")

            val childPath = child.path
            val separatorChar = File.separatorChar
            val prefixLength = childPath.indexOf(separatorChar)

            // indexLength stays 0 for a relative child; a positive value marks a rooted one.
            var indexLength = 0
            if (prefixLength == 0) { // UNIX root / "/"
                indexLength = prefixLength + 1
                if (childPath.length > 1 && childPath[1] == separatorChar) { // UNC root "\\"?
                    val slash = childPath.indexOf(separatorChar, 2)
                    if (slash >= 0) {
                        val nextSlash = childPath.indexOf(separatorChar, slash + 1)
                        indexLength = if (nextSlash >= 0) nextSlash + 1 else childPath.length
                    }
                }
            } else if (prefixLength > 0 && childPath[prefixLength - 1] == ':') //Windows root "c:\"
            {
                indexLength = prefixLength + 1
            } else if (prefixLength == -1 && childPath.endsWith(':')) // Windows drive "c:"
            {
                indexLength = childPath.length
            }
            // A rooted child is returned unchanged, otherwise it is appended to the parent
            if (indexLength > 0) {
                return child
            } else {
                val parentPath_ = parent.toString()
                // A separator is inserted only when the parent is non-empty and lacks a trailing
                // one. With '/' as the separator, "/data/cache" gives "/data/cache/image_cache",
                // "/" gives "/image_cache", and an empty parent gives "image_cache".
                return if (parentPath_.isNotEmpty() && !parentPath_.endsWith(separatorChar)) {
                    File(parentPath_ + separatorChar + child)
                } else File(parentPath_ + child)
            }
            
        }

    }
}
