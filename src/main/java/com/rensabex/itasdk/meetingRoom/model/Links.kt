/*
 * Holds a single self link string for a resource, possibly null.
 */
package com.rensabex.itasdk.meetingRoom.model

data class Links(
    val self: String?
)
