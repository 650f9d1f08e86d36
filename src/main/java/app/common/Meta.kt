/*
 * Carries an optional total resource count, read-only once constructed.
 */
package app.common

data class Meta(
    val totalResourceCount: Int? = null
)
