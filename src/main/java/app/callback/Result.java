/*
 * Pairs a status with optional token data and an error detail. The detail defaults to code -1 with
 * an empty message, and the error constructor swaps in a given ApiError.
 */
package app.callback;

import app.oauth.TokenInfo;

public final class Result {
    public final TokenInfo data;
    public ApiError detail;
    public final ResultCode status;

    public Result(ResultCode status2, TokenInfo data2) {
        ResultCode success = ResultCode.SUCCESS;
        ApiError apiError = new ApiError(0);
        apiError.code = -1;
        apiError.message = "";
        this.detail = apiError;
        this.status = status2;
        this.data = data2;
    }

    /**
     * Starts from ERROR with null data, then replaces the default detail, so detail here is
     * exactly the apiError passed in.
     */
    public Result(ApiError apiError) {
        this(ResultCode.ERROR, (TokenInfo) null);
        this.detail = apiError;
    }

    @Override
    public final String toString() {
        return "Result {status=" + this.status + ", message='" + this.detail.message + ", data=" + this.data + ", code=" + this.detail.code + '}';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !Result.class.equals(obj.getClass())) {
            return false;
        }
        Result result = (Result) obj;
        if (this.status != result.status) {
            return false;
        }
        // Messages match when both are empty or both are equal. detail.code is never compared, so
        // two ERROR results with codes 5 and 7 and the same message are equal.
        if (this.detail.message.length() <= 0 ? result.detail.message.length() > 0 : !this.detail.message.equals(result.detail.message)) {
            return false;
        }
        TokenInfo tokenInfo = this.data;
        if (tokenInfo != null) {
            return tokenInfo.equals(result.data);
        }
        return result.data == null;
    }

    @Override
    public final int hashCode() {
        int i;
        int hashCode = this.status.hashCode() * 31;
        // Empty messages hash to 0, which agrees with equals treating all empty messages alike.
        if (this.detail.message.length() > 0) {
            i = this.detail.message.hashCode();
        } else {
            i = 0;
        }
        int i2 = (hashCode + i) * 31;
        TokenInfo tokenInfo = this.data;
        return i2 + (tokenInfo != null ? tokenInfo.hashCode() : 0);
    }
}
