/*
 * Holds a user's identity fields, each a non-null String.
 */
package profile

data class UserProfile(
    val uuid: String,
    val userName: String,
    val firstName: String,
    val lastName: String,
    val email: String
)
