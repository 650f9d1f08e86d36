/*
 * Reads one zip extra field by header id. For the zip64 field, it replaces each size or offset
 * still holding the 32-bit sentinel with a little-endian 64-bit value, in the order uncompressed
 * size, compressed size, then offset.
 */
package app.zip

import okio.BufferedSource
import java.io.IOException
import kotlin.jvm.internal.Ref

class Zip64ExtraHandler(
    val sentinelCheck: Ref.BooleanRef,
    val extraFieldMinLength: Long,
    val uncompressedSize: Ref.LongRef,
    val zipInput: BufferedSource,
    val compressedSize: Ref.LongRef,
    val localHeaderOffset: Ref.LongRef
) : (Int, Long) -> Unit {

    override fun invoke(id: Int, length: Long) {
        // Header id 1 is the zip64 extended information extra field
        if (id == 1) {
            // sentinelCheck persists across calls, so a second zip64 field throws.
            if (sentinelCheck.element) throw IOException("bad zip: zip64 extra repeated")
            sentinelCheck.element = true
            if (length < extraFieldMinLength) {
                throw IOException("bad zip: zip64 extra too short")
            }
            // 2^32−1; values below it keep their header value and consume no bytes.
            val sentinel64 = 4294967295L
            uncompressedSize.element =
                if (uncompressedSize.element == sentinel64) zipInput.readLongLe() else uncompressedSize.element
            compressedSize.element =
                if (compressedSize.element == sentinel64) zipInput.readLongLe() else compressedSize.element
            localHeaderOffset.element =
                if (localHeaderOffset.element == sentinel64) zipInput.readLongLe() else localHeaderOffset.element
        }
    }
}
