/*
 * Singleton function object that returns false on every call, for use wherever a Boolean supplier
 * is expected.
 */
package app.navigation

object FalseSupplier : () -> Boolean {
    override fun invoke() = false
}
