/*
 * Supplies a Random taken from a per-thread source on each call.
 */
package util

import java.util.Random

class RandomProvider2 : RandomProvider() {
    val randomSource = PerThreadBuilder(0)
    override fun random(): Random {
        return randomSource.get() as Random
    }
}
