/*
 * Wraps an outcome as a status, optional data and error info. The init block always gives
 * errorInfo a default with code -1 and an empty message. The secondary constructor then forces
 * ERROR and overwrites that default. Equality and hashing treat a null message and an empty one
 * alike, and both ignore the error code.
 */
package app.result

import app.booking2.ResultStatus
import app.callback.ApiError

class Result<D>(
    status: ResultStatus, data: D?
) {
    var status: ResultStatus
    var errorInfo: ApiError
    val data: D?

    @Suppress("UNCHECKED_CAST")
    constructor(data: Boolean?, errorInfo : ApiError) : this(status = ResultStatus.ERROR, data = data as D?) {
        this.errorInfo = errorInfo
    }

    init {
        this.status = status
        this.data = data
        this.errorInfo = ApiError(-1, "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }

        if (other !is Result<*>) {
            return false
        }

        // Status is compared by reference, not by equals.
        if (status !== other.status) {
            return false;
        }

        // Null and empty messages count as equal, and the code is not compared, so errors
        // differing only in code are equal.
        if (!errorInfo.message.isNullOrEmpty()) {
            if (errorInfo.message != other.errorInfo.message) {
                return false
            }
        } else if (!other.errorInfo.message.isNullOrEmpty()) {
            return false;
        }

        if (data != null) {
            if (data != other.data) {
                return false
            }
        } else if (other.data != null) {
            return false;
        }

        return true;
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Mirrors equals: a null or empty message hashes to 0, keeping equal results' hashes
        // equal.
        result = 31 * result + if (!errorInfo.message.isNullOrEmpty()) errorInfo.message.hashCode() else 0;
        result = 31 * result + if (data != null) data.hashCode() else 0;
        return result;
    }

    override fun toString(): String {
        // The code is printed even though equality ignores it.
        return "Result {status=$status, message='${errorInfo.message}, data=$data, code=${errorInfo.code}}";
    }

}
