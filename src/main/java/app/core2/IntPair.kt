/*
 * Immutable serializable pair of two values, printed as a parenthesized tuple.
 */
package app.core2

import java.io.Serializable

data class IntPair<out A, out B>(val first: A, val second: B) : Serializable {
    override fun toString(): String = "($first, $second)"
}
