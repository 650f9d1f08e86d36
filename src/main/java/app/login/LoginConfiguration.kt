/*
 * Groups one provider's login settings: client id, redirect URI, requested scopes, and the
 * authorization and token endpoint URIs.
 */
package app.login

data class LoginConfiguration(
    val loginType: AuthProvider,
    val clientId: String,
    val redirectUri: String,
    val authorizationScope:List<String>,
    val authorizationEndpointUri: String,
    val tokenEndpointUri: String,
)
