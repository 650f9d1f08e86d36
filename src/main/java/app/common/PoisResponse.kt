/*
 * Pairs a data value of any type with an optional untyped included list.
 */
package app.common

data class PoisResponse(
	val `data`: Any,
	val included: ArrayList<*>?
)
