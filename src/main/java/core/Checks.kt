package core

object Checks {
    /** Throws when [offset, offset + count) is not inside an array of [size]. */
    @JvmStatic
    fun checkOffsetAndCount(size: Int, offset: Int, count: Int) {
        // (offset or count) is negative when either one is. Checking size - offset < count avoids
        // the overflow that offset + count could cause.
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}
