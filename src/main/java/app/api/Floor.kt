/*
 * Groups nullable FloorData with nullable FloorLinks; either one may be absent independently of
 * the other.
 */
package app.api

data class Floor(
    val data: FloorData?,
    val links: FloorLinks?
)
