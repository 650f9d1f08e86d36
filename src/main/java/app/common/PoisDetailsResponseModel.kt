/*
 * Combines untyped data and included lists, both empty by default, with optional meta.
 */
package app.common

data class PoisDetailsResponseModel(
	var data: ArrayList<*> = ArrayList<Any>(),
	var included: ArrayList<*> = ArrayList<Any>(),
	var meta: PoisDetailsMeta? = null
)
