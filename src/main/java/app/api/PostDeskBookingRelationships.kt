/*
 * Links a desk booking to the one required Poi it concerns.
 */
package app.api

data class PostDeskBookingRelationships (

    val poi : Poi


    )
