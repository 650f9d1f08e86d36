/*
 * Translates HTTP status codes and exceptions into ApiError values with fixed codes and names.
 */
package app.network2;

import java.io.IOException;
import java.net.UnknownHostException;

import app.callback.ApiError;
import kotlin.ranges.IntRange;

public abstract class ErrorMapper {
    public static final IntRange successRange = new IntRange(200, 299);

    public static ApiError mapStatusCode(int statusCode, ApiError defaultError) {
        // A 400 or any 2xx code returns the caller's default error instead of a mapped one.
        if (statusCode == 400) {
            return defaultError;
        }
        IntRange intRange = successRange;
        if (statusCode <= intRange.getLast() && intRange.getFirst() <= statusCode) {
            return defaultError;
        }
        if (statusCode == 401) {
            return new ApiError(1004, "SIGN_IN_REQUIRED");
        }
        if (statusCode == 410) {
            return new ApiError(410, "FORCE_UPGRADE");
        }
        // Covers 500 through 510; 511 and other unlisted codes, such as 404, become UNKNOWN_ERROR.
        if (500 <= statusCode && statusCode < 511) {
            return new ApiError(500, "UNDER_MAINTENANCE");
        }
        return new ApiError(1001, "UNKNOWN_ERROR");
    }

    public static ApiError fromException(Exception exception) {
        // UnknownHostException is tested first because it is itself an IOException; all other
        // exceptions map to UNKNOWN_ERROR.
        return exception instanceof UnknownHostException ? new ApiError(1003, "NO_INTERNET_CONNECTION") : exception instanceof IOException ? new ApiError(1002, "SERVER_ERROR") : new ApiError(1001, "UNKNOWN_ERROR");
    }
}
