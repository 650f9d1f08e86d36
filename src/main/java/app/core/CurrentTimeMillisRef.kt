/*
 * Holds a function that returns the system's current time in milliseconds.
 */
package app.core

internal object CurrentTimeMillisRef {

    val instance: () -> Long = System::currentTimeMillis

}
