package app.callback

/**
 * An error that carries a type, a numeric code and an optional message.
 */
class ApiError {

    var type = 0
    @JvmField
    var code = 0
    @JvmField
    var message: String? = null

    constructor() : this(0)

    constructor(type: Int) {
        this.type = type
        // type 1 starts out as error code 1001 with an empty message
        if (type == 1) {
            code = 1001
            message = ""
        }
    }

    /**
     * Delegates to type 1 first, so the default code and message are then overwritten by the given
     * ones.
     */
    constructor(code: Int, message: String) : this(1) {
        this.code = code
        this.message = message
    }

    override fun toString(): String {
        return ("Error (code = " + code + ", message = "
                + message + ')')
    }

    /** Errors of the desk booking POST (a fresh instance each time: the fields are mutable). */
    companion object {
        val POST_DESK_BOOKING_ERROR get() = ApiError(3002, "POST_DESK_BOOKING_ERROR")
        val POST_DESK_BOOKING_ERROR_OVERLAPPING_BOOKING get() = ApiError(3006, "POST_DESK_BOOKING_ERROR_OVERLAPPING_BOOKING")
        val POST_DESK_BOOKING_REQUESTS_FUTURE_DATE_ERROR get() = ApiError(3007, "POST_DESK_BOOKING_REQUESTS_FUTURE_DATE_ERROR")
    }
}
