/*
 * Holds a reference point's uuid with its xy and latlong strings, each nullable.
 */
package app.model.building

data class ReferencePointsStore(val uuid : String?,
                                val xy : String?,
                                val latlong : String?)
