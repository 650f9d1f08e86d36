/*
 * Exposes a nullable BufferedSource as a ResponseBody2 typed by the given metadata; source() and
 * close() synchronize on the instance, and close blocks later reads.
 */
package app.image

import app.core.closeQuietly
import app.mapping.MathUtils
import app.repository.BufferedSource

internal class FileSource(
    private val source: BufferedSource?,
    private val metadata: MathUtils,
) : ResponseBody2() {

    private var closed = false

    override fun contentType() = metadata

    @Synchronized override fun source(): BufferedSource {
        // Throws IllegalStateException once close has run.
        check(!closed) { "closed" }
        // Without a source there is nothing to read from.
        return source ?: throw NullPointerException()
    }

    @Synchronized override fun close() {
        closed = true
        source?.closeQuietly()
    }
}
