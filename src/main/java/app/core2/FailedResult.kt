package app.core2

import java.io.Serializable

/**
 * A container for a failure result.
 *
 * @property exception The exception that caused this failure
 */
data class FailedResult(val exception: Throwable) : Serializable {
    /**
     * Prints as Failure(exception), using the exception's own toString.
     */
    override fun toString(): String = "Failure($exception)"
}
