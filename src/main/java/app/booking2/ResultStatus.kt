package app.booking2

/**
 * State of a [Resource] or an app.result.Result: loaded, failed or still loading.
 */
enum class ResultStatus {
    SUCCESS,
    ERROR,
    /**
     * LOADING means the request has not finished yet.
     */
    LOADING
}
