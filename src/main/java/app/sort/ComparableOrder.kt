/*
 * Orders Comparable values naturally when reverse is 0 and in reverse for any other value.
 * reversed() returns the opposite shared instance, NATURAL or REVERSE.
 */
package app.sort

import java.util.Comparator

class ComparableOrder(val reverse: Int) : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = when (reverse) {
        0 -> a.compareTo(b)
        else -> b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> = when (reverse) {
        0 -> REVERSE
        else -> NATURAL
    }

    companion object {
        @JvmField
        val NATURAL = ComparableOrder(0)

        @JvmField
        val REVERSE = ComparableOrder(1)
    }
}
