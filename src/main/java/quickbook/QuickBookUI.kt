/*
 * Pairs a text shown to the user with a number of minutes.
 */
package quickbook

data class QuickBookUi(
    val displayTime: String,
    val minutes: Long
)
