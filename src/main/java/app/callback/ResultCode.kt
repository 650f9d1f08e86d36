package app.callback

/**
 * Status of a token request result.
 */
enum class ResultCode {
    SUCCESS,
    /**
     * Unlike ResultStatus, a token result has no loading state.
     */
    ERROR
}
