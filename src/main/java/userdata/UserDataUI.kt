/*
 * Bundles a user's uuid, names and email as non-null, read-only strings.
 */
package userdata

data class UserDataUI(
    val uuid:String,
    val name:String,
    val firstName:String,
    val lastName: String,
    val email:String
)
