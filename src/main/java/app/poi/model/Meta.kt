/*
 * Wraps one nullable total resource count; null means none was given.
 */
package app.poi.model

data class Meta(val totalResourceCount: Int?)
