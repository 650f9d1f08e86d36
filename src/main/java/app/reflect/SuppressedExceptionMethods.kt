/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the object is first
 * accessed. It exposes the result as a static field, which stays null if no public method has that
 * exact signature.
 */
package app.reflect

import java.lang.reflect.Method

object SuppressedExceptionMethods {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val ms = Throwable::class.java.methods
        var addSuppressed: Method? = null
        for (method in ms) {
            if (method.name == "addSuppressed") {
                val paramTypes = method.parameterTypes
                // Checking for a single Throwable parameter skips any other overload with the same
                // name.
                if (paramTypes.size == 1 && paramTypes[0] == Throwable::class.java) {
                    addSuppressed = method
                    break
                }
            }
        }
        addSuppressedMethod = addSuppressed

        // The getSuppressed lookup result is not kept.
        for (method in ms) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
