/*
 * Holds an optional self link for posted data; defaults to null.
 */
package app.api

data class PostDataLinks (
    var self :  String? =null,
)
