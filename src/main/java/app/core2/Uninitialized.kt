package app.core2

/** Marks a lazy value that has not been computed yet. */
internal object UNINITIALIZED
