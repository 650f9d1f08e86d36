package app.callback

/** The token-request result delivered to auth callers: the one [Result] class. */
typealias AuthResult = Result

/** The token-request result returned by the repository: the one [Result] class. */
typealias TokenResult = Result
