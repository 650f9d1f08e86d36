/*
 * Reads one zip extra field, given its header id and length. For the extended timestamp field, it
 * stores each present time, in milliseconds, into the shared references. Other ids are ignored,
 * and nothing is read for them.
 */
package app.zip

import okio.BufferedSource
import java.io.IOException
import kotlin.jvm.internal.Ref

class ExtendedTimestampHandler(
    val zipInput: BufferedSource,
    val modifiedDate: Ref.ObjectRef<Long?>,
    val accessDate: Ref.ObjectRef<Long?>,
    val createdDate: Ref.ObjectRef<Long?>
) : (Int, Long) -> Unit {

    override fun invoke(id: Int, length: Long) {
        // Header id 21589 is the extended timestamp extra field
        if (id == 21589) {
            if (length < 1) throw IOException("bad zip: extended timestamp extra too short")
            // Flag bits 1, 2 and 4 mark the modified, access and created times, which follow in
            // that order.
            val flags = zipInput.readByte().toInt()
            val hasModifiedTime = flags and 1 == 1
            val hasAccessTime = flags and 2 == 2
            val hasCreateTime = flags and 4 == 4

            // One flag byte plus four bytes per present time. For example, flags 5 needs 9 bytes.
            var requiredLength = 1L
            if (hasModifiedTime) requiredLength += 4L
            if (hasAccessTime) requiredLength += 4L
            if (hasCreateTime) requiredLength += 4L

            if (length < requiredLength) {
                throw IOException("bad zip: extended timestamp extra too short")
            }

            if (hasModifiedTime) {
                // The 4-byte little-endian seconds, multiplied by the Long 1000, give milliseconds
                // without Int overflow.
                modifiedDate.element = zipInput.readIntLe() * 1000L
            }
            if (hasAccessTime) {
                accessDate.element = zipInput.readIntLe() * 1000L
            }
            if (hasCreateTime) {
                createdDate.element = zipInput.readIntLe() * 1000L
            }
        }
    }
}
