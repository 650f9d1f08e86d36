/*
 * Pairs a loaded value with its outcome status, plus a numeric error code that only the error-only
 * constructor sets.
 */
package app.booking2

class Resource<T>(
    val status: ResultStatus,
    var data: T?
) {
    var errorCode: Int = 0

    init {
        if (status != ResultStatus.SUCCESS) errorCode = 0
    }

    /**
     * The primary constructor and its init block run first, so the code assigned here is kept; for
     * example, Resource(5) has status ERROR, null data and errorCode 5.
     */
    constructor(errorCode: Int) : this(ResultStatus.ERROR, null) {
        this.errorCode = errorCode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as Resource<*>
        // errorCode takes no part in equality or hashing, so Resource(1) equals Resource(2).
        if (status != other.status) return false
        return data == other.data
    }

    // The message is always null and contributes 0 between status and data.
    override fun hashCode(): Int = status.hashCode() * 961 + (data?.hashCode() ?: 0)

    override fun toString(): String = "Resource{status=$status, message='null', data=$data}"
}
