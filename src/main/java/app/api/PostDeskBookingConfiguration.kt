/*
 * Wraps the required desk-booking data model sent in a post.
 */
package app.api

data class PostDeskBookingConfiguration (
    val data: PostDeskBookingDataModel
)
