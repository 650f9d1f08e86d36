/*
 * Mutable holder for a total count, which is null until assigned.
 */
package app.common

data class PoisDetailsMeta(
	var total: Int? = null
)
