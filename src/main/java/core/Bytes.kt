package core

/** An immutable run of bytes; [utf8] caches the text the bytes were made from, if any. */
class Bytes(val data: ByteArray) {
    /**
     * Whoever sets this must keep it equal to the UTF-8 decoding of data. Equality and hash use
     * data only.
     */
    var utf8: String? = null

    fun utf8(): String = utf8 ?: String(data, Charsets.UTF_8).also { utf8 = it }

    override fun equals(other: Any?): Boolean = other is Bytes && data.contentEquals(other.data)

    override fun hashCode(): Int = data.contentHashCode()
}
