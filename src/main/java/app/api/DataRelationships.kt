/*
 * Carries a nullable Pois relationship; as a data class, it copies and compares by that field.
 */
package app.api

data class DataRelationships(
    val pois: Pois?
)
