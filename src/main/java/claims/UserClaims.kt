package claims

/** The user's claims read from the id token's payload. */
data class UserClaims(
    val uuid: String,
    val userName: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val groups: List<String> = emptyList()
)
